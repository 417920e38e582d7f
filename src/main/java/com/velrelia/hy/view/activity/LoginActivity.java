/*
 * Presents the login screen with an agreement checkbox and link, and hands the login itself to a
 * LoginPresenterImp. The instance created in onCreate is not kept there; mLoginPresenter is filled
 * only when setPresenter is called with it. isAgree exposes the checkbox state. loginSuccess
 * routes to MainActivity, and loginFail shows the message as a toast.
 */
package com.velrelia.hy.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrelia.hy.MainActivity;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.contract.LoginContract;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.presenter.LoginPresenterImp;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.login)
    TextView mLogin;
    @BindView(R.id.agreement)
    TextView mAgreement;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;

    private LoginContract.LoginPresenter mLoginPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; its reference arrives through setPresenter.
        new LoginPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {

    }

    @OnClick(R.id.login)
    public void onViewClicked() {
        // This depends on setPresenter having been called; otherwise mLoginPresenter is still
        // null.
        mLoginPresenter.login();
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        mLoginPresenter = presenter;
    }

    @Override
    public void loginSuccess() {
        //登录成功，关闭之前界面
        routeActivityForFinishSelf(MainActivity.class);
    }

    @Override
    public void loginFail(String msg) {
        showToast(msg);
    }

    @Override
    public boolean isAgree() {
        return mCheckbox.isChecked();
    }

    /**
     * This overload handles the back and agreement clicks, while the no-argument one above handles
     * only the login button.
     */
    @OnClick({R.id.iv_back, R.id.agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.agreement:
                Bundle bundle = new Bundle();
                bundle.putBoolean(WebActivity.SHOW_TITLE, false);
                // The agreement is web content at APP_HOST plus USER_AGREEMENT, shown with
                // WebActivity's title turned off.
                bundle.putString(WebActivity.URL, Api.APP_HOST + Api.USER_AGREEMENT);
                routeActivity(WebActivity.class, bundle);
                break;
        }
    }
}
