/*
 * Wires an IndentListAdapter.ViewHolder to its inflated item layout. The constructor looks up
 * twelve required child views by id and stores them in the holder's fields. It then attaches
 * debounced click listeners to the rootLayout and tv_copy views, and both forward to the holder's
 * onClick. The two clickable views are kept in fields so unbind can detach their listeners. unbind
 * nulls the holder's view fields and may be called only once after construction.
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

public class IndentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private IndentListAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener attached below; copyView serves the same
   * purpose for tv_copy.
   */
  private View rootLayoutView;

  private View copyView;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested type;
   * the quoted description names the field or method in that error.
   */
  @UiThread
  public IndentListAdapter$ViewHolder_ViewBinding(final IndentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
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
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onClick'");
    rootLayoutView = view;
    // The debouncing listener drops extra clicks that arrive before the current click has been
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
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
    IndentListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields is what makes a repeated unbind hit the exception
    // above.
    this.target = null;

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
    target.tv_date = null;

    // Listeners are detached before the references are dropped, so the views no longer reach the
    // holder through the anonymous listeners.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
