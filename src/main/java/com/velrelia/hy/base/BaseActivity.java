/*
 * Base for the app's screens. onCreate sets the subclass's layout, binds ButterKnife views and
 * registers the screen with the application, then calls initIntentData and then initViews, so both
 * run with views already bound. The routing helpers build explicit intents that carry a non-null
 * extras bundle, and the finish-self variants also close the current screen. showLoading replaces
 * any earlier progress dialog, and onResume and onPause report each screen to MobclickAgent.
 */
package com.velrelia.hy.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.velrelia.hy.HYApplication;

public abstract class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Must follow setContentView, since binding looks up views in the layout just set; the
        // subclass init methods called below then see the bound fields.
        ButterKnife.bind(this);
        // Tracked so that HYApplication.loginOut can finish every screen.
        HYApplication.getInstance().addActivity(this);
        initIntentData();
        initViews();
    }

    public abstract int getLayoutResId();

    public abstract void initIntentData();

    public abstract void initViews();

    public void routeActivity(Class<?> cls) {
        routeActivity(cls, null);
    }

    public void routeActivity(Class<?> cls, Bundle bundle) {
        // A null bundle becomes an empty one, so putExtras always receives a bundle and the target
        // sees no missing extras.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void routeActivityForFinishSelf(Class<?> cls) {
        routeActivityForFinishSelf(cls, null);
    }

    /**
     * Starts the next screen before finishing this one, so back does not return here.
     */
    public void routeActivityForFinishSelf(Class<?> cls, Bundle bundle) {
        routeActivity(cls, bundle);
        finish();
    }

    public void routeActivityForResult(Class<?> cls, int requestCode) {
        routeActivityForResult(cls, requestCode, null);
    }

    public void routeActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void showLoading(String message, boolean indeterminate) {
        // Dismissing first keeps repeated calls from stacking dialogs; the field then points at
        // the new one, and its title is empty.
        dismissLoading();
        progressDialog = ProgressDialog.show(this, "", message, indeterminate);
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
