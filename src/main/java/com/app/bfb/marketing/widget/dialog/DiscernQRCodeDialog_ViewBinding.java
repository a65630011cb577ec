/*
 * Wires a DiscernQRCodeDialog to its layout. The constructor looks up four required text views,
 * stores each one on the target and in a private field, and sends clicks on all four to the single
 * target.onViewClicked(View) handler. unbind() reverses this: it clears the target's fields,
 * detaches each listener and drops the stored views. The constructor must run after the layout
 * exists, and unbind() may run only once.
 */
package com.app.bfb.marketing.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class DiscernQRCodeDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind() has run, and that null is how a repeated unbind() is detected.
   */
  private DiscernQRCodeDialog target;

  /**
   * Kept only so unbind() can remove the listener from this view.
   */
  private View qrCodeView;

  private View saveImgView;

  private View shareView;

  private View cancelView;

  @UiThread
  public DiscernQRCodeDialog_ViewBinding(final DiscernQRCodeDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found under source, and the quoted string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.qrCodeTv, "field 'qrCodeTv' and method 'onViewClicked'");
    target.qrCodeTv = Utils.castView(view, R.id.qrCodeTv, "field 'qrCodeTv'", TextView.class);
    qrCodeView = view;
    // All four views share one handler, so onViewClicked must tell them apart by the view it
    // receives. The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveImgTv, "field 'saveImgTv' and method 'onViewClicked'");
    target.saveImgTv = Utils.castView(view, R.id.saveImgTv, "field 'saveImgTv'", TextView.class);
    saveImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = Utils.castView(view, R.id.shareTv, "field 'shareTv'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelView = view;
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
    DiscernQRCodeDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the views are released, so a second call fails at the check above instead of
    // reaching fields that are already null.
    this.target = null;

    target.qrCodeTv = null;
    target.saveImgTv = null;
    target.shareTv = null;
    target.cancelTv = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    saveImgView.setOnClickListener(null);
    saveImgView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
