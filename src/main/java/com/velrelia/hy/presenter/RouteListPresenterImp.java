/*
 * Loads pages of route entries for the current user and accumulates them into one list that the
 * view displays. getList rejects the call when no user is cached or the view's page is below 1,
 * then asks the biz layer for 10 items of the view's type. On success it parses each element of
 * "routeList" with Gson, resets the accumulated list when page 1 arrives, and appends later pages.
 * Errors go to getDataFail, and refreshFinish is called when the request completes.
 */
package com.velrelia.hy.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrelia.hy.biz.RouteListBizImp;
import com.velrelia.hy.contract.RouteListContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.utils.AppCache;

import java.util.ArrayList;
import java.util.List;

public class RouteListPresenterImp implements RouteListContract.RouteListPresenter {

    private RouteListContract.RouteListView mRouteListView;

    private RouteListContract.RouteListBiz mRouteListBiz;

    /**
     * Kept across calls and passed whole to update each time, so later pages grow it and only a
     * non-empty page 1 clears it.
     */
    private List<RouteEntity> dataList = new ArrayList<>();

    public RouteListPresenterImp(RouteListContract.RouteListView routeListView) {
        this.mRouteListView = routeListView;
        this.mRouteListBiz = new RouteListBizImp();
        this.mRouteListView.setPresenter(this);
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
    public void getList() {
        if (AppCache.currentUser == null) {
            mRouteListView.getDataFail("用户信息异常，请重新登录");
            return;
        }
        // Pages are 1-based, so 0 and negative values never reach the request.
        if (mRouteListView.getPage() <= 0){
            mRouteListView.getDataFail("页码不能小于0");
            return;
        }
        // Page size is fixed at 10 items per request.
        mRouteListBiz.getList(AppCache.currentUser.getOpenid(), mRouteListView.getType(), mRouteListView.getPage(), 10, new HttpCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
                mRouteListView.refreshFinish();
            }

            @Override
            public void onError(Throwable e) {
                mRouteListView.getDataFail(e.getMessage());
            }

            @Override
            public void onSuccess(JsonObject data) {
                Gson gson = new Gson();
                List<RouteEntity> temp = new ArrayList<>();
                JsonArray array = data.get("routeList").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    RouteEntity entity = gson.fromJson(array.get(i), RouteEntity.class);
                    temp.add(entity);
                }
                // Example: page 1 with 10 items clears the list and shows 10, then page 2 with 4
                // items appends to 14. A page 1 with no items shows the empty state and leaves the
                // old list as it was.
                if (mRouteListView.getPage() == 1){
                    if (temp.size() <= 0){
                        //空
                        mRouteListView.showEmpty();
                        return;
                    }
                    dataList.clear();
                }
                // An empty later page leaves the list and the view unchanged.
                if (temp.size() > 0){
                    dataList.addAll(temp);
                    mRouteListView.update(dataList);
                }
            }
        });
    }

    @Override
    public void contact() {

    }

}
