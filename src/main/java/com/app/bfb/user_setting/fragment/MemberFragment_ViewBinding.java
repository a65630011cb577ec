/*
 * Connects MemberFragment's layout to the fragment. The constructor finds views in source by their
 * R.id, stores 27 of them in the fragment's fields, and gives 19 views a click listener that
 * forwards to target.onViewClicked. The binding keeps its own references to those 19 views so that
 * unbind can remove their listeners later. unbind clears all 27 fields and these references, and
 * it may run only once per binding. The constructor is marked for the UI thread.
 */
package com.app.bfb.user_setting.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CustomFlipper;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MemberFragment's views and its click handler.
 */
public class MemberFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private MemberFragment target;

  /**
   * Kept only so unbind can detach the listener, because the fragment has no field for this view.
   */
  private View viewSetImg;

  /**
   * The same view as target.setPortrait, held here as well. unbind clears that field before it
   * detaches the listeners, so it needs its own reference.
   */
  private View viewSetPortrait;

  private View viewMyWecha;

  private View viewBindingAlipay;

  private View viewUpgradeConstraint;

  private View viewBalanceConstraint;

  private View viewCopyLayout;

  private View viewTeamManagement;

  private View viewInvitationTvLayout;

  private View viewInviteFriend;

  private View viewNewGuide;

  private View viewTodayIncomeLayout;

  private View viewYesterdayIncomeLayout;

  private View viewMonthIncomeLayout;

  private View viewLastMonthIncomeEstimateLayout;

  private View viewTvAllOrder;

  private View viewMonthIncomeEstimateLayout;

  private View viewLastMonthIncomeLayout;

  private View viewTvUpgradeTitle;

  /**
   * Every lookup is required. A missing id, or a view of the wrong class, fails with an
   * IllegalStateException that quotes the description string. The layout and the fragment's fields
   * must therefore change together.
   */
  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each one is copied into its own field before the
    // next lookup overwrites this variable.
    View view;
    // findRequiredViewAsType looks up and casts in one step. It is used for the 22 views that need
    // only a field and no listener.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.extract = Utils.findRequiredViewAsType(source, R.id.extract, "field 'extract'", TextView.class);
    target.customFlipper = Utils.findRequiredViewAsType(source, R.id.customFlipper, "field 'customFlipper'", CustomFlipper.class);
    target.userIdLayout = Utils.findRequiredViewAsType(source, R.id.userIdLayout, "field 'userIdLayout'", LinearLayout.class);
    target.alipayHint = Utils.findRequiredViewAsType(source, R.id.alipayHint, "field 'alipayHint'", RelativeLayout.class);
    target.llApps = Utils.findRequiredViewAsType(source, R.id.ll_apps, "field 'llApps'", LinearLayout.class);
    target.flApps = Utils.findRequiredViewAsType(source, R.id.fl_apps, "field 'flApps'", FlexboxLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.anchor_2 = Utils.findRequiredViewAsType(source, R.id.anchor_2, "field 'anchor_2'", ConstraintLayout.class);
    target.predictDayIncome = Utils.findRequiredViewAsType(source, R.id.predictDayIncome, "field 'predictDayIncome'", TextView.class);
    target.yesterdayMonthIncome = Utils.findRequiredViewAsType(source, R.id.yesterdayMonthIncome, "field 'yesterdayMonthIncome'", TextView.class);
    target.predictMonthIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthIncome, "field 'predictMonthIncome'", TextView.class);
    target.lastMonthEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthEstimateTv, "field 'lastMonthEstimateTv'", TextView.class);
    target.predictMonthEstimateIncome = Utils.findRequiredViewAsType(source, R.id.predictMonthEstimateIncome, "field 'predictMonthEstimateIncome'", TextView.class);
    target.lastMonthIncomeEstimateTv = Utils.findRequiredViewAsType(source, R.id.lastMonthIncomeEstimateTv, "field 'lastMonthIncomeEstimateTv'", TextView.class);
    target.tvPartake = Utils.findRequiredViewAsType(source, R.id.tv_partake, "field 'tvPartake'", TextView.class);
    // R.id.view1 is bound to the field named background.
    target.background = Utils.findRequiredViewAsType(source, R.id.view1, "field 'background'", View.class);
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    // set_img is looked up only for its click, and no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.set_img, "method 'onViewClicked'");
    viewSetImg = view;
    // Every listener calls the same onViewClicked with the tapped view as p0, so the fragment must
    // tell the 19 views apart by that view. DebouncingOnClickListener drops a click that arrives
    // before the main thread has run the re-enable step posted by the previous click. That state
    // is shared by all of its listeners, so a fast second tap on any of the 19 views is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found once as a plain View and then cast with castView, so the same object serves both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.set_portrait, "field 'setPortrait' and method 'onViewClicked'");
    target.setPortrait = Utils.castView(view, R.id.set_portrait, "field 'setPortrait'", ImageView.class);
    viewSetPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wecha, "field 'myWecha' and method 'onViewClicked'");
    target.myWecha = Utils.castView(view, R.id.my_wecha, "field 'myWecha'", TextView.class);
    viewMyWecha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like set_img and the layouts that follow, bindingAlipay needs only a listener and gets no
    // field.
    view = Utils.findRequiredView(source, R.id.bindingAlipay, "method 'onViewClicked'");
    viewBindingAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgradeConstraint, "field 'upgradeConstraint' and method 'onViewClicked'");
    target.upgradeConstraint = Utils.castView(view, R.id.upgradeConstraint, "field 'upgradeConstraint'", ConstraintLayout.class);
    viewUpgradeConstraint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.balanceConstraint, "field 'balanceConstraint' and method 'onViewClicked'");
    target.balanceConstraint = Utils.castView(view, R.id.balanceConstraint, "field 'balanceConstraint'", LinearLayout.class);
    viewBalanceConstraint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.copyLayout, "method 'onViewClicked'");
    viewCopyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.team_management, "method 'onViewClicked'");
    viewTeamManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitationTvLayout, "method 'onViewClicked'");
    viewInvitationTvLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteFriend, "method 'onViewClicked'");
    viewInviteFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newGuide, "method 'onViewClicked'");
    viewNewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.todayIncomeLayout, "method 'onViewClicked'");
    viewTodayIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yesterdayIncomeLayout, "method 'onViewClicked'");
    viewYesterdayIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeLayout, "method 'onViewClicked'");
    viewMonthIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeEstimateLayout, "method 'onViewClicked'");
    viewLastMonthIncomeEstimateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'onViewClicked'");
    viewTvAllOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthIncomeEstimateLayout, "method 'onViewClicked'");
    viewMonthIncomeEstimateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lastMonthIncomeLayout, "method 'onViewClicked'");
    viewLastMonthIncomeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last binding follows the same pattern as set_portrait: it gets a field, a listener and a
    // saved reference.
    view = Utils.findRequiredView(source, R.id.tv_upgrade_title, "field 'tvUpgradeTitle' and method 'onViewClicked'");
    target.tvUpgradeTitle = Utils.castView(view, R.id.tv_upgrade_title, "field 'tvUpgradeTitle'", TextView.class);
    viewTvUpgradeTitle = view;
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
    MemberFragment target = this.target;
    // A second call finds target null and fails instead of touching references that are already
    // cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other step, so even if a later step throws, a repeated unbind still
    // reports that the bindings are gone.
    this.target = null;

    // Releases the 27 view fields so the fragment no longer holds views from this layout. The
    // fragment must not read them after unbind.
    target.mRefreshLayout = null;
    target.nickName = null;
    target.userId = null;
    target.myWecha = null;
    target.setPortrait = null;
    target.upgradeConstraint = null;
    target.tvUpgradeTitle = null;
    target.balance = null;
    target.extract = null;
    target.customFlipper = null;
    target.balanceConstraint = null;
    target.userIdLayout = null;
    target.alipayHint = null;
    target.llApps = null;
    target.flApps = null;
    target.scrollView = null;
    target.constraintLayout = null;
    target.anchor_2 = null;
    target.predictDayIncome = null;
    target.yesterdayMonthIncome = null;
    target.predictMonthIncome = null;
    target.lastMonthEstimateTv = null;
    target.predictMonthEstimateIncome = null;
    target.lastMonthIncomeEstimateTv = null;
    target.tvPartake = null;
    target.background = null;
    target.ivMedal = null;

    // Each listener is an anonymous class that holds target, so removing it means the views no
    // longer refer to the fragment. All 19 references are non-null here, because the constructor
    // either set every one of them or threw.
    viewSetImg.setOnClickListener(null);
    viewSetImg = null;
    viewSetPortrait.setOnClickListener(null);
    viewSetPortrait = null;
    viewMyWecha.setOnClickListener(null);
    viewMyWecha = null;
    viewBindingAlipay.setOnClickListener(null);
    viewBindingAlipay = null;
    viewUpgradeConstraint.setOnClickListener(null);
    viewUpgradeConstraint = null;
    viewBalanceConstraint.setOnClickListener(null);
    viewBalanceConstraint = null;
    viewCopyLayout.setOnClickListener(null);
    viewCopyLayout = null;
    viewTeamManagement.setOnClickListener(null);
    viewTeamManagement = null;
    viewInvitationTvLayout.setOnClickListener(null);
    viewInvitationTvLayout = null;
    viewInviteFriend.setOnClickListener(null);
    viewInviteFriend = null;
    viewNewGuide.setOnClickListener(null);
    viewNewGuide = null;
    viewTodayIncomeLayout.setOnClickListener(null);
    viewTodayIncomeLayout = null;
    viewYesterdayIncomeLayout.setOnClickListener(null);
    viewYesterdayIncomeLayout = null;
    viewMonthIncomeLayout.setOnClickListener(null);
    viewMonthIncomeLayout = null;
    viewLastMonthIncomeEstimateLayout.setOnClickListener(null);
    viewLastMonthIncomeEstimateLayout = null;
    viewTvAllOrder.setOnClickListener(null);
    viewTvAllOrder = null;
    viewMonthIncomeEstimateLayout.setOnClickListener(null);
    viewMonthIncomeEstimateLayout = null;
    viewLastMonthIncomeLayout.setOnClickListener(null);
    viewLastMonthIncomeLayout = null;
    viewTvUpgradeTitle.setOnClickListener(null);
    viewTvUpgradeTitle = null;
  }
}
