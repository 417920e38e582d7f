package com.velrelia.hy.base.adapter;

import android.content.Context;
import android.view.View;

/**
 * Binds one row of an HYAdapter: the adapter inflates getLayoutResId(), hands the view to
 * bindView once, then calls updateView for each item shown in that row.
 */
public abstract class HYViewHolder<T> {
    protected Context mContext;

    public abstract int getLayoutResId();

    public void bindView(View rootView) {
        mContext = rootView.getContext();
        findView(rootView);
    }

    public abstract void findView(View rootView);

    public abstract void updateView(T data, int position);
}
