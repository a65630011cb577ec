/*
 * Wires an IncomeFragment's layout into the fragment's fields and click handling. The constructor
 * looks up each required view in the source view and stores the text views and relative layouts
 * straight into fragment fields. It also attaches a debounced click listener to five tab views,
 * all forwarding to the fragment's onViewClicked. The binding keeps its own references to those
 * five views so unbind can detach their listeners later. unbind is meant to run once after
 * construction; a second call throws.
 */
package com.app.bfb.wallet.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class IncomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its marker that the bindings
   * are already cleared.
   */
  private IncomeFragment target;

  /**
   * The five view fields hold the clickable views only so unbind can remove their listeners; the
   * fragment itself gets no field for them.
   */
  private View viewPdd;

  private View viewTaobao;

  private View viewJd;

  private View viewMt;

  private View viewDouYin;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException when the id is absent from
   * source or the view has the wrong type, so the layout must contain every id listed here. The
   * description string names the field or method in that error message.
   */
  @UiThread
  public IncomeFragment_ViewBinding(final IncomeFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view in turn before it is copied into its own field.
    View view;
    target.mTvTbShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_tbShareAndTrain_income, "field 'mTvTbShareAndTrainIncome'", TextView.class);
    target.mTvTbShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_tbShareAndTrain_orderCount, "field 'mTvTbShareAndTrainOrderCount'", TextView.class);
    target.mTvTbMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_tbMyIncome, "field 'mTvTbMyIncome'", TextView.class);
    target.mTvTbMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_tbMyIncome_orderCount, "field 'mTvTbMyIncomeOrderCount'", TextView.class);
    target.mTvPddShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_pddShareAndTrain_income, "field 'mTvPddShareAndTrainIncome'", TextView.class);
    target.mTvPddShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_pddShareAndTrain_orderCount, "field 'mTvPddShareAndTrainOrderCount'", TextView.class);
    target.mTvPddMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_pddMyIncome, "field 'mTvPddMyIncome'", TextView.class);
    target.mTvPddMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_pddMyIncome_orderCount, "field 'mTvPddMyIncomeOrderCount'", TextView.class);
    target.mTvJdShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_jdShareAndTrain_income, "field 'mTvJdShareAndTrainIncome'", TextView.class);
    target.mTvJdShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_jdShareAndTrain_orderCount, "field 'mTvJdShareAndTrainOrderCount'", TextView.class);
    target.mTvJdMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_jdMyIncome, "field 'mTvJdMyIncome'", TextView.class);
    target.mTvJdMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_jdMyIncome_orderCount, "field 'mTvJdMyIncomeOrderCount'", TextView.class);
    target.mTvMtShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_mtShareAndTrain_income, "field 'mTvMtShareAndTrainIncome'", TextView.class);
    target.mTvMtShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_mtShareAndTrain_orderCount, "field 'mTvMtShareAndTrainOrderCount'", TextView.class);
    target.mTvMtMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_mtMyIncome, "field 'mTvMtMyIncome'", TextView.class);
    target.mTvMtMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_mtMyIncome_orderCount, "field 'mTvMtMyIncomeOrderCount'", TextView.class);
    target.mTvDouYinShareAndTrainIncome = Utils.findRequiredViewAsType(source, R.id.tv_douyinShareAndTrain_income, "field 'mTvDouYinShareAndTrainIncome'", TextView.class);
    target.mTvDouYinShareAndTrainOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_douyinShareAndTrain_orderCount, "field 'mTvDouYinShareAndTrainOrderCount'", TextView.class);
    target.mTvDouYinMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_douyinMyIncome, "field 'mTvDouYinMyIncome'", TextView.class);
    target.mTvDouYinMyIncomeOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_douyinMyIncome_orderCount, "field 'mTvDouYinMyIncomeOrderCount'", TextView.class);
    target.mTvPerformanceBonus = Utils.findRequiredViewAsType(source, R.id.tv_performance_bonus, "field 'mTvPerformanceBonus'", TextView.class);
    target.mTvMyIncome = Utils.findRequiredViewAsType(source, R.id.tv_myIncome, "field 'mTvMyIncome'", TextView.class);
    target.mTvPassiveIncome = Utils.findRequiredViewAsType(source, R.id.tv_passive_income, "field 'mTvPassiveIncome'", TextView.class);
    target.rlAbouns = Utils.findRequiredViewAsType(source, R.id.rl_abouns, "field 'rlAbouns'", RelativeLayout.class);
    target.rlMyIncome = Utils.findRequiredViewAsType(source, R.id.rl_myincome, "field 'rlMyIncome'", RelativeLayout.class);
    target.rlPassiveIncome = Utils.findRequiredViewAsType(source, R.id.rl_passive_income, "field 'rlPassiveIncome'", RelativeLayout.class);
    // All five listeners call the same method with the clicked view, so the fragment tells the
    // tabs apart by the view it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.tvPDD, "method 'onViewClicked'");
    viewPdd = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs its next
    // posted task, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTaobao, "method 'onViewClicked'");
    viewTaobao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJD, "method 'onViewClicked'");
    viewJd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMT, "method 'onViewClicked'");
    viewMt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDouYin, "method 'onViewClicked'");
    viewDouYin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before any clearing makes a repeated call
    // fail fast with the exception instead of touching stale views.
    IncomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the old view hierarchy be collected while the
    // fragment lives on; fragment code that reads these fields afterwards gets null.
    target.mTvTbShareAndTrainIncome = null;
    target.mTvTbShareAndTrainOrderCount = null;
    target.mTvTbMyIncome = null;
    target.mTvTbMyIncomeOrderCount = null;
    target.mTvPddShareAndTrainIncome = null;
    target.mTvPddShareAndTrainOrderCount = null;
    target.mTvPddMyIncome = null;
    target.mTvPddMyIncomeOrderCount = null;
    target.mTvJdShareAndTrainIncome = null;
    target.mTvJdShareAndTrainOrderCount = null;
    target.mTvJdMyIncome = null;
    target.mTvJdMyIncomeOrderCount = null;
    target.mTvMtShareAndTrainIncome = null;
    target.mTvMtShareAndTrainOrderCount = null;
    target.mTvMtMyIncome = null;
    target.mTvMtMyIncomeOrderCount = null;
    target.mTvDouYinShareAndTrainIncome = null;
    target.mTvDouYinShareAndTrainOrderCount = null;
    target.mTvDouYinMyIncome = null;
    target.mTvDouYinMyIncomeOrderCount = null;
    target.mTvPerformanceBonus = null;
    target.mTvMyIncome = null;
    target.mTvPassiveIncome = null;
    target.rlAbouns = null;
    target.rlMyIncome = null;
    target.rlPassiveIncome = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep the fragment reachable from these views.
    viewPdd.setOnClickListener(null);
    viewPdd = null;
    viewTaobao.setOnClickListener(null);
    viewTaobao = null;
    viewJd.setOnClickListener(null);
    viewJd = null;
    viewMt.setOnClickListener(null);
    viewMt = null;
    viewDouYin.setOnClickListener(null);
    viewDouYin = null;
  }
}
