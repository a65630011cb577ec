/*
 * Connects a MyTeamActivity to its views. The constructor looks up each required view by id,
 * stores six of them in the activity's fields, and sets debounced listeners on four clickable
 * views, all of which forward to onViewClicked. unbind may run only once and clears those six
 * fields and four listeners.
 */
package com.app.bfb.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyTeamActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which treats null as the sign that the bindings are already cleared.
   */
  private MyTeamActivity activity;

  private View centCommissionView;

  /**
   * Held only so unbind can remove the listener; back_btn, iv_search and tutor have no activity
   * field.
   */
  private View backBtnView;

  private View searchView;

  private View tutorView;

  @UiThread
  public MyTeamActivity_ViewBinding(MyTeamActivity activity) {
    // Searches from the window's decor view, so every id is looked up across the whole activity
    // window.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MyTeamActivity_ViewBinding(final MyTeamActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    activity.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    activity.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    activity.userSum = Utils.findRequiredViewAsType(source, R.id.userSum, "field 'userSum'", TextView.class);
    activity.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    // cent_commission is both a field and a click target, so the raw view is kept for the listener
    // while castView checks that it is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.cent_commission, "field 'centCommission' and method 'onViewClicked'");
    activity.centCommission = Utils.castView(view, R.id.cent_commission, "field 'centCommission'", ImageView.class);
    centCommissionView = view;
    // Debouncing ignores a repeat tap that arrives before the main thread has handled the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tutor, "method 'onViewClicked'");
    tutorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamActivity activity = this.activity;
    // A second call throws here instead of failing later on listener fields that are already null.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Nulling each field set in the constructor stops the activity from keeping the views
    // reachable after unbind.
    activity.refreshLayout = null;
    activity.scrollView = null;
    activity.llContainer = null;
    activity.userSum = null;
    activity.tvUpdateTime = null;
    activity.centCommission = null;

    // Each listener captures the activity, so removing it cuts the link from the view back to the
    // activity.
    centCommissionView.setOnClickListener(null);
    centCommissionView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    tutorView.setOnClickListener(null);
    tutorView = null;
  }
}
