/*
 * Dialogs for the camera and storage permissions that an avatar change needs. The rationale dialog
 * must be answered, and its buttons cancel or proceed with the pending PermissionsDispatcher
 * request. The second dialog only tells the user, after a denial, to enable the permissions in
 * settings.
 */
package com.velrelia.hy.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import permissions.dispatcher.PermissionRequest;

public class DialogHelper {

    /**
     * Explains why the camera and storage are needed, then proceeds with or cancels the request.
     */
    public static void showPhotoPickRationleDialog(Activity activity, final PermissionRequest request) {
        // Not cancelable, so back or an outside tap cannot close it and leave the request neither
        // proceeded nor cancelled.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("需要权限")
                .setMessage("更换头像需要使用相机和读取相册的权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .create().show();
    }

    public static void showDeniedPhotoPickDialog(Activity activity) {
        // Informational only; the button has no listener, so a tap just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("权限被拒绝")
                .setMessage("没有相机和读取相册的权限，无法更换头像，请在设置中开启")
                .setPositiveButton("知道了", null)
                .create().show();
    }
}
