/*
 * Shows one route the current user published as a list row and lets the user delete it. updateView
 * copies the RouteEntity fields into the bound text views and marks the row expired once the
 * departure time has passed. A tap on the delete view asks for confirmation before the route id
 * goes to the presenter given in the constructor. bindView must run before updateView, because the
 * bound fields are only filled there.
 */
package com.velrelia.hy.view.viewholder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrelia.hy.R;
import com.velrelia.hy.base.adapter.HYViewHolder;
import com.velrelia.hy.contract.MyPublicContract;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyRouteViewHolder extends HYViewHolder<RouteEntity> {

    @BindView(R.id.start_point)
    TextView mStartPoint;
    @BindView(R.id.end_point)
    TextView mEndPoint;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.car_model)
    TextView mCarModel;
    @BindView(R.id.seat_count)
    TextView mSeatCount;
    @BindView(R.id.public_time)
    TextView mPublicTime;
    @BindView(R.id.delete)
    TextView mDelete;
    @BindView(R.id.type)
    TextView mType;
    /**
     * The pattern gives month-day and 24-hour time in the default time zone, so March 7 at 14:05
     * renders as "03-07 14:05" and the year is dropped.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Receives delete requests and is never checked for null here, so the constructor argument
     * must be set.
     */
    private MyPublicContract.MyPublicPresenter mMyPublicPresenter;
    @BindView(R.id.lable_seat_count)
    TextView mLableSeatCount;

    public MyRouteViewHolder(MyPublicContract.MyPublicPresenter myPublicPresenter) {
        mMyPublicPresenter = myPublicPresenter;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // Fills every @BindView field from rootView; updateView would dereference null fields if
        // it ran before this.
        ButterKnife.bind(this, rootView);
    }

    /**
     * Left empty because ButterKnife does the view lookup in bindView.
     */
    @Override
    public void findView(View rootView) {

    }

    @Override
    public void updateView(final RouteEntity data, int position) {
        mStartPoint.setText(data.getStartPoint());
        mEndPoint.setText(data.getEndPoint());
        mStartTime.setText(mFormat.format(new Date(data.getStartTime())));
        // A null or empty car model falls back to the fixed placeholder text.
        mCarModel.setText(TextUtils.isEmpty(data.getCarModel()) ? "其他" : data.getCarModel());
        mSeatCount.setText(String.valueOf(data.getSeatCount()));
        // A start time equal to the current time already counts as expired, and the expired text
        // then replaces the publish time.
        if (data.getStartTime() <= System.currentTimeMillis()) {//发车时间小于当前时间 信息过期
            mPublicTime.setText("已过期");
        } else {
            mPublicTime.setText(TimeUtils.convertTimeToFormat(data.getPublicTime()));
        }
        // Only type 0 takes this branch; every other value is treated as the second kind.
        if (data.getType() == 0) {
            mType.setText("车找人");
            mLableSeatCount.setText("可搭载人数：");
        } else {
            mType.setText("人找车");
            mLableSeatCount.setText("求带走人数：");
        }
        // The listener is replaced on each bind, so a recycled row always deletes the route it
        // currently shows.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(data);
            }
        });
    }

    private void showDeleteDialog(final RouteEntity data) {
        new AlertDialog.Builder(mContext)
                .setMessage("确定要删除此条内容吗？")
                .setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is closed before the id is passed on; the negative
                                // button only closes it.
                                mMyPublicPresenter.delete(data.getId());
                            }
                        }).setNegativeButton("再想想", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_my_route;
    }
}
