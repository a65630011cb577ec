/*
 * Wires a NineFragment's views for ButterKnife. The constructor finds the refresh layout, list and
 * top button inside a source view, stores them in the fragment's fields and sends taps on the top
 * button to onViewClicked. unbind reverses this by nulling those fields and detaching the
 * listener. It works only once: after the first call target is null, so a second call throws
 * IllegalStateException.
 */
package com.app.bfb.goods.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NineFragment_ViewBinding implements Unbinder {
  private NineFragment target;

  /**
   * The top button is kept here as well as on the fragment, because unbind nulls the fragment
   * field first and still needs this reference to detach the listener.
   */
  private View topBtnView;

  @UiThread
  public NineFragment_ViewBinding(final NineFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onViewClicked'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtnView = view;
    // A quick second tap is ignored while the first is still being handled, so a double tap calls
    // onViewClicked once.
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
    NineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTopBtn = null;

    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
