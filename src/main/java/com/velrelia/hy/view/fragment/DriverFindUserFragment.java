/*
 * Lists route entries in a two-column grid with pull-to-refresh, load-more and a status layout for
 * loading, empty and loaded states. It is the view half of a RouteListPresenterImp built in
 * onCreate, which hands itself back through setPresenter. On each request the presenter reads
 * getPage and getType (0 here) and answers through update, showEmpty, getDataFail and
 * refreshFinish. The shared page counter is reset to 1 by onStart, refresh and reload, and
 * load-more moves it up by one before asking.
 */
package com.velrelia.hy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ganxin.library.LoadDataLayout;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseFragment;
import com.velrelia.hy.base.adapter.HYAdapter;
import com.velrelia.hy.base.adapter.HYViewHolder;
import com.velrelia.hy.contract.RouteListContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.presenter.RouteListPresenterImp;
import com.velrelia.hy.view.viewholder.RouteListViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class DriverFindUserFragment extends BaseFragment implements RouteListContract.RouteListView, OnRefreshLoadmoreListener, LoadDataLayout.OnReloadListener {
    @BindView(R.id.loadDataLayout)
    LoadDataLayout mLoadDataLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;


    /**
     * Set by setPresenter during onCreate, so it exists before onStart first uses it.
     */
    private RouteListContract.RouteListPresenter mRouteListPresenter;

    /**
     * Page number the presenter asks for; the first page is 1.
     */
    private int page = 1;

    private HYAdapter<RouteEntity> mHYAdapter;
    private Unbinder mUnbinder;


    public static DriverFindUserFragment newInstance() {
        return new DriverFindUserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter registers itself through setPresenter
        new RouteListPresenterImp(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route, null);
        mUnbinder = ButterKnife.bind(this, view);


        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        mHYAdapter = new HYAdapter<RouteEntity>() {
            @Override
            public HYViewHolder<RouteEntity> createViewHolder(int type) {
                return new RouteListViewHolder();
            }
        };
        // Two columns, so each row holds two routes.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mHYAdapter);
        // Starts in the loading state until update or showEmpty replaces it.
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
        // Shown when showEmpty switches the layout to its empty state.
        mLoadDataLayout.setEmptyText("未发现有此类拼车信息哟～");
        mLoadDataLayout.setOnReloadListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, so coming back reloads the list from page 1, which
        // replaces the rows instead of appending the current page again.
        page = 1;
        mRouteListPresenter.getList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why refreshFinish, update and showEmpty check
        // them.
        mUnbinder.unbind();
    }

    @Override
    public void setPresenter(RouteListContract.RouteListPresenter presenter) {
        mRouteListPresenter = presenter;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public int getType() {
        // Tells the presenter which route list to fetch; UserFindDriverFragment sends 1 for the
        // same presenter.
        return 0;
    }

    @Override
    public void update(List<RouteEntity> data) {
        if (null != mLoadDataLayout) {
            // Switching to success reveals the list that replaces the loading or empty view.
            mLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);
            mHYAdapter.setDatas(data);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // Only a toast: the status layout keeps its current state, and refreshFinish is what stops
        // the spinners.
        showToast(msg);
    }

    @Override
    public void getPhone() {

    }

    @Override
    public void refreshFinish() {
        if (null != mRefreshLayout) {
            // Both are finished because the fragment does not record whether a refresh or a
            // load-more started the request.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showEmpty() {
        if (null != mLoadDataLayout) {
            mLoadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Moves to the next page before asking; with page 1 shown, pulling up requests page 2.
        page++;
        mRouteListPresenter.getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh starts over from the first page.
        page = 1;
        mRouteListPresenter.getList();
    }

    @Override
    public void onReload(View v, int status) {
        // Fired by the status layout's reload action: restart from page 1 and show loading again
        // while the request runs.
        page = 1;
        mRouteListPresenter.getList();
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
    }
}
