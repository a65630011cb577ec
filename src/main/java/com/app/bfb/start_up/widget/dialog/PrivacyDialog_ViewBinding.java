/*
 * Binds a PrivacyDialog's title, content, divider, cancel and confirm views by id from a source
 * view into its fields, in the Butterknife Unbinder pattern, and routes taps on cancel and confirm
 * to its onViewClicked. The constructor does every lookup at once, and each required lookup fails
 * with the quoted field description if the id is not in the layout. The binding keeps the two
 * clickable views so that unbind can remove their listeners before clearing every field it set.
 */
package com.app.bfb.start_up.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class PrivacyDialog_ViewBinding implements Unbinder {
  private PrivacyDialog target;

  /**
   * Kept only so unbind can remove this view's click listener; confirmView serves the same purpose
   * for the confirm view.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public PrivacyDialog_ViewBinding(final PrivacyDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    // Both views call the same onViewClicked, so that method must tell cancel from confirm by the
    // view it is passed; the debouncing listener drops a tap that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.verticalDivision = Utils.findRequiredView(source, R.id.verticalDivision, "field 'verticalDivision'");
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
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
    PrivacyDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind call finds null and throws, instead of clearing
    // the fields twice.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tv_cancel = null;
    target.verticalDivision = null;
    target.tvConfirm = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
