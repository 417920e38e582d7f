/*
 * RecyclerView adapter that hands per-row work to HYViewHolder. onCreateViewHolder asks the
 * subclass for a holder by view type, inflates its layout into the parent without attaching it,
 * binds views once and wraps both in Holder. onBindViewHolder then passes the item at each
 * position to updateView. setDatas swaps in a new list and redraws every row.
 */
package com.velrelia.hy.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HYAdapter<T> extends RecyclerView.Adapter<HYAdapter.Holder<T>> {
    private List<T> mDatas = new ArrayList<>();

    public abstract HYViewHolder<T> createViewHolder(int type);

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        HYViewHolder<T> hyViewHolder = createViewHolder(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(hyViewHolder.getLayoutResId(), parent, false);
        hyViewHolder.bindView(view);
        return new Holder<>(view, hyViewHolder);
    }

    @Override
    public void onBindViewHolder(Holder<T> holder, int position) {
        holder.hyViewHolder.updateView(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list from setDatas counts as zero rows rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class Holder<T> extends RecyclerView.ViewHolder {
        private final HYViewHolder<T> hyViewHolder;

        Holder(View itemView, HYViewHolder<T> hyViewHolder) {
            super(itemView);
            this.hyViewHolder = hyViewHolder;
        }
    }
}
