// Stand-in for the Alibaba feedback SDK (not served by any registry): opens a local feedback
// screen (FeedbackActivity) whose sent messages are kept in the app's SharedPreferences.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    static Application application;
    static int backIcon;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    /** Answers synchronously with the unread reply count: replies never arrive in this local stand-in, so none are unread. */
    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }

    public static void setBackIcon(int drawableRes) {
        backIcon = drawableRes;
    }

    /** Starts FeedbackActivity in a new task. */
    public static void openFeedbackActivity() {
        Intent intent = new Intent(application, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
