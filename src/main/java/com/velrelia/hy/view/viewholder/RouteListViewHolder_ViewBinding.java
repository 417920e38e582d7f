package com.velrelia.hy.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrelia.hy.R;

public class RouteListViewHolder_ViewBinding implements Unbinder {
  private RouteListViewHolder target;

  @UiThread
  public RouteListViewHolder_ViewBinding(RouteListViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if an id is absent or the view is not a TextView, so
    // item_route must contain all eight ids.
    target.mStartPoint = Utils.findRequiredViewAsType(source, R.id.start_point, "field 'mStartPoint'", TextView.class);
    target.mEndPoint = Utils.findRequiredViewAsType(source, R.id.end_point, "field 'mEndPoint'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mCarModel = Utils.findRequiredViewAsType(source, R.id.car_model, "field 'mCarModel'", TextView.class);
    target.mSeatCount = Utils.findRequiredViewAsType(source, R.id.seat_count, "field 'mSeatCount'", TextView.class);
    target.mPublicTime = Utils.findRequiredViewAsType(source, R.id.public_time, "field 'mPublicTime'", TextView.class);
    target.mConnect = Utils.findRequiredViewAsType(source, R.id.connect, "field 'mConnect'", TextView.class);
    target.mLableSeatCount = Utils.findRequiredViewAsType(source, R.id.lable_seat_count, "field 'mLableSeatCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteListViewHolder target = this.target;
    // Only one unbind is allowed. Repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releases the holder before nulling the bound fields.
    this.target = null;

    target.mStartPoint = null;
    target.mEndPoint = null;
    target.mStartTime = null;
    target.mCarModel = null;
    target.mSeatCount = null;
    target.mPublicTime = null;
    target.mConnect = null;
    target.mLableSeatCount = null;
  }
}
