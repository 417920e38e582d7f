/*
 * Saves edits to the current user's profile: name, gender and avatar. submit reads the three
 * values from the view and falls back to the cached user's name and gender when they are blank. If
 * a new avatar path is given, it first uploads that file and sends the returned URL; otherwise it
 * resends the cached icon URL. On a successful save the returned user replaces
 * AppCache.currentUser and is persisted under the "user" key. Loading dialogs are driven by
 * casting the view to UserInfoActivity, so the view must be that activity.
 */
package com.velrelia.hy.presenter;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrelia.hy.HYApplication;
import com.velrelia.hy.biz.UserUpdateBizImp;
import com.velrelia.hy.contract.UserUpdateContract;
import com.velrelia.hy.entity.UserEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.SPManager;
import com.velrelia.hy.utils.UploadManager;
import com.velrelia.hy.view.activity.UserInfoActivity;

public class UserUpdatePresenterImp implements UserUpdateContract.UserUpdatePresenter {

    private UserUpdateContract.UserUpdateView mUserUpdateView;

    private UserUpdateContract.UserUpdateBiz mUserUpdateBiz;

    public UserUpdatePresenterImp(UserUpdateContract.UserUpdateView userUpdateView) {
        this.mUserUpdateView = userUpdateView;
        this.mUserUpdateBiz = new UserUpdateBizImp();
        this.mUserUpdateView.setPresenter(this);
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
    public void submit() {
        String name = mUserUpdateView.getName();
        String iconurl = mUserUpdateView.getIconurl();
        String sex = mUserUpdateView.getSex();
        // A blank field means "keep the current value", which requires AppCache.currentUser to be
        // set.
        if (TextUtils.isEmpty(name)){
            name = AppCache.currentUser.getName();
        }
        if (TextUtils.isEmpty(sex)){
            sex = AppCache.currentUser.getGender();
        }
        // A non-empty value is treated as a local file path to upload.
        if (!TextUtils.isEmpty(iconurl)){
            UploadManager uploadManager = new UploadManager();
            // name and sex were reassigned above, so they are copied into final locals for use
            // inside the listener.
            final String finalName = name;
            final String finalSex = sex;
            uploadManager.doUpload(iconurl, UploadManager.UPLOAD_IMAGE, AppCache.uploadToken, new UploadListener() {
                @Override
                public void onUploading(UploadTask uploadTask) {
                    ((UserInfoActivity)mUserUpdateView).showLoading("正在上传头像", false);
                }

                @Override
                public void onUploadFailed(UploadTask uploadTask, FailReason failReason) {
                    ((UserInfoActivity)mUserUpdateView).dismissLoading();
                    mUserUpdateView.updateFail(failReason.getMessage());
                }

                @Override
                public void onUploadComplete(UploadTask uploadTask) {
                    ((UserInfoActivity)mUserUpdateView).dismissLoading();
                    // The server receives the uploaded file's URL, not the local path.
                    String url = uploadTask.getResult().url;
                    submit(AppCache.currentUser.getOpenid(), url, finalName, finalSex);
                }

                // A cancelled upload is reported to the view as a failure.
                @Override
                public void onUploadCancelled(UploadTask uploadTask) {
                    ((UserInfoActivity)mUserUpdateView).dismissLoading();
                    mUserUpdateView.updateFail("头像上传失败");
                }
            });
        }else{
            // Without a new avatar the existing URL is sent again, so the saved icon stays the
            // same.
            iconurl = AppCache.currentUser.getIconurl();
            submit(AppCache.currentUser.getOpenid(), iconurl, name, sex);
        }
    }

    /**
     * Sends the final values to the biz layer and, on success, stores the returned user both in
     * memory and in preferences.
     */
    private void submit(String openid, String iconurl, String name, String sex){
        mUserUpdateBiz.submit(openid, iconurl, name, sex, new HttpCallBack() {
            @Override
            public void onStart() {
                ((UserInfoActivity)mUserUpdateView).showLoading("正在保存", false);
            }

            @Override
            public void onCompleted() {
                ((UserInfoActivity)mUserUpdateView).dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mUserUpdateView.updateFail(e.getMessage());
            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                // The response body is parsed as a whole user object.
                UserEntity userEntity = gson.fromJson(data, UserEntity.class);
                if (userEntity != null){
                    // The cache is updated before updateSuccess, so the view already sees the new
                    // values when it is notified.
                    AppCache.currentUser = userEntity;
                    SPManager.saveObject(HYApplication.getInstance(), "user", userEntity);
                    mUserUpdateView.updateSuccess();
                }else{
                    mUserUpdateView.updateFail("保存失败");
                }
            }
        });
    }
}
