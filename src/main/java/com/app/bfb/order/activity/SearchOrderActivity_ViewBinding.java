/*
 * ButterKnife binding for SearchOrderActivity, created when the activity calls
 * ButterKnife.bind(this). The constructor finds each required view in the source view, stores it
 * in the activity's annotated fields, and connects seven clickable views to onViewClicked through
 * DebouncingOnClickListener. It keeps its own references to those seven views so that unbind can
 * remove their listeners after clearing the activity's fields. unbind can run only once.
 */
package com.app.bfb.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;

public class SearchOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which marks the binding as cleared.
   */
  private SearchOrderActivity target;

  /**
   * These click-source references are kept only so unbind can remove the listeners; et_search is
   * both an injected field and a click source.
   */
  private View viewEtSearch;

  private View viewIvBack;

  private View viewTvSearch;

  private View viewBtnSearchOtherMonth;

  private View viewIvClear;

  private View viewTvClaimOrder;

  private View viewTvContact;

  @UiThread
  public SearchOrderActivity_ViewBinding(SearchOrderActivity target) {
    // Binds against the window's decor view, so every id must be found in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOrderActivity_ViewBinding(final SearchOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewEtSearch = view;
    // DebouncingOnClickListener ignores clicks that arrive immediately after one it has just
    // handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSearchOtherMonth = Utils.findRequiredViewAsType(source, R.id.ll_search_other_month, "field 'llSearchOtherMonth'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'llSeekHistory'", LinearLayout.class);
    target.flowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'flowTagLayoutHistory'", FlowTagLayout.class);
    // vNoIndent and vOrderClaimedByOther are plain View fields, so no cast is needed.
    target.vNoIndent = Utils.findRequiredView(source, R.id.v_no_indent, "field 'vNoIndent'");
    target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
    target.rlClaimOrder = Utils.findRequiredViewAsType(source, R.id.rl_claim_order, "field 'rlClaimOrder'", RelativeLayout.class);
    target.rvClaimOrder = Utils.findRequiredViewAsType(source, R.id.rv_claim_order, "field 'rvClaimOrder'", RecyclerView.class);
    target.vOrderClaimedByOther = Utils.findRequiredView(source, R.id.v_order_claimed_by_other, "field 'vOrderClaimedByOther'");
    // The remaining six click views have no field in the activity and are kept here only as click
    // sources.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    viewTvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search_other_month, "method 'onViewClicked'");
    viewBtnSearchOtherMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_claim_order, "method 'onViewClicked'");
    viewTvClaimOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    viewTvContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOrderActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every injected field so the activity no longer references its views.
    target.etSearch = null;
    target.llSearchOtherMonth = null;
    target.tvDate = null;
    target.llSeekHistory = null;
    target.flowTagLayoutHistory = null;
    target.vNoIndent = null;
    target.rvOrder = null;
    target.rlClaimOrder = null;
    target.rvClaimOrder = null;
    target.vOrderClaimedByOther = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the old target.
    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSearch.setOnClickListener(null);
    viewTvSearch = null;
    viewBtnSearchOtherMonth.setOnClickListener(null);
    viewBtnSearchOtherMonth = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewTvClaimOrder.setOnClickListener(null);
    viewTvClaimOrder = null;
    viewTvContact.setOnClickListener(null);
    viewTvContact = null;
  }
}
