/*
 * Declares the login screen's roles: the presenter runs login, and the view reports agreement
 * status and the outcome.
 */
package com.velrelia.hy.contract;

import com.velrelia.hy.iview.BaseView;
import com.velrelia.hy.presenter.BasePresenter;

public interface LoginContract {
    interface LoginView extends BaseView<LoginPresenter> {
        void loginSuccess();
        void loginFail(String msg);
        boolean isAgree();
    }

    interface LoginPresenter extends BasePresenter {
        void login();
    }
}
