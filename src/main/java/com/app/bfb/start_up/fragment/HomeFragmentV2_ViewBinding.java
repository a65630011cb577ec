/*
 * Connects a HomeFragmentV2 to the views under a root view. The constructor looks up each required
 * view by id, stores it in the fragment's fields and attaches debounced click listeners that all
 * forward to the fragment's single onClick. Views that carry a listener are also kept in this
 * object's own fields so unbind can detach them. unbind may run only once: it clears every
 * fragment field it set and every listener, so the fragment no longer points at the views.
 */
package com.app.bfb.start_up.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.bgabanner.BGABanner;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragmentV2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings are
   * already gone.
   */
  private HomeFragmentV2 homeFragment;

  private View seekView;

  private View topBtnView;

  private View flTbAuthView;

  /**
   * The inform, scan and tv_douquan_more views get no fragment field, so these references are the
   * only way unbind can reach them to remove their listeners.
   */
  private View informView;

  private View scanView;

  private View douquanMoreView;

  @UiThread
  public HomeFragmentV2_ViewBinding(final HomeFragmentV2 homeFragment, View source) {
    this.homeFragment = homeFragment;

    View view;
    homeFragment.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // seek is stored as a plain View, with no type check, because the fragment field takes any
    // View.
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onClick'");
    homeFragment.seek = view;
    seekView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the main thread has
    // handled the previous one. The tapped view is passed on, so onClick must tell the six sources
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeFragment.onClick(p0);
      }
    });
    homeFragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    homeFragment.clHead = Utils.findRequiredViewAsType(source, R.id.cl_head, "field 'clHead'", ConstraintLayout.class);
    homeFragment.llPlaceholderTitle = Utils.findRequiredViewAsType(source, R.id.ll_placeholder_title, "field 'llPlaceholderTitle'", LinearLayout.class);
    homeFragment.mBannerBg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'mBannerBg'", ImageView.class);
    homeFragment.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    homeFragment.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", BGABanner.class);
    homeFragment.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    homeFragment.mLlDouquan = Utils.findRequiredViewAsType(source, R.id.ll_douquan, "field 'mLlDouquan'", LinearLayout.class);
    homeFragment.mRvDouquan = Utils.findRequiredViewAsType(source, R.id.rv_douquan, "field 'mRvDouquan'", RecyclerView.class);
    homeFragment.mRlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'mRlTab'", RelativeLayout.class);
    homeFragment.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'mMagicIndicator'", MagicIndicator.class);
    homeFragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_btn, "field 'topBtn' and method 'onClick'");
    // castView checks that the found view is an ImageView before it goes into the field, while the
    // local view keeps the plain reference for the listener and for unbind.
    homeFragment.topBtn = Utils.castView(view, R.id.top_btn, "field 'topBtn'", ImageView.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeFragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tbAuth, "field 'flTBAuth' and method 'onClick'");
    homeFragment.flTBAuth = view;
    flTbAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeFragment.onClick(p0);
      }
    });
    // Bound for its click only; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_inform, "method 'onClick'");
    informView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeFragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeFragment.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_douquan_more, "method 'onClick'");
    douquanMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        homeFragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragmentV2 homeFragment = this.homeFragment;
    // A second call throws here instead of failing later on the listener fields, which are already
    // null by then.
    if (homeFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before anything else means any later call hits the check above.
    this.homeFragment = null;

    // Nulling each field set in the constructor stops the fragment from keeping the view tree
    // reachable after unbind.
    homeFragment.llTitle = null;
    homeFragment.seek = null;
    homeFragment.refreshLayout = null;
    homeFragment.clHead = null;
    homeFragment.llPlaceholderTitle = null;
    homeFragment.mBannerBg = null;
    homeFragment.mAppBarLayout = null;
    homeFragment.mBanner = null;
    homeFragment.mLlContainer = null;
    homeFragment.mLlDouquan = null;
    homeFragment.mRvDouquan = null;
    homeFragment.mRlTab = null;
    homeFragment.mMagicIndicator = null;
    homeFragment.mViewPager = null;
    homeFragment.topBtn = null;
    homeFragment.flTBAuth = null;

    // Each listener captures the fragment, so removing it cuts the link from the view back to the
    // fragment before the local reference is dropped.
    seekView.setOnClickListener(null);
    seekView = null;
    topBtnView.setOnClickListener(null);
    topBtnView = null;
    flTbAuthView.setOnClickListener(null);
    flTbAuthView = null;
    informView.setOnClickListener(null);
    informView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    douquanMoreView.setOnClickListener(null);
    douquanMoreView = null;
  }
}
