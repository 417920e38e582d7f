/*
 * Defines the roles for a paged route list filtered by type. The view supplies the type and page,
 * the presenter fetches through the business layer's getList, and the view shows routes, an empty
 * state or an error.
 */
package com.velrelia.hy.contract;

import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.iview.BaseView;
import com.velrelia.hy.presenter.BasePresenter;

import java.util.List;

public interface RouteListContract {
    interface RouteListView extends BaseView<RouteListPresenter> {
        int getType();
        int getPage();
        void getPhone();
        void update(List<RouteEntity> routes);
        void getDataFail(String msg);
        void showEmpty();
        void refreshFinish();
    }

    interface RouteListBiz {
        void getList(String openid, int type, int page, int pageSize, HttpCallBack callBack);
    }

    interface RouteListPresenter extends BasePresenter {
        void getList();
        void contact();
    }
}
