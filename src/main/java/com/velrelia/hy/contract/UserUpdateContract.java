/*
 * Defines the roles for editing a user profile. The view supplies name, sex and icon URL, the
 * presenter submits them with an openid through the business layer, and the view gets success or
 * failure.
 */
package com.velrelia.hy.contract;

import com.velrelia.hy.http.HttpCallBack;
import com.velrelia.hy.iview.BaseView;
import com.velrelia.hy.presenter.BasePresenter;

public interface UserUpdateContract {
    interface UserUpdateView extends BaseView<UserUpdatePresenter> {
        String getName();
        String getSex();
        String getIconurl();
        void updateSuccess();
        void updateFail(String msg);
    }

    interface UserUpdateBiz {
        void submit(String openid, String iconurl, String name, String gender, HttpCallBack callBack);
    }

    interface UserUpdatePresenter extends BasePresenter {
        void submit();
    }
}
