/*
 * Builds the request parameters for a user's own routes: fetching one page of them, or deleting
 * one route by id. Each request is posted through the shared HttpManager, and the outcome goes to
 * the caller's callback.
 */
package com.velrelia.hy.biz;

import com.velrelia.hy.contract.MyPublicContract;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;
import com.velrelia.hy.utils.AppCache;

import java.util.HashMap;
import java.util.Map;

public class MyPublicBizImp implements MyPublicContract.MyPublicBiz {
    /**
     * route/getmylist
     *
     * @param openid    用户openid
     * @param page      当前第几页
     * @param pageSize  每页请求条数
     * @param callBack  请求回调
     */
    @Override
    public void getList(String openid, int page, int pageSize, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", openid);
        // Page and pageSize are sent exactly as given; this code applies no range check or
        // default.
        params.put("page", page);
        params.put("pageSize", pageSize);
        HttpManager.getInstance().doPost(Api.MY_ROUTE, params, callBack);
    }


    /**
     * route/delete
     *
     * @param openid   用户openid
     * @param id   route表id
     * @param callBack 请求回调
     */
    @Override
    public void delete(String openid, int id, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The openid sent here is the cached current user's, not the openid argument, so
        // AppCache.currentUser must be set before delete is called.
        params.put("openid", AppCache.currentUser.getOpenid());
        params.put("id", id);
        HttpManager.getInstance().doPost(Api.ROUTE_DELETE, params, callBack);
    }
}
