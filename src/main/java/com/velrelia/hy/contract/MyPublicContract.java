/*
 * Defines the roles for listing and deleting routes posted under an openid. The presenter reads
 * the page number from the view and calls the business layer with that openid. Results come back
 * through the view's update, showEmpty, deleteSuccess and fail callbacks.
 */
package com.velrelia.hy.contract;

import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.iview.BaseView;
import com.velrelia.hy.presenter.BasePresenter;

import java.util.List;

public interface MyPublicContract {
    interface MyPublicView extends BaseView<MyPublicPresenter> {
        int getPage();
        void deleteSuccess(int id);
        void showEmpty();
        void update(List<RouteEntity> routes);
        void refreshFinish();
        void fail(String msg);
    }

    interface MyPublicBiz {
        void getList(String openid, int page, int pageSize, HttpCallBack callBack);
        void delete(String openid, int id, HttpCallBack callBack);
    }

    interface MyPublicPresenter extends BasePresenter {
        void getList();
        void delete(int id);
    }
}
