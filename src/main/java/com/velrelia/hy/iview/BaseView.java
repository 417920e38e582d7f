/*
 * Lets a presenter register itself with its view at construction.
 */
package com.velrelia.hy.iview;

/**
 * baseview
 */

public interface BaseView<T>{
    void setPresenter(T presenter);
}
