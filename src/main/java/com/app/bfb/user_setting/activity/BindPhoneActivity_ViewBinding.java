/*
 * Connects a BindPhoneActivity to the views under a given root. The constructor looks up four
 * required views by id and stores them in the activity's fields. It gives the area code, get-code
 * and back views debounced listeners that all call the activity's single onViewClicked, which must
 * tell the taps apart by the view it receives. Those three views are also kept here, so unbind can
 * detach their listeners. unbind may run once; after it, the activity's bound fields are null.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.ClearEditText;

/**
 * Links BindPhoneActivity's four fields and routes the area code, get-code and back taps to
 * onViewClicked. unbind clears the fields and the click wiring.
 */
public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that is how a second unbind is detected.
   */
  private BindPhoneActivity target;

  private View areaCodeView;

  private View tvGetCodeView;

  private View ivBackView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With no root given, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an IllegalStateException if the layout lacks the id, and
    // castView fails the same way if the view is not a TextView, so a layout mismatch shows up
    // here at bind time.
    view = Utils.findRequiredView(source, R.id.areaCode, "field 'areaCode' and method 'onViewClicked'");
    target.areaCode = Utils.castView(view, R.id.areaCode, "field 'areaCode'", TextView.class);
    areaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone field has no listener, so it is stored only in the activity and not kept here.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'tvErrorMsg'", TextView.class);
    // The back view has no field in the activity; this object keeps the only reference, which
    // unbind uses to remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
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
    BindPhoneActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaCode = null;
    target.etPhone = null;
    target.tvGetCode = null;
    target.tvErrorMsg = null;

    areaCodeView.setOnClickListener(null);
    areaCodeView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
