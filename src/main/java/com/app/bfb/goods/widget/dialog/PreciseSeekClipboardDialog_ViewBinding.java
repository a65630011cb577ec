/*
 * Binds the precise search dialog's views for ButterKnife. It finds the content text view and puts
 * click listeners on the container, cancel and search views. Each listener passes the tapped view
 * to onViewClicked, which tells them apart by id. unbind clears the bound field and removes all
 * three listeners. It runs once only; a second call throws because target is already null.
 */
package com.app.bfb.goods.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class PreciseSeekClipboardDialog_ViewBinding implements Unbinder {
  private PreciseSeekClipboardDialog target;

  /**
   * The three clickable views are held here because only mTvSeekContent is stored on the dialog,
   * and unbind needs the others to remove their listeners.
   */
  private View llDialogView;

  private View tvCancelView;

  private View tvSearchView;

  @UiThread
  public PreciseSeekClipboardDialog_ViewBinding(PreciseSeekClipboardDialog target) {
    // Looks views up in the dialog window's decor view, so it finds them only once setContentView
    // has placed the layout there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreciseSeekClipboardDialog_ViewBinding(final PreciseSeekClipboardDialog target,
      View source) {
    this.target = target;

    target.mTvSeekContent = Utils.findRequiredViewAsType(source, R.id.tv_seek_content, "field 'mTvSeekContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_dialog, "method 'onViewClicked'");
    llDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    tvSearchView = view;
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
    PreciseSeekClipboardDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared before the listeners; the view references kept in this class remain
    // available for that step.
    target.mTvSeekContent = null;

    llDialogView.setOnClickListener(null);
    llDialogView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
