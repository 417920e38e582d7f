/*
 * Gives fragments a shared base. Once the activity is created, it caches the host activity and
 * uses it to start other activities with an optional bundle of extras, to show and close a single
 * progress dialog, and to show short toasts. Page start and end are reported to Umeng analytics in
 * onResume and onPause.
 */
package com.velrelia.hy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    /**
     * Set only in onActivityCreated, and only while still null. Every routing, dialog and toast
     * method below uses it, so they rely on being called after that point.
     */
    public Activity mActivity;
    public ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
    }

    public void routeActivity(Class<?> cls) {
        routeActivity(cls, null);
    }

    public void routeActivity(Class<?> cls, Bundle bundle) {
        // A null bundle is replaced with an empty one so putExtras always gets an object; the
        // shorter overloads pass null to reach this.
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(mActivity, cls);
        intent.putExtras(bundle);
        startActivity(intent);


    }

    public void routeActivityForFinishSelf(Class<?> cls) {
        routeActivityForFinishSelf(cls, null);
    }

    public void routeActivityForFinishSelf(Class<?> cls, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(mActivity, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        // The host activity is finished right after the start call, so its screen closes as the
        // new one opens.
        mActivity.finish();
    }

    public void routeActivityForResult(Class<?> cls, int requestCode) {
        routeActivityForResult(cls, requestCode, null);
    }

    public void routeActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(mActivity, cls);
        intent.putExtras(bundle);
        // This goes through the fragment's own startActivityForResult, so the result comes back to
        // this fragment's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void showLoading(String message, boolean indeterminate) {
        // Each call dismisses the previous dialog and replaces the stored reference.
        dismissLoading();
        progressDialog = ProgressDialog.show(mActivity, "", message, indeterminate);
    }

    /**
     * Only hides the dialog; the dialog and the reference are kept, so it can be shown again. Use
     * dismissLoading to close it.
     */
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed and the reference cleared, so later hideLoading or dismissLoading
        // calls do nothing.
        dismissLoading();
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause. Both use the runtime class's simple name, so each
        // subclass is tracked as its own page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
