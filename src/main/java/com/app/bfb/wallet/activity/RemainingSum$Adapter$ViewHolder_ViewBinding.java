/*
 * Binds one balance-row holder's fields to views found in the row layout and wires a tap on its
 * root layout to the holder's onViewClicked; unbind reverses both.
 */
package com.app.bfb.wallet.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class RemainingSum$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private RemainingSum.Adapter.ViewHolder target;

  private View rootView;

  /**
   * Each lookup throws if the id is missing from the row view, with the quoted text naming the
   * field or method in the error, so the row layout must contain every id used here.
   */
  @UiThread
  public RemainingSum$Adapter$ViewHolder_ViewBinding(RemainingSum.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.monthIncome = Utils.findRequiredViewAsType(source, R.id.monthIncome, "field 'monthIncome'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.incomeTotal = Utils.findRequiredViewAsType(source, R.id.incomeTotal, "field 'incomeTotal'", TextView.class);
    target.incomeTotalTv = Utils.findRequiredViewAsType(source, R.id.incomeTotalTv, "field 'incomeTotalTv'", TextView.class);
    target.selfBuyingIncome = Utils.findRequiredViewAsType(source, R.id.self_buying_income, "field 'selfBuyingIncome'", TextView.class);
    target.shareIncome = Utils.findRequiredViewAsType(source, R.id.shareAndTrain_income, "field 'shareIncome'", TextView.class);
    target.passivityIncome = Utils.findRequiredViewAsType(source, R.id.share_out_bonus_income, "field 'passivityIncome'", TextView.class);
    // The divider is a plain View, so it is found without a type cast.
    target.line = Utils.findRequiredView(source, R.id.line2, "field 'line'");
    target.llAbouns = Utils.findRequiredViewAsType(source, R.id.ll_abouns, "field 'llAbouns'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rootLayout, "method 'onViewClicked'");
    // Kept so unbind can remove the click listener it set.
    rootView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemainingSum.Adapter.ViewHolder target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthIncome = null;
    target.state = null;
    target.incomeTotal = null;
    target.incomeTotalTv = null;
    target.selfBuyingIncome = null;
    target.shareIncome = null;
    target.passivityIncome = null;
    target.line = null;
    target.llAbouns = null;

    // Removing the listener drops its reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
