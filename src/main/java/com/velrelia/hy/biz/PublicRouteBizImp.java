package com.velrelia.hy.biz;

import com.velrelia.hy.contract.PublicRouteContract;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class PublicRouteBizImp implements PublicRouteContract.PublicRouteBiz {
    @Override
    public void submit(String openid, int type, String beginAddress, String endAddress,
                       long startTime, int takeupSeat, String phone, String license,
                       HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", type);
        // Server keys differ from parameter names. beginAddress goes as startPoint, endAddress as
        // endPoint, takeupSeat as seatCount and license as carModel.
        params.put("startPoint", beginAddress);
        params.put("endPoint", endAddress);
        params.put("startTime", startTime);
        params.put("seatCount", takeupSeat);
        params.put("phone", phone);
        params.put("carModel", license);
        HttpManager.getInstance().doPost(Api.ADD_ROUTE, params, callBack);
    }
}
