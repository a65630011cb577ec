/*
 * Fills fourteen view fields of a ChangeAlipayActivity from a root view and clears them again. It
 * attaches no listeners, so it keeps no views of its own, and unbind only nulls the activity's
 * fields. Every lookup is required, so the bound layout must contain every id used here, with a
 * view of the stated type. Binding must happen before the activity touches these fields, and the
 * fields must not be used after unbind.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

/**
 * Binds ChangeAlipayActivity's views.
 */
public class ChangeAlipayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind nulls it, and that is how a repeated unbind is caught.
   */
  private ChangeAlipayActivity target;

  @UiThread
  public ChangeAlipayActivity_ViewBinding(ChangeAlipayActivity target) {
    // With no root given, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeAlipayActivity_ViewBinding(final ChangeAlipayActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws an IllegalStateException if the id is absent or the view
    // is of another type, so a stale layout fails here rather than later with a null field.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.alipayAccount = Utils.findRequiredViewAsType(source, R.id.alipayAccount, "field 'alipayAccount'", EditText.class);
    target.alipayName = Utils.findRequiredViewAsType(source, R.id.alipayName, "field 'alipayName'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    // Typed as a plain View, so whatever widget carries this id is accepted.
    target.verificationCode = Utils.findRequiredViewAsType(source, R.id.verificationCode, "field 'verificationCode'", View.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verification_edit, "field 'verificationEdit'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", TextView.class);
    // The code button is the app's CountDownTextView, so the cast here fails if the layout uses an
    // ordinary TextView.
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    target.alipayEditLayout = Utils.findRequiredViewAsType(source, R.id.alipayEditLayout, "field 'alipayEditLayout'", LinearLayout.class);
    target.alipayTextLayout = Utils.findRequiredViewAsType(source, R.id.alipayTextLayout, "field 'alipayTextLayout'", LinearLayout.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'hintText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeAlipayActivity target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so even an unbind that fails partway counts as
    // done.
    this.target = null;

    target.titleText = null;
    target.alipay = null;
    target.rootLayout = null;
    target.realName = null;
    target.alipayAccount = null;
    target.alipayName = null;
    target.submitBtn = null;
    target.verificationCode = null;
    target.verificationEdit = null;
    target.mobileText = null;
    target.getCode = null;
    target.alipayEditLayout = null;
    target.alipayTextLayout = null;
    target.hintText = null;
  }
}
