/*
 * Shows the user's published carpool routes in a two-column grid, with pull-to-refresh, load-more
 * paging and a title-bar link to the publishing screen. Building the presenter in onCreate hands
 * it back through setPresenter, so the presenter field is set before onResume starts the first
 * load. Each load goes through the presenter, which reads the page number from getPage and answers
 * with update, showEmpty or fail, then refreshFinish. Every row holder gets the same presenter,
 * and a successful delete comes back as deleteSuccess, which drops the matching row from the local
 * list.
 */
package com.velrelia.hy.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ganxin.library.LoadDataLayout;
import com.velrelia.hy.R;
import com.velrelia.hy.base.BaseActivity;
import com.velrelia.hy.base.adapter.HYAdapter;
import com.velrelia.hy.base.adapter.HYViewHolder;
import com.velrelia.hy.contract.MyPublicContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.presenter.MyPublicPresenterImp;
import com.velrelia.hy.view.viewholder.MyRouteViewHolder;
import com.velrelia.hy.widget.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布
 */
public class MyPublicActivity extends BaseActivity implements MyPublicContract.MyPublicView, OnRefreshLoadmoreListener, LoadDataLayout.OnReloadListener {


    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView mRecycleView;
    @BindView(R.id.loadDataLayout)
    LoadDataLayout mLoadDataLayout;
    private HYAdapter<RouteEntity> mHYAdapter;
    private MyPublicContract.MyPublicPresenter mMyPublicPresenter;
    /**
     * One-based page number that the presenter reads through getPage. Resume, refresh and reload
     * reset it to 1, and each load-more raises it by one.
     */
    private int page = 1;
    /**
     * Holds the rows last given to the adapter so deleteData can find a row by id. update replaces
     * it with the presenter's list.
     */
    private List<RouteEntity> dataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MyPublicPresenterImp(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mypublic;
    }

    @Override
    public void initIntentData() {

    }


    @Override
    public void initViews() {
        mTitle.setTitle("我的发布");
        mTitle.getBackImage().setVisibility(View.VISIBLE);
        mTitle.getBackImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightText("发布");
        mTitle.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeActivity(PublicRouteActivity.class);
            }
        });

        // The presenter field is read when each holder is created, not when the adapter is built.
        mHYAdapter = new HYAdapter<RouteEntity>() {
            @Override
            public HYViewHolder<RouteEntity> createViewHolder(int type) {
                return new MyRouteViewHolder(mMyPublicPresenter);
            }
        };
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 2);
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(mHYAdapter);

        mRefreshLayout.setOnRefreshLoadmoreListener(this);
        // Stays in the loading state until update or showEmpty changes it.
        mLoadDataLayout.setStatus(LoadDataLayout.LOADING);
        mLoadDataLayout.setEmptyText("还没有发布过拼车信息哟~");
        mLoadDataLayout.setOnReloadListener(this);
    }

    @Override
    public void setPresenter(MyPublicContract.MyPublicPresenter presenter) {
        mMyPublicPresenter = presenter;
    }


    @Override
    public void update(List<RouteEntity> data) {
        mLoadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        dataList = data;
        mHYAdapter.setDatas(data);

    }

    @Override
    public void fail(String msg) {
        showToast(msg);
    }

    @Override
    public void refreshFinish() {
        // Both finish calls run, so whichever of refresh or load-more is in progress stops its
        // indicator.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Back from publishing, the list reloads from page 1 rather than appending the current
        // page again.
        page = 1;
        mMyPublicPresenter.getList();
    }

    @Override
    public void showEmpty() {
        mLoadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void deleteSuccess(int id) {
        deleteData(id);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request, so after a first load of page 1 the presenter
        // fetches page 2.
        page++;
        mMyPublicPresenter.getList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        mMyPublicPresenter.getList();
    }

    /**
     * Scans every row and keeps the index of the last one whose id matches. With no match the
     * index stays -1 and nothing changes. Example: ids [4, 7, 9] and id 7 give index 1, leaving
     * [4, 9] for the adapter.
     */
    private void deleteData(int id) {
        int deleteIndex = -1;
        for (int i = 0; i < dataList.size(); i++) {
            RouteEntity entity = dataList.get(i);
            if (entity.getId() == id) {
                deleteIndex = i;
            }
        }
        if (deleteIndex >= 0) {
            dataList.remove(deleteIndex);
            mHYAdapter.setDatas(dataList);
        }
    }

    @Override
    public void onReload(View v, int status) {
        // Retry from the load-status view starts over at page 1.
        page = 1;
        mMyPublicPresenter.getList();
    }
}
