/*
 * Shows the about screen with rows for checking updates, sending feedback and logging out. Each
 * time the screen resumes, it refreshes two badges. The unread feedback count is shown as a number
 * only when it is above zero, and a new-version marker is shown when Bugly holds upgrade info.
 * Clicks on the three rows go through one handler, and logging out asks for confirmation before
 * clearing the session through the application and opening the login screen.
 */
package com.velrelia.hy.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.velrelia.hy.HYApplication;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.widget.TitleBar;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.new_version)
    TextView mNewVersion;
    @BindView(R.id.check_version)
    RelativeLayout mCheckVersion;
    @BindView(R.id.about_us)
    RelativeLayout mAboutUs;
    @BindView(R.id.login_out)
    RelativeLayout mLoginOut;
    @BindView(R.id.feed_unread)
    TextView mFeedUnread;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        mTitle.setTitle("关于我们");
        mTitle.getBackImage().setVisibility(View.VISIBLE);
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Both badges are refreshed in onResume rather than once in initViews, so they update when
        // the user returns from the feedback screen or an upgrade prompt.
        super.onResume();
        //获取未读通知
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int count) {
                // The count arrives asynchronously, so the bound view is checked before use.
                if (mFeedUnread != null) {
                    // Example: a count of 3 shows "3", while 0 or a negative count hides the
                    // badge.
                    if (count <= 0){
                        mFeedUnread.setVisibility(View.GONE);
                    }else{
                        mFeedUnread.setVisibility(View.VISIBLE);
                        mFeedUnread.setText(String.valueOf(count));
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // On error the badge is hidden rather than left showing an older count.
                Logger.e(msg);
                if (mFeedUnread != null) {
                    mFeedUnread.setVisibility(View.GONE);
                }
            }
        });

        //检查更新
        loadUpgradeInfo();
    }

    private void loadUpgradeInfo() {
        if (mNewVersion != null){
            // A null UpgradeInfo is treated as "no newer version", which hides the marker.
            UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
            if (upgradeInfo == null){
                mNewVersion.setVisibility(View.GONE);
            }else{
                mNewVersion.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.check_version, R.id.about_us, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_version:
                //检查更新
                Beta.checkUpgrade(true, false);
                break;
            // The about_us row opens the feedback screen, with the app's own left arrow as its
            // back icon.
            case R.id.about_us:
                //意见反馈
                FeedbackAPI.setBackIcon(R.mipmap.icon_left);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.login_out:
                //退出登录
                showOutDialog();
                break;
        }
    }

    private void showOutDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("退出应用")
                .setMessage("确定退出应用吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The session is cleared before the login screen is opened.
                        HYApplication.getInstance().loginOut();
                        routeActivity(LoginActivity.class);
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }
}
