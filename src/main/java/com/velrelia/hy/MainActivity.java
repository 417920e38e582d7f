/*
 * Home screen whose bottom tab bar switches between two fragments: the current fragment is hidden,
 * and the chosen one is added the first time or shown again later. On creation it makes itself the
 * tab listener, selects tab 0 and posts the current user's openid to fetch an upload token, which
 * it stores in AppCache. initViews starts a Bugly upgrade check. Back opens the launcher home
 * screen instead of finishing this activity.
 */
package com.velrelia.hy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.view.fragment.MainFragment;
import com.velrelia.hy.view.fragment.MineFragment;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.yinglan.alphatabs.OnTabChangedListner;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements OnTabChangedListner {

    @BindView(R.id.main_bottom_tabs)
    AlphaTabsIndicator mMainBottomTabs;
    private Unbinder mUnbinder;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;

    /**
     * Each constant creates its fragment once, when the enum is first used, so the same two
     * fragment instances are reused on every tab switch.
     */
    enum ModuleTab {
        Main("Main", MainFragment.newInstance(), 0),
        Mine("Mine", MineFragment.newInstance(), 1);
        private String tag;
        private Fragment fragment;
        private int position;

        ModuleTab(String _tag, Fragment _fragment, int _position) {
            tag = _tag;
            fragment = _fragment;
            position = _position;
        }

        public String getTag() {
            return tag;
        }

        public int getPosition() {
            return position;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initViews() {
        Beta.checkUpgrade(false, false);
    }

    @Override
    public void onTabSelected(int tabNum) {
        changeModules(tabNum);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off Umeng's automatic activity duration tracking for this screen.
        MobclickAgent.openActivityDurationTrack(false);
        fragmentManager = getSupportFragmentManager();
        // mMainBottomTabs is used right after super.onCreate, so the view must already be bound at
        // this point.
        mMainBottomTabs.setOnTabChangedListner(this);
        mMainBottomTabs.setTabCurrenItem(0);
        getUploadToken();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Starts the home intent instead of calling super, so pressing Back sends the task to the
        // background and keeps this activity alive.
        Intent i= new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    private void getUploadToken() {
        Map<String, Object> param = new HashMap<>();
        // AppCache.currentUser must be non-null here, or getOpenid throws.
        param.put("openid", AppCache.currentUser.getOpenid());
        HttpManager.getInstance().doPost(Api.UPLOAD_TOKEN, param, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(JsonObject result) {
                // Only a successful reply stores the token; start, completion and error callbacks
                // do nothing, so a failed request leaves the previous AppCache.uploadToken in
                // place.
                AppCache.uploadToken = result.get("uploadToken").getAsString();
            }
        });
    }

    /**
     * Example, Main then Mine then Main: Main is added under tag "Main"; Mine hides Main and is
     * added; returning hides Mine, finds "Main" by tag and shows it. Commits allow state loss, so
     * they run even after the state has been saved.
     */
    private void changeFragments(Fragment newFragment, String tag) {
        if (currentFragment != null) {
            fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }
        if (fragmentManager.findFragmentByTag(tag) == null) {
            fragmentManager.beginTransaction().add(R.id.fragment_content, newFragment, tag).commitAllowingStateLoss();
            currentFragment = newFragment;
        } else {
            currentFragment = fragmentManager.findFragmentByTag(tag);
            fragmentManager.beginTransaction().show(currentFragment).commitAllowingStateLoss();
        }
    }

    private void changeModules(int position) {
        // Any position other than 0 selects the Mine tab.
        if (position == 0) {
            changeFragments(ModuleTab.Main.getFragment(), ModuleTab.Main.getTag());
        } else {
            changeFragments(ModuleTab.Mine.getFragment(), ModuleTab.Mine.getTag());
        }
    }
}
