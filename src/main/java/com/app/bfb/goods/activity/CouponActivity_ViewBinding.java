/*
 * Connects a CouponActivity to its layout. The constructor looks up the seek text view, stores it
 * in the activity's seek field, and gives it and the back button debounced click listeners. Both
 * listeners pass the clicked view to onViewClicked. The two listener views are kept here so that
 * unbind can detach them. unbind may run only once, and after it the activity's seek field is
 * null.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds the coupon page's search box and routes it and the back button to onViewClicked.
 */
public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  private View seekView;

  private View backBtnView;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // The decor view is the root, so the lookups search the whole window. The content view must
    // already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(final CouponActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    seekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    // A null target means unbind already ran, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seek = null;

    seekView.setOnClickListener(null);
    seekView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
