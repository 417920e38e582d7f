/*
 * Receives the four stages of a request made through HttpManager.
 */
package com.velrelia.hy.http;

import com.google.gson.JsonObject;

public interface HttpCallBack {
    void onStart();
    void onCompleted();
    void onError(Throwable e);
    void onSuccess(JsonObject data);
}
