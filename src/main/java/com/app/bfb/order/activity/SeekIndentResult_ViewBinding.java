/*
 * Connects SeekIndentResult to its layout. The constructor looks up each required view by id,
 * casts it and stores it in the activity's field, and gives back_btn, search, seek, iv_clear and
 * searchAll click listeners that all forward to onViewClicked. The clickable views are also kept
 * here, so that unbind can null the activity's view fields and then detach their listeners; unbind
 * may run only once.
 */
package com.app.bfb.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class SeekIndentResult_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private SeekIndentResult target;

  private View backBtnView;

  private View searchView;

  private View seekView;

  private View ivClearView;

  private View searchAllView;

  @UiThread
  public SeekIndentResult_ViewBinding(SeekIndentResult target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekIndentResult_ViewBinding(final SeekIndentResult target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageButton.class);
    backBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", EditText.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    seekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.presentMonthNoData = Utils.findRequiredViewAsType(source, R.id.presentMonthNoData, "field 'presentMonthNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.mLlSeekHistory = Utils.findRequiredViewAsType(source, R.id.ll_seek_history, "field 'mLlSeekHistory'", LinearLayout.class);
    target.noIndentImg = Utils.findRequiredView(source, R.id.no_indent_img, "field 'noIndentImg'");
    target.noIndentTv = Utils.findRequiredViewAsType(source, R.id.noIndent, "field 'noIndentTv'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // searchAll has a click binding but no field on the activity.
    view = Utils.findRequiredView(source, R.id.searchAll, "method 'onViewClicked'");
    searchAllView = view;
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
    SeekIndentResult target = this.target;
    // A second unbind throws instead of running again on the nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.search = null;
    target.seek = null;
    target.tvDate = null;
    target.presentMonthNoData = null;
    target.ivClear = null;
    target.mFlowTagLayoutHistory = null;
    target.mLlSeekHistory = null;
    target.noIndentImg = null;
    target.noIndentTv = null;
    target.recycler = null;

    // Detaching the listeners removes the anonymous classes' reference to the activity from the
    // views.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    seekView.setOnClickListener(null);
    seekView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    searchAllView.setOnClickListener(null);
    searchAllView = null;
  }
}
