/*
 * Connects a ChangeMobile screen to the views under a root. Seven views are only stored in the
 * activity's fields. Five more get debounced listeners, and all five call the same onViewClicked,
 * which must branch on the view it receives. Three of those five are also stored in activity
 * fields: area code, get-code and commit. The back and service views are held only here. unbind
 * nulls all ten activity fields and removes the five listeners, and it may run once.
 */
package com.app.bfb.user_setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;
import com.app.bfb.base.widget.view.CountDownTextView;

/**
 * Binds ChangeMobile's views and its click handler.
 */
public class ChangeMobile_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind nulls it, and that is how a second unbind is detected.
   */
  private ChangeMobile target;

  /**
   * These five views are kept only so unbind can remove their listeners; none is read elsewhere in
   * this class.
   */
  private View viewBackBtn;

  private View viewAreaCode;

  private View viewGetCode;

  private View viewCommitBtn;

  private View viewServiceTv;

  @UiThread
  public ChangeMobile_ViewBinding(ChangeMobile target) {
    // Without an explicit root, the lookups search the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeMobile_ViewBinding(final ChangeMobile target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws an IllegalStateException here, at bind time.
    target.numberEdit = Utils.findRequiredViewAsType(source, R.id.numberEdit, "field 'numberEdit'", EditText.class);
    target.numberLayout = Utils.findRequiredViewAsType(source, R.id.numberLayout, "field 'numberLayout'", RelativeLayout.class);
    target.verificationEdit = Utils.findRequiredViewAsType(source, R.id.verificationEdit, "field 'verificationEdit'", EditText.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.hintLayout, "field 'hintLayout'", ConstraintLayout.class);
    // The back button has no activity field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    viewBackBtn = view;
    // DebouncingOnClickListener drops a tap that comes right after another debounced tap, so a
    // double tap on two of these views runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id areaCode lands in the activity field areaCodeTv; the names differ, so a
    // search by one name misses the other.
    view = Utils.findRequiredView(source, R.id.areaCode, "field 'areaCodeTv' and method 'onViewClicked'");
    target.areaCodeTv = Utils.castView(view, R.id.areaCode, "field 'areaCodeTv'", TextView.class);
    viewAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The get-code view must be the app's CountDownTextView, or castView throws.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The commit button is a field and a click source at once.
    view = Utils.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    viewCommitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like back, the service view has only a click binding and no field.
    view = Utils.findRequiredView(source, R.id.serviceTv, "method 'onViewClicked'");
    viewServiceTv = view;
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
    ChangeMobile target = this.target;
    // A second unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // All ten activity fields are cleared, in a different order from binding; the order does not
    // matter, since none of these lines reads another field.
    target.numberEdit = null;
    target.numberLayout = null;
    target.verificationEdit = null;
    target.titleText = null;
    target.getCode = null;
    target.hint = null;
    target.commitBtn = null;
    target.relativeLayout = null;
    target.hintLayout = null;
    target.areaCodeTv = null;

    // Removing the listeners drops the anonymous classes that refer to the activity, so the views
    // no longer keep it reachable.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewAreaCode.setOnClickListener(null);
    viewAreaCode = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCommitBtn.setOnClickListener(null);
    viewCommitBtn = null;
    viewServiceTv.setOnClickListener(null);
    viewServiceTv = null;
  }
}
