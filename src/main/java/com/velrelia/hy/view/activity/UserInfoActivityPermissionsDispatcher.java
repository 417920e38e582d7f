/*
 * Gates UserInfoActivity's avatar picker behind the camera and external-storage read permissions.
 * showAvatarPickWithCheck opens the picker at once when both are already held. Otherwise it either
 * hands the activity a request object so it can explain the need first, or asks the system
 * directly. The system's answer comes back through onRequestPermissionsResult, matched by request
 * code 1, which then opens the picker or reports the denial.
 */
package com.velrelia.hy.view.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoActivityPermissionsDispatcher {

  /**
   * Request code that ties the system's permission answer back to this flow;
   * onRequestPermissionsResult ignores any other code.
   */
  private static final int REQUEST_SHOWAVATARPICK = 1;

  private static final String[] PERMISSION_SHOWAVATARPICK =
      new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE" };

  private UserInfoActivityPermissionsDispatcher() {
  }

  static void showAvatarPickWithCheck(UserInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWAVATARPICK)) {
      target.showAvatarPick();
    } else {
      // True when the user has refused before, so the activity gets to explain why before asking
      // again.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWAVATARPICK)) {
        // The activity must call proceed or cancel on this request to continue the flow.
        target.showRationaleForPickAvatar(new ShowAvatarPickPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWAVATARPICK, REQUEST_SHOWAVATARPICK);
      }
    }
  }

  static void onRequestPermissionsResult(UserInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWAVATARPICK:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAvatarPick();
        } else {
          target.showDeniedAvatarPick();
        }
        break;
      default:
        break;
    }
  }

  private static final class ShowAvatarPickPermissionRequest implements PermissionRequest {

    /**
     * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
     * cancel then do nothing.
     */
    private final WeakReference<UserInfoActivity> weakTarget;

    private ShowAvatarPickPermissionRequest(UserInfoActivity target) {
      this.weakTarget = new WeakReference<UserInfoActivity>(target);
    }

    @Override
    public void proceed() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWAVATARPICK, REQUEST_SHOWAVATARPICK);
    }

    @Override
    public void cancel() {
      UserInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedAvatarPick();
    }
  }
}
