/*
 * Splash screen that, two seconds after each resume, checks for external-storage write permission
 * and then moves on. With no user saved under "user" it opens the login screen. Otherwise it asks
 * the presenter to log in: success opens the main screen, and failure shows the message and opens
 * login. Leaving the screen before the delay ends cancels the pending step. Both the permission
 * check and its result go through SplashActivityPermissionsDispatcher.
 */
package com.velrelia.hy.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velrelia.hy.HYApplication;
import com.velrelia.hy.MainActivity;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.contract.LoginContract;
import com.velrelia.hy.entity.UserEntity;
import com.velrelia.hy.presenter.LoginPresenterImp;
import com.velrelia.hy.utils.SPManager;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SplashActivity extends BaseActivity implements LoginContract.LoginView {

    private Handler handler = new Handler();
    private LoginContract.LoginPresenter mLoginPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new LoginPresenterImp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The two-second wait restarts on every resume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivityPermissionsDispatcher.toMainWithCheck(SplashActivity.this);
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending runnable, so a paused splash never navigates. The next resume
        // posts the step again.
        handler.removeCallbacksAndMessages(null);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void toMain() {

        // A null result means no saved login, so the user goes straight to the login screen.
        UserEntity userEntity = (UserEntity) SPManager.readObject(HYApplication.getInstance(), "user");

        if (userEntity == null) {

            routeActivityForFinishSelf(LoginActivity.class);

        } else {
            mLoginPresenter.login();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        mLoginPresenter = presenter;
    }

    @Override
    public void loginSuccess() {
        routeActivityForFinishSelf(MainActivity.class);
    }

    @Override
    public void loginFail(String info) {

        showToast(info);
        routeActivityForFinishSelf(LoginActivity.class);
    }

    @Override
    public boolean isAgree() {
        // Always answers true to the login view's agreement check.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls toMain once the permission is granted.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
