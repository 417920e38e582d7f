/*
 * Defines the roles for publishing a route. The view exposes the form fields, the presenter
 * validates them and hands them to the business layer's submit, and the view receives the created
 * route or a failure message.
 */
package com.velrelia.hy.contract;

import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.iview.BaseView;
import com.velrelia.hy.presenter.BasePresenter;

public interface PublicRouteContract {
    interface PublicRouteView extends BaseView<PublicRoutePresenter> {
        int getType();
        String getStartPoint();
        String getEndPoint();
        long getStartTime();
        String getPhone();
        /**
         * Seat count arrives as text, and the presenter parses it to the int that submit takes.
         */
        String getSeatCount();
        String getCarModel();
        void submitSuccess(RouteEntity route);
        void submitFail(String msg);
    }

    interface PublicRouteBiz {
        void submit(String openid, int type, String startPoint, String endPoint, long startTime, int seatCount, String phone, String carModel, HttpCallBack callBack);
    }

    interface PublicRoutePresenter extends BasePresenter {
        void submit();
    }
}
