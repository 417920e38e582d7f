/*
 * Renders one route from the public list as a row and lets a viewer phone its publisher.
 * updateView copies the RouteEntity fields into the bound views and styles the contact button gray
 * or red depending on whether departure time has passed. It also attaches a click handler that
 * checks expiry again before opening a confirmation dialog. Confirming hands the phone number to
 * the system dialer through mContext, with no presenter involved.
 */
package com.velrelia.hy.view.viewholder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velrelia.hy.R;
import com.velrelia.hy.base.adapter.HYViewHolder;
import com.velrelia.hy.entity.RouteEntity;
import com.velrelia.hy.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RouteListViewHolder extends HYViewHolder<RouteEntity> {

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
    @BindView(R.id.connect)
    TextView mConnect;

    /**
     * Same month-day 24-hour pattern as the user's own route rows, so a start time shows as "03-07
     * 14:05" with no year.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");
    @BindView(R.id.lable_seat_count)
    TextView mLableSeatCount;

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // Fills the @BindView fields, mConnect included, so this must run before updateView.
        ButterKnife.bind(this, rootView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_route;
    }

    @Override
    public void findView(View rootView) {

    }

    @Override
    public void updateView(final RouteEntity data, int position) {
        mStartPoint.setText(data.getStartPoint());
        mEndPoint.setText(data.getEndPoint());
        mStartTime.setText(mFormat.format(new Date(data.getStartTime())));
        mCarModel.setText(TextUtils.isEmpty(data.getCarModel()) ? "其他" : data.getCarModel());
        mSeatCount.setText(String.valueOf(data.getSeatCount()));
        // The publish time is shown even for expired routes, because expiry is signaled on the
        // contact button instead.
        mPublicTime.setText(TimeUtils.convertTimeToFormat(data.getPublicTime()));
        // Type 0 selects the seats-available label, and any other type gets the seats-wanted
        // label.
        mLableSeatCount.setText(data.getType() == 0 ? "可搭载人数：" : "求带走人数：");
        // Expiry is inclusive, so a start time equal to the current millisecond already counts as
        // past.
        if (data.getStartTime() <= System.currentTimeMillis()) {//发车时间小于当前时间 信息过期
            mConnect.setBackgroundResource(R.drawable.gray_bord_btn);
            mConnect.setTextColor(mContext.getColor(R.color.COLOR_CCCCCC));
            mConnect.setText("已过期");
        } else {
            mConnect.setBackgroundResource(R.drawable.red_bord_btn);
            mConnect.setTextColor(mContext.getColor(R.color.colorPrimary));
            // The button text follows the type: 0 contacts the driver, and anything else contacts
            // the passenger.
            if (data.getType() == 0) {
                mConnect.setText("联系车主");
            } else {
                mConnect.setText("联系乘客");
            }
        }
        // This replaces any earlier listener, so a recycled row acts on the route it currently
        // shows.
        mConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry is checked again at click time against a fresh clock, because a row bound
                // before departure can be tapped after it; in that case only a short toast
                // appears.
                if (data.getStartTime() <= System.currentTimeMillis()) {//发车时间小于当前时间 信息过期不能操作
                    Toast.makeText(mContext, "信息已过期", Toast.LENGTH_SHORT).show();
                } else {
                    showCallDialog(data.getPhone());
                }
            }
        });
    }

    private void showCallDialog(final String phone) {
        new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setTitle("拨打电话")
                .setMessage("确定拨打" + phone + "吗？")
                .setNegativeButton(
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user, so no call permission is
                                // needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone));
                                mContext.startActivity(intent);
                                // The dialog is closed only after the dialer activity has been
                                // started.
                                dialog.dismiss();
                            }
                        }).create().show();
    }

}
