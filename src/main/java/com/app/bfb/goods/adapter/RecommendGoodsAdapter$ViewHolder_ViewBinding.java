/*
 * Connects a RecommendGoodsAdapter.ViewHolder to its item layout. The constructor finds each
 * required child by id and fills the holder's fields, including llCoupon, which is held as a plain
 * View. It also routes debounced clicks on the root view to onClick. unbind clears those fields
 * and the listener, and it throws if called a second time.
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

public class RecommendGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommendGoodsAdapter.ViewHolder target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View rootView;

  @UiThread
  public RecommendGoodsAdapter$ViewHolder_ViewBinding(final RecommendGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong class, and the quoted field
    // name appears in that error.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    // Uses findRequiredView with no type check because the field is declared as View, so any view
    // class at ll_coupon is accepted.
    target.llCoupon = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvShareGain = Utils.findRequiredViewAsType(source, R.id.tv_share_gain, "field 'tvShareGain'", TextView.class);
    target.statistics_tv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statistics_tv'", TextView.class);
    target.shop_tv = Utils.findRequiredViewAsType(source, R.id.shop_tv, "field 'shop_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    // Debouncing collapses back-to-back taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails the check above.
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.tvCouponPrice = null;
    target.llCoupon = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvShareGain = null;
    target.statistics_tv = null;
    target.shop_tv = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
