/*
 * Connects FindIndentResult to its layout: the constructor looks up each view by id in the given
 * root, stores nine of them in the activity's fields, and routes clicks on six views to
 * onViewClicked through debouncing listeners. The clickable views are also kept here so unbind can
 * later remove their listeners and clear every field it set.
 */
package com.app.bfb.order.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.flow.FlowTagLayout;

public class FindIndentResult_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as already released.
   */
  private FindIndentResult target;

  /**
   * This and the other view fields are kept only so unbind can detach their click listeners.
   */
  private View viewSearch;

  private View viewSeek;

  private View viewBackBtn;

  private View viewIvClear;

  private View viewClaimIndent;

  private View viewTvContact;

  @UiThread
  public FindIndentResult_ViewBinding(FindIndentResult target) {
    // The one-argument form binds against the activity's decor view, so the content view must be
    // set before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindIndentResult_ViewBinding(final FindIndentResult target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, naming the field and method in its message;
    // castView then checks the view is an EditText.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", EditText.class);
    viewSearch = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its posted
    // reset, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek, "field 'seek' and method 'onViewClicked'");
    target.seek = Utils.castView(view, R.id.seek, "field 'seek'", TextView.class);
    viewSeek = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views only fill fields and get no listener; findRequiredViewAsType does the lookup and
    // type check in one call.
    target.mFlowTagLayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowTagLayout_history, "field 'mFlowTagLayoutHistory'", FlowTagLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recyclerLayout, "field 'recyclerLayout'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.findIndentState1 = Utils.findRequiredView(source, R.id.find_indent_state_1, "field 'findIndentState1'");
    target.findIndentState2 = Utils.findRequiredView(source, R.id.find_indent_state_2, "field 'findIndentState2'");
    target.findIndentState3 = Utils.findRequiredView(source, R.id.find_indent_state_3, "field 'findIndentState3'");
    // This and the next three views only get listeners; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "method 'onViewClicked'");
    viewIvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.claimIndent, "method 'onViewClicked'");
    viewClaimIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "method 'onViewClicked'");
    viewTvContact = view;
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
    FindIndentResult target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no views after unbinding.
    target.search = null;
    target.seek = null;
    target.mFlowTagLayoutHistory = null;
    target.scrollView = null;
    target.recyclerLayout = null;
    target.recycler = null;
    target.findIndentState1 = null;
    target.findIndentState2 = null;
    target.findIndentState3 = null;

    // Removing each listener drops its reference to the activity held through target.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSeek.setOnClickListener(null);
    viewSeek = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewIvClear.setOnClickListener(null);
    viewIvClear = null;
    viewClaimIndent.setOnClickListener(null);
    viewClaimIndent = null;
    viewTvContact.setOnClickListener(null);
    viewTvContact = null;
  }
}
