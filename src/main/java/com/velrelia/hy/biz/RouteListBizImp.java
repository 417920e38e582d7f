package com.velrelia.hy.biz;

import com.velrelia.hy.contract.RouteListContract;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class RouteListBizImp implements RouteListContract.RouteListBiz {
    /**
     * route/getlist
     *
     * @param openid   用户openid
     * @param type     0 车找人, 1 人找车
     * @param page     当前第几页
     * @param pageSize 每页请求条数
     * @param callBack 请求回调
     */
    @Override
    public void getList(String openid, int type, int page, int pageSize, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpManager.getInstance().doPost(Api.ROUTE_LIST, params, callBack);
    }
}
