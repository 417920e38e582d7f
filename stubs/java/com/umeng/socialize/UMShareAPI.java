// Stand-in for the UMeng social SDK (not served by any registry): WeChat sign-in that reads the
// account from the system properties wechat.uid, wechat.name, wechat.gender and wechat.iconurl.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action value passed to UMAuthListener for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Calls onStart now, then onComplete with the account (or onError if wechat.uid is unset) on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String uid = System.getProperty("wechat.uid");
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", System.getProperty("wechat.name"));
        data.put("gender", System.getProperty("wechat.gender"));
        data.put("iconurl", System.getProperty("wechat.iconurl"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (uid == null || uid.isEmpty()) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("未安装微信"));
                    return;
                }
                if (Config.DEBUG) {
                    Log.d("UMShareAPI", platform + " profile: " + data);
                }
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }
}
