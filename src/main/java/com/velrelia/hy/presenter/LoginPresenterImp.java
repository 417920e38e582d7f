/*
 * Drives sign-in for a view that must also be a BaseActivity, since loading dialogs are shown
 * through that cast. login first requires the view's agreement check. It then reuses an openid
 * stored under the "user" key, or else asks the share API for WEIXIN platform info. Either path
 * ends in loginByOpenid, which posts to Api.LOGIN. A reply flagged needUpdate triggers addUser
 * with the authorization data kept in wxData. Success stores the user, sets AppCache.currentUser
 * and records a profile sign-in.
 */
package com.velrelia.hy.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrelia.hy.HYApplication;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.contract.LoginContract;
import com.velrelia.hy.entity.LoginEntity;
import com.velrelia.hy.entity.UserEntity;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.SPManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenterImp implements LoginContract.LoginPresenter {
    private LoginContract.LoginView mLoginView;
    /**
     * Authorization data from the latest WEIXIN callback; it stays null when login took the
     * stored-openid path.
     */
    private Map<String, String> wxData;
    public LoginPresenterImp(LoginContract.LoginView loginView){
        mLoginView = loginView;
        // Registers itself with the view so the view can call login.
        mLoginView.setPresenter(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void login() {
        // Built on every call but used only when no stored openid exists.
        final UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
                ((BaseActivity)mLoginView).showLoading("正在打开微信", false);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                ((BaseActivity)mLoginView).dismissLoading();
                // The uid entry serves as the openid; without it there is nothing to log in with,
                // so the view is told of a failure.
                if (data != null && !TextUtils.isEmpty(data.get("uid"))){
                    wxData = data;
                    loginByOpenid(data.get("uid"));
                } else {
                    mLoginView.loginFail("授权，请重新授权");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ((BaseActivity)mLoginView).dismissLoading();
                mLoginView.loginFail(t.getMessage());
            }

            // Cancelling only hides the loading dialog; the view receives neither success nor
            // failure.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ((BaseActivity)mLoginView).dismissLoading();
            }
        };
        // The agreement check runs before any network or platform call, so nothing is sent until
        // the user agrees.
        if (!mLoginView.isAgree()){
            mLoginView.loginFail("未同意用户协议，不能使用本App");
            return;
        }
        // A stored user with a non-empty openid skips platform authorization entirely.
        UserEntity user = (UserEntity) SPManager.readObject(HYApplication.getInstance(), "user");
        if (user != null && !TextUtils.isEmpty(user.getOpenid())){
            loginByOpenid(user.getOpenid());
        } else {
            // The view, cast to BaseActivity, is passed as the Activity for the platform request.
            HYApplication.getInstance().mUMShareAPI.getPlatformInfo((BaseActivity) mLoginView, SHARE_MEDIA.WEIXIN, authListener);
        }
    }

    /**
     * Posts only the openid, and no loading dialog is shown for this request because its onStart
     * and onCompleted are empty.
     */
    private void loginByOpenid(String openid){
        Map<String, Object> map = new HashMap<>();
        map.put("openid", openid);
        HttpManager.getInstance().doPost(Api.LOGIN, map, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoginView.loginFail(e.getMessage());
            }

            @Override
            public void onSuccess(JsonObject datas) {
                Gson gson = new Gson();
                LoginEntity login = gson.fromJson(datas, LoginEntity.class);
                if (login != null) {
                    // When the server flags needUpdate, registration needs the platform profile.
                    // After a WEIXIN authorization, wxData holds it and addUser runs. After a
                    // stored-openid login, wxData is null and the view is told login failed.
                    if (login.getNeedUpdate()){//尚未注册，需要添加用户
                        if (wxData == null){
                            mLoginView.loginFail("登录失败");
                        } else {
                            addUser(wxData);
                        }
                    }else{//已经注册过
                        // Persisted under the same "user" key that login reads, so the next login
                        // can skip authorization.
                        SPManager.saveObject(HYApplication.getInstance(), "user", login.getUser());
                        AppCache.currentUser = login.getUser();
                        mLoginView.loginSuccess();
                        MobclickAgent.onProfileSignIn("WX", login.getUser().getOpenid());
                    }
                }
            }
        });
    }

    /**
     * Maps the platform fields uid, name, gender and iconurl onto the server's openid, name,
     * gender and iconurl parameters.
     */
    private void addUser(Map<String,String> data){
        Map<String, Object> map = new HashMap<>();
        map.put("openid", data.get("uid"));
        map.put("name", data.get("name"));
        map.put("gender", data.get("gender"));
        map.put("iconurl", data.get("iconurl"));
        HttpManager.getInstance().doPost(Api.ADD_USER, map, new HttpCallBack(){

            @Override
            public void onStart() {
                ((BaseActivity)mLoginView).showLoading("正在提交数据", false);
            }

            @Override
            public void onCompleted() {
                ((BaseActivity)mLoginView).dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mLoginView.loginFail(e.getMessage());
            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                UserEntity userEntity = gson.fromJson(data, UserEntity.class);
                if (userEntity != null){
                    // The user returned by Api.ADD_USER is stored under the key login reads, so
                    // later logins take the stored-openid path.
                    SPManager.saveObject(HYApplication.getInstance(), "user", userEntity);
                    mLoginView.loginSuccess();
                    AppCache.currentUser = userEntity;
                    MobclickAgent.onProfileSignIn("WX", userEntity.getOpenid());
                }
            }
        });
    }

}
