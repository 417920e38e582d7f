package com.velrelia.hy.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrelia.hy.R;

public class MyRouteViewHolder_ViewBinding implements Unbinder {
  private MyRouteViewHolder target;

  @UiThread
  public MyRouteViewHolder_ViewBinding(MyRouteViewHolder target, View source) {
    this.target = target;

    // The required lookup throws an exception naming the field if the id is absent or the view is
    // not a TextView, so the layout must contain all nine ids.
    target.mStartPoint = Utils.findRequiredViewAsType(source, R.id.start_point, "field 'mStartPoint'", TextView.class);
    target.mEndPoint = Utils.findRequiredViewAsType(source, R.id.end_point, "field 'mEndPoint'", TextView.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mCarModel = Utils.findRequiredViewAsType(source, R.id.car_model, "field 'mCarModel'", TextView.class);
    target.mLableSeatCount = Utils.findRequiredViewAsType(source, R.id.lable_seat_count, "field 'mLableSeatCount'", TextView.class);
    target.mSeatCount = Utils.findRequiredViewAsType(source, R.id.seat_count, "field 'mSeatCount'", TextView.class);
    target.mPublicTime = Utils.findRequiredViewAsType(source, R.id.public_time, "field 'mPublicTime'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRouteViewHolder target = this.target;
    // Unbinding works only once. A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releases the holder first, then nulls every bound field so the views can be collected.
    this.target = null;

    target.mStartPoint = null;
    target.mEndPoint = null;
    target.mStartTime = null;
    target.mCarModel = null;
    target.mLableSeatCount = null;
    target.mSeatCount = null;
    target.mPublicTime = null;
    target.mType = null;
    target.mDelete = null;
  }
}
