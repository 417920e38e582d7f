/*
 * Lifecycle hooks for presenters; the implementations shown leave them empty.
 */
package com.velrelia.hy.presenter;

/**
 * basepresenter
 */

public interface BasePresenter {
    void onStart();
    void onPause();
    void onStop();
    void onDestroy();
}
