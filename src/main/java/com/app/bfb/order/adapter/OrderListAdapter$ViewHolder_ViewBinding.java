/*
 * Wires an order row's views into OrderListAdapter.ViewHolder. The constructor looks up each
 * required view by id in the row layout and stores it in the holder's fields. It also attaches
 * debounced click listeners to the row root and the copy button, and both call the holder's
 * onClick. unbind reverses this by clearing the holder fields and detaching the listeners, and it
 * may be called only once per binding.
 */
package com.app.bfb.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private OrderListAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the copy button.
   */
  private View copyView;

  private View rootLayoutView;

  @UiThread
  public OrderListAdapter$ViewHolder_ViewBinding(final OrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has another type, so a layout change shows up here rather than as a later null.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ivShopIcon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'ivShopIcon'", ImageView.class);
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_shop_title, "field 'tvShopTitle'", TextView.class);
    target.tvIndentState = Utils.findRequiredViewAsType(source, R.id.tv_indent_state, "field 'tvIndentState'", TextView.class);
    target.ivCommodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'ivCommodity'", ImageView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvIndentNumber = Utils.findRequiredViewAsType(source, R.id.tv_indent_number, "field 'tvIndentNumber'", TextView.class);
    target.tvPurchaseTime = Utils.findRequiredViewAsType(source, R.id.tv_purchase_time, "field 'tvPurchaseTime'", TextView.class);
    target.tvAccomplishTime = Utils.findRequiredViewAsType(source, R.id.tv_accomplish_time, "field 'tvAccomplishTime'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
    target.tvCommodityNumber = Utils.findRequiredViewAsType(source, R.id.tv_commodity_number, "field 'tvCommodityNumber'", TextView.class);
    target.tvDealPrice = Utils.findRequiredViewAsType(source, R.id.tv_deal_price, "field 'tvDealPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    rootLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers one row action or one copy.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Both listeners forward to the same onClick, which tells the two apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.ivShopIcon = null;
    target.tvShopTitle = null;
    target.tvIndentState = null;
    target.ivCommodity = null;
    target.tvCommodityName = null;
    target.tvIndentNumber = null;
    target.tvPurchaseTime = null;
    target.tvAccomplishTime = null;
    target.tvReward = null;
    target.tvCommodityNumber = null;
    target.tvDealPrice = null;

    // Removing the listeners drops the anonymous listeners' references to the holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
