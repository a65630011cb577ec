/*
 * Wires a HomeRVAdapter.ViewHolder to its item layout. The constructor looks up each required
 * child view by id, stores it in the holder's package-visible fields, and attaches a debouncing
 * click listener to the root that calls onViewClicked. unbind reverses this by clearing the fields
 * and the listener, and it works only once per binding because it nulls target first.
 */
package com.app.bfb.goods.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class HomeRVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeRVAdapter.ViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener installed here.
   */
  private View rootView;

  @UiThread
  public HomeRVAdapter$ViewHolder_ViewBinding(final HomeRVAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_root, "method 'onViewClicked'");
    rootView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRVAdapter.ViewHolder target = this.target;
    // A repeated unbind ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvCouponPrice = null;
    target.tvShareGain = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.statisticsTv = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
