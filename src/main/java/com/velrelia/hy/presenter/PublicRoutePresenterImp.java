/*
 * Validates a new route form and publishes it for the logged-in user. submit reads every field
 * from the view and checks them in a fixed order, stopping at the first failure with a toast
 * through the view cast to PublicRouteActivity. It then calls PublicRouteBizImp with
 * AppCache.currentUser's openid. A loading dialog brackets the request, and the parsed RouteEntity
 * or a failure message goes back to the view.
 */
package com.velrelia.hy.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velrelia.hy.biz.PublicRouteBizImp;
import com.velrelia.hy.contract.PublicRouteContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.view.activity.PublicRouteActivity;

public class PublicRoutePresenterImp implements PublicRouteContract.PublicRoutePresenter {
    private PublicRouteContract.PublicRouteView mPublicRouteView;
    private PublicRouteContract.PublicRouteBiz mPublicRouteBiz;

    public PublicRoutePresenterImp(PublicRouteContract.PublicRouteView publicRouteView){
        mPublicRouteBiz = new PublicRouteBizImp();
        mPublicRouteView = publicRouteView;
        mPublicRouteView.setPresenter(this);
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
        final int type = mPublicRouteView.getType();
        String startPoint = mPublicRouteView.getStartPoint();
        String endPoint = mPublicRouteView.getEndPoint();
        long startTime = mPublicRouteView.getStartTime();
        // Empty text becomes 0, which the seat check below rejects. Integer.valueOf throws on
        // non-numeric text, and this parse runs before any field check.
        int seatCount = 0;
        if (TextUtils.isEmpty(mPublicRouteView.getSeatCount())){
            seatCount=0;
        } else {
            seatCount=Integer.valueOf(mPublicRouteView.getSeatCount());
        }
        String phone = mPublicRouteView.getPhone();
        String carModel = mPublicRouteView.getCarModel();

        if (TextUtils.isEmpty(startPoint)){
            ((PublicRouteActivity)mPublicRouteView).showToast("请输入出发地");
            return;
        }
        if (TextUtils.isEmpty(endPoint)){
            ((PublicRouteActivity)mPublicRouteView).showToast("请输入目的地");
            return;
        }
        // Compared in epoch milliseconds, so a start time equal to now is also rejected.
        if (startTime <= System.currentTimeMillis()){
            ((PublicRouteActivity)mPublicRouteView).showToast("出发时间不能小于当前时间");
            return;
        }
        // Only length is checked: any text of 11 or more characters passes, while a 10-digit
        // number fails.
        if (TextUtils.isEmpty(phone) || phone.length() < 11){
            ((PublicRouteActivity)mPublicRouteView).showToast("手机号码不合法");
            return;
        }
        if (seatCount <= 0){
            ((PublicRouteActivity)mPublicRouteView).showToast("座位数不能为0");
            return;
        }
        // Requires AppCache.currentUser to be set; type and carModel are sent without checks.
        mPublicRouteBiz.submit(AppCache.currentUser.getOpenid(), type, startPoint, endPoint, startTime, seatCount, phone, carModel, new HttpCallBack(){
            @Override
            public void onStart() {
                ((PublicRouteActivity)mPublicRouteView).showLoading("正在发布", false);
            }

            @Override
            public void onCompleted() {
                ((PublicRouteActivity)mPublicRouteView).dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mPublicRouteView.submitFail(e.getMessage());
            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                RouteEntity route = gson.fromJson(data, RouteEntity.class);
                // A null parse result becomes a generic failure message.
                if (route != null){
                    mPublicRouteView.submitSuccess(route);
                } else {
                    mPublicRouteView.submitFail("发布失败");
                }
            }
        });
    }
}
