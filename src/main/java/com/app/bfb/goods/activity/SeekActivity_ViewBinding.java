/*
 * Connects a SeekActivity to its search page. The constructor stores eight views in the activity's
 * fields by id: the history and hot tag layouts, the search field, the tab title and the result
 * list. It attaches debounced listeners to three views. The search text and back button forward
 * the clicked view to onClick, while clear history calls onClearHistory with no argument. unbind
 * nulls the fields, detaches the three listeners and clears target, and a second call throws.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;
import com.app.bfb.goods.widget.view.TabTitle2;

/**
 * Binds the search page's fields, routes back and search to onClick and the clear button to
 * onClearHistory.
 */
public class SeekActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind, and the null value is how a repeated unbind is
   * detected.
   */
  private SeekActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners. Only tv_search
   * is also an activity field.
   */
  private View tvSearchView;

  private View backBtnView;

  private View tvClearHistoryView;

  @UiThread
  public SeekActivity_ViewBinding(SeekActivity target) {
    // The decor view is the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekActivity_ViewBinding(final SeekActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field text if the id is absent or, for the typed
    // lookups, if the view has a different type.
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'onClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    tvSearchView = view;
    // onClick receives the clicked view, so the search and back listeners share one handler. The
    // debounce drops a click made before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    target.mTabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'mTabTitle'", TabTitle2.class);
    target.mFlowTagLayoutHot = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_hot, "field 'mFlowTagLayoutHot'", FlowTagLayout.class);
    target.llSeekHot = Utils.findRequiredViewAsType(source, R.id.ll_seek_hot, "field 'llSeekHot'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The clear-history view has no activity field and calls a handler with no parameters.
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'onClearHistory'");
    tvClearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, all eight view fields on the activity read null.
    target.mFlowTagLayoutHistory = null;
    target.mEtSearch = null;
    target.mTvSearch = null;
    target.mLlSeekHistory = null;
    target.mTabTitle = null;
    target.mFlowTagLayoutHot = null;
    target.llSeekHot = null;
    target.recycler = null;

    // Each listener is removed before its reference is cleared, so no click reaches the unbound
    // activity.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    tvClearHistoryView.setOnClickListener(null);
    tvClearHistoryView = null;
  }
}
