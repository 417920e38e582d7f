/*
 * Uploads a local file to the media service and handles only images. doUpload compresses the image
 * with Luban, then uploads it directly if a token was passed. If no token was passed, it first
 * fetches one from the server, stores it in AppCache.uploadToken and then uploads. Failures in
 * compression or in the token request are reported through the caller's UploadListener with a null
 * task. The upload itself goes through AppCache.wantuService, which must be set before the first
 * upload.
 */
package com.velrelia.hy.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.google.gson.JsonObject;
import com.velrelia.hy.HYApplication;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadManager {

    public static final int UPLOAD_IMAGE = 1;
    public static final int UPLOAD_AUDIO = 2;
    public static final int UPLOAD_VIDEO = 3;

    public UploadManager() {
    }

    public void doUpload(String filePath, final int type, final String upLoadToken, final UploadListener uploadListener) {
        // Only UPLOAD_IMAGE is handled; for any other type the method returns without calling the
        // listener.
        if (type == UPLOAD_IMAGE){
            final File file = new File(filePath);
            Luban.with(HYApplication.getInstance()).load(file).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    if (TextUtils.isEmpty(upLoadToken)){//获取token
                        getUploadToken(file, type, uploadListener);
                    }else{//直接上传
                        uploadImage(file, type, upLoadToken,uploadListener);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    uploadListener.onUploadFailed(null, new FailReason(e.getMessage()));
                }
            }).launch();
        }
    }

    /**
     * The token request is keyed by the current user's openid, so AppCache.currentUser must be
     * set.
     */
    private void getUploadToken(final File file, final int type,final UploadListener uploadListener){
        Map<String, Object> map = new HashMap<>();
        map.put("openid", AppCache.currentUser.getOpenid());
        HttpManager.getInstance().doPost(Api.UPLOAD_TOKEN,
            map, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    uploadListener.onUploadFailed(null, new FailReason(e.getMessage()));
                }

                @Override
                public void onSuccess(JsonObject data) {
                    String token = data.get("uploadToken").getAsString();
                    // Cached so that later callers can pass AppCache.uploadToken and skip this
                    // request.
                    AppCache.uploadToken = token;
                    uploadImage(file, type, token, uploadListener);
                }
            });
    }

    private void uploadImage(File file, int type, String upLoadToken, UploadListener uploadListener) {
        // Options stay null for non-image types; images are stored under the "/image" directory.
        UploadOptions uploadOptions = null;
        if (type == UPLOAD_IMAGE){
            uploadOptions = new UploadOptions.Builder().dir("/image").build();
        }
        AppCache.wantuService.upload(file , uploadOptions , uploadListener , upLoadToken);
    }
}
