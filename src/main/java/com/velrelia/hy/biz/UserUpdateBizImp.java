/*
 * Sends a profile update (icon URL, name and gender) for the current user to Api.UPDATE_UESR as a
 * POST through HttpManager, reporting back through the callback.
 */
package com.velrelia.hy.biz;

import com.velrelia.hy.contract.UserUpdateContract;
import com.velrelia.hy.http.Api;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.http.HttpManager;
import com.velrelia.hy.utils.AppCache;

import java.util.HashMap;
import java.util.Map;

public class UserUpdateBizImp implements UserUpdateContract.UserUpdateBiz {
    @Override
    public void submit(String openid, String iconurl, String name, String gender, HttpCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The openid comes from AppCache.currentUser rather than from the argument, so a user must
        // be cached first.
        params.put("openid", AppCache.currentUser.getOpenid());
        params.put("iconurl", iconurl);
        params.put("name", name);
        params.put("gender", gender);
        HttpManager.getInstance().doPost(Api.UPDATE_UESR, params, callBack);
    }
}
