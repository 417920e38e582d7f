/*
 * Loads the current user's posted routes page by page and deletes them, keeping the accumulated
 * list in dataList. getList asks the view for the page and fetches ten routes per page for
 * AppCache.currentUser's openid. Page 1 replaces the list, and later pages append to it. delete
 * shows a loading dialog through the view cast to MyPublicActivity and reports the deleted id
 * back.
 */
package com.velrelia.hy.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrelia.hy.biz.MyPublicBizImp;
import com.velrelia.hy.contract.MyPublicContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.utils.AppCache;
import com.velrelia.hy.view.activity.MyPublicActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPublicPresenterImp implements MyPublicContract.MyPublicPresenter {
    private MyPublicContract.MyPublicView mMyPublicView;
    private MyPublicContract.MyPublicBiz mMyPublicBiz;

    /**
     * The same list instance is passed to update each time, so the view receives all loaded pages,
     * not just the latest one.
     */
    private List<RouteEntity> dataList = new ArrayList<>();
    public MyPublicPresenterImp(MyPublicContract.MyPublicView myPublicView){
        mMyPublicView = myPublicView;
        mMyPublicBiz = new MyPublicBizImp();
        myPublicView.setPresenter(this);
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
        // Pages start at 1; a page of zero or less fails without a request.
        if (mMyPublicView.getPage() <= 0){
            mMyPublicView.fail("页码不正确");
        } else {
            // Requires AppCache.currentUser to be set, as LoginPresenterImp does on success.
            mMyPublicBiz.getList(AppCache.currentUser.getOpenid(), mMyPublicView.getPage(), 10, new HttpCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {
                    mMyPublicView.refreshFinish();
                }

                @Override
                public void onError(Throwable e) {
                    mMyPublicView.fail(e.getMessage());
                }

                @Override
                public void onSuccess(JsonObject data) {
                    Gson gson = new Gson();
                    List<RouteEntity> temp = new ArrayList<>();
                    // The reply must contain a routeList array; each element is mapped to a
                    // RouteEntity.
                    JsonArray array = data.get("routeList").getAsJsonArray();
                    for (int i=0;i<array.size();i++){
                        RouteEntity entity = gson.fromJson(array.get(i), RouteEntity.class);
                        temp.add(entity);
                    }
                    // Example: page 1 with 0 routes shows the empty state and keeps the old list.
                    // Page 1 with 10 routes clears the list and shows 10. Page 2 with 4 routes
                    // appends, giving 14. Page 3 with 0 routes changes nothing.
                    if (mMyPublicView.getPage() == 1 ){
                        if (temp.size() <= 0){
                            mMyPublicView.showEmpty();
                            return;
                        }else{
                            dataList.clear();
                        }
                    }
                    if (temp.size()>0){
                        dataList.addAll(temp);
                        mMyPublicView.update(dataList);
                    }
                }
            });
        }
    }

    @Override
    public void delete(int id) {
        mMyPublicBiz.delete(AppCache.currentUser.getOpenid(), id, new HttpCallBack(){

            @Override
            public void onStart() {
                ((MyPublicActivity)mMyPublicView).showLoading("正在删除",false);
            }

            @Override
            public void onCompleted() {
                ((MyPublicActivity)mMyPublicView).dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                mMyPublicView.fail(e.getMessage());
            }

            @Override
            public void onSuccess(JsonObject data) {
                // The id echoed by the server is passed on, not the id argument.
                mMyPublicView.deleteSuccess(data.get("id").getAsInt());
            }
        });
    }
}
