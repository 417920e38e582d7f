/*
 * Packs the eight route fields into a map, each under a key equal to its parameter name, and posts
 * them to Api.ADD_ROUTE through the shared HttpManager. The server's answer is handed to the given
 * callback.
 */
package com.velrelia.hy.biz;

import com.velrelia.hy.contract.PublicRouteContract;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class PublicRouteBizImp implements PublicRouteContract.PublicRouteBiz {
    @Override
    public void submit(String openid, int type, String startPoint, String endPoint,
                       long startTime, int seatCount, String phone, String carModel,
                       HttpCallBack callBack) {
        // A fresh map is built on each call, so separate submissions share no parameter state.
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", type);
        params.put("startPoint", startPoint);
        params.put("endPoint", endPoint);
        params.put("startTime", startTime);
        params.put("seatCount", seatCount);
        params.put("phone", phone);
        params.put("carModel", carModel);
        HttpManager.getInstance().doPost(Api.ADD_ROUTE, params, callBack);
    }
}
