/*
 * Connects RemainingSum's fields and click handlers to the views under a given root, following
 * ButterKnife's Unbinder contract. The constructor assigns three view fields and puts debouncing
 * listeners on the back and detail views, both calling target.onClick. It keeps those two views so
 * unbind can detach their listeners later. unbind clears the fields and the listeners, and it may
 * run only once.
 */
package com.app.bfb.wallet.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds RemainingSum's hint banner, refresh layout and list, and routes taps on back and detail
 * to onClick.
 */
public class RemainingSum_ViewBinding implements Unbinder {
  private RemainingSum target;

  private View backView;

  private View detailView;

  @UiThread
  public RemainingSum_ViewBinding(RemainingSum target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemainingSum_ViewBinding(final RemainingSum target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view has another type,
    // and the quoted text names the field in that error.
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail, "method 'onClick'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemainingSum target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hintText = null;
    target.mRefreshLayout = null;
    target.recyclerView = null;

    // Removing the listeners stops the views from reaching the cleared target through the
    // anonymous classes.
    backView.setOnClickListener(null);
    backView = null;
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
