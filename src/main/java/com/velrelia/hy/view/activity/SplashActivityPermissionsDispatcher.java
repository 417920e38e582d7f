/*
 * Runs SplashActivity.toMain only once write-external-storage permission is held. It runs at once
 * if the permission is already granted, or after the request result returns under request code 0.
 * When the grant results do not verify, nothing is called and the splash stays where it is.
 */
package com.velrelia.hy.view.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  private static final int REQUEST_TOMAIN = 0;

  private static final String[] PERMISSION_TOMAIN = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void toMainWithCheck(SplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOMAIN)) {
      target.toMain();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOMAIN, REQUEST_TOMAIN);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOMAIN:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toMain();
      }
      break;
      default:
      break;
    }
  }
}
