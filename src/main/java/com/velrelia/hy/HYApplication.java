/*
 * Sets up process-wide services when the app starts, and keeps a list of open activities so they
 * can all be closed on logout. onCreate stores the instance in a static field, then sets up the
 * HTTP manager, sharing, feedback, media upload, analytics and upgrade/crash reporting. One
 * debuggable flag drives SDK logging and picks which Bugly app id is used. Activities register
 * through addActivity, and loginOut finishes each one and then clears stored preferences.
 */
package com.velrelia.hy;

import android.app.Activity;
import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.media.WantuService;
import com.velrelia.hy.http.HttpManager;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.utils.AppUtils;
import com.velrelia.hy.utils.SPManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class HYApplication extends Application {
    /**
     * Assigned only in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static HYApplication instance;
    private List<Activity> mActivities = new ArrayList<>();
    //ali反馈
    private static final String ALI_FEEDBACK_APPKEY = "YOUR_ALI_FEEDBACK_APPKEY";
    private static final String ALI_FEEDBACK_APPSECRET = "YOUR_ALI_FEEDBACK_APPSECRET";

    public UMShareAPI mUMShareAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK setup below, so getInstance already returns this object while
        // that setup runs.
        instance = this;
        HttpManager.init(this);
        mUMShareAPI = UMShareAPI.get(this);
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // Read once and reused for the share debug switch, analytics logging and the Bugly id and
        // debug choice.
        boolean debuggable = AppUtils.isDebugable(this);
        Config.DEBUG = debuggable;
        initWanTu();
        FeedbackAPI.init(this, ALI_FEEDBACK_APPKEY, ALI_FEEDBACK_APPSECRET);

        /**
         * 友盟初始化
         */
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setLogEnabled(debuggable);

        Beta.autoCheckUpgrade = false;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day between upgrade checks.
        Beta.upgradeCheckPeriod = 24 * 60 * 60 * 1000;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.canShowUpgradeActs.add(MainActivity.class);

        if (debuggable) {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_DEBUG_APP_ID", true);
        } else {
            Bugly.init(getApplicationContext(), "YOUR_BUGLY_RELEASE_APP_ID", false);
        }
    }

    private void initWanTu() {
        //开启日志
        WantuService.enableHttpDNS();
        WantuService.enableLog();
        // The service is cached in AppCache so other classes can reach it, and asyncInit is called
        // on that cached reference.
        AppCache.wantuService = WantuService.getInstance();
        AppCache.wantuService.asyncInit(this);
    }

    public static HYApplication getInstance() {
        return instance;
    }

    /**
     * A null list is recreated, and an activity already in the list is not added again.
     */
    public void addActivity(Activity activity) {
        if (mActivities == null) {
            mActivities = new ArrayList<>();
        }
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Finishes every registered activity and empties the list so those activities are not finished
     * a second time. Then it clears stored login data through SPManager.
     */
    public void loginOut() {
        for (Activity activity : mActivities) {
            activity.finish();
        }
        mActivities.clear();
        //清除登录信息
        SPManager.clear(this);
    }
}
