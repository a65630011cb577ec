/*
 * Connects a SeekAdapter.ViewHolder to the views of its row. The constructor looks up each
 * required view by id, stores it in the matching holder field, and puts a debounced click listener
 * on the root view that forwards to the holder's onClick. unbind undoes all of it and can succeed
 * once per instance, because a second call throws.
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

public class SeekAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private SeekAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View rootView;

  @UiThread
  public SeekAdapter$ViewHolder_ViewBinding(final SeekAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent from the inflated layout, and the quoted
    // description names the field in that error.
    target.networkCommodity = Utils.findRequiredView(source, R.id.network_commodity, "field 'networkCommodity'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.shopTv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shopTv'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // The debouncing listener lets only one click through per burst of rapid taps, so a double tap
    // opens the item once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekAdapter.ViewHolder target = this.target;
    // The target is checked and cleared before the fields are nulled, so a second call throws
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkCommodity = null;
    target.ivImg = null;
    target.tvName = null;
    target.shopTv = null;
    target.tvCouponPrice = null;
    target.statisticsTv = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvShareGain = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
