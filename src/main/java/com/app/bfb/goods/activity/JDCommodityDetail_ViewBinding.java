/*
 * Connects a JDCommodityDetail to its layout. The constructor fills the recycler, top button,
 * refresh layout and buy text fields on the activity by id. It then gives five views debounced
 * listeners that all forward the clicked view to onClick. Back, home and share are bound only for
 * clicks and are referenced only from this object. unbind nulls the activity's fields, removes the
 * listeners and clears target, and calling it twice throws.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JDCommodityDetail_ViewBinding implements Unbinder {
  /**
   * The target is set by the constructor and nulled by unbind, and the null value is how a
   * repeated unbind is detected.
   */
  private JDCommodityDetail target;

  /**
   * These listener views are kept so that unbind can detach their click listeners.
   */
  private View topBtnView;

  private View tvBuyView;

  private View ivBackView;

  private View vHomeView;

  private View vShareView;

  @UiThread
  public JDCommodityDetail_ViewBinding(JDCommodityDetail target) {
    // The lookups search from the window's decor view, so the layout must already be attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JDCommodityDetail_ViewBinding(final JDCommodityDetail target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at once, and the exception names the field
    // in the quoted text.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'mTopBtn' and method 'onClick'");
    target.mTopBtn = Utils.castView(view, R.id.top_btn, "field 'mTopBtn'", ImageView.class);
    topBtnView = view;
    // The debounced listener drops a click that arrives before the main thread re-enables clicks,
    // so one tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    tvBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back, home and share views need no activity field, because onClick receives the clicked
    // view itself.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_home, "method 'onClick'");
    vHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_share, "method 'onClick'");
    vShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JDCommodityDetail target = this.target;
    // After unbind, target is null, so a second call fails here instead of dereferencing cleared
    // views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The activity's fields are nulled so that it holds no views from the unbound layout.
    target.mRecyclerView = null;
    target.mTopBtn = null;
    target.refreshLayout = null;
    target.tvBuy = null;

    // Detaching each listener stops the view from calling onClick on the activity after unbind.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    tvBuyView.setOnClickListener(null);
    tvBuyView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    vHomeView.setOnClickListener(null);
    vHomeView = null;
    vShareView.setOnClickListener(null);
    vShareView = null;
  }
}
