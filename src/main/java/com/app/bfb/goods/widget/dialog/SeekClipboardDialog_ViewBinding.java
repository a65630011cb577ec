/*
 * Binds the clipboard search dialog's views for ButterKnife. The constructor stores the content
 * text and the three platform icons on the dialog. It puts click listeners on six views: the icons
 * plus the container, cancel and search views, each passing the tapped view to onViewClicked so
 * the dialog dispatches by id. unbind nulls the four dialog fields and detaches all six listeners.
 * It runs once only: after the first call target is null, and a second call throws
 * IllegalStateException.
 */
package com.app.bfb.goods.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

public class SeekClipboardDialog_ViewBinding implements Unbinder {
  private SeekClipboardDialog target;

  /**
   * Each clickable view is kept here too, because unbind nulls the dialog's fields first and still
   * needs these references to detach the listeners.
   */
  private View ivSeekTbView;

  private View ivSeekPddView;

  private View ivSeekJdView;

  private View llDialogView;

  private View tvCancelView;

  private View tvSearchView;

  @UiThread
  public SeekClipboardDialog_ViewBinding(SeekClipboardDialog target) {
    // Searches the dialog window's decor view, so it finds views only after setContentView has
    // placed the layout there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeekClipboardDialog_ViewBinding(final SeekClipboardDialog target, View source) {
    this.target = target;

    target.mTvSeekContent = Utils.findRequiredViewAsType(source, R.id.tv_seek_content, "field 'mTvSeekContent'", TextView.class);
    View view;
    // The description names both the field and the click method, because this view serves as both;
    // it appears in the error raised if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_seek_tb, "field 'mIvSeekTb' and method 'onViewClicked'");
    target.mIvSeekTb = Utils.castView(view, R.id.iv_seek_tb, "field 'mIvSeekTb'", ImageView.class);
    ivSeekTbView = view;
    // A quick second tap is ignored while the first is still being handled, so a double tap on an
    // icon starts one search, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seek_pdd, "field 'mIvSeekPdd' and method 'onViewClicked'");
    target.mIvSeekPdd = Utils.castView(view, R.id.iv_seek_pdd, "field 'mIvSeekPdd'", ImageView.class);
    ivSeekPddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_seek_jd, "field 'mIvSeekJd' and method 'onViewClicked'");
    target.mIvSeekJd = Utils.castView(view, R.id.iv_seek_jd, "field 'mIvSeekJd'", ImageView.class);
    ivSeekJdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    SeekClipboardDialog target = this.target;
    // The null check makes a second unbind fail at once instead of calling setOnClickListener on
    // view fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSeekContent = null;
    target.mIvSeekTb = null;
    target.mIvSeekPdd = null;
    target.mIvSeekJd = null;

    ivSeekTbView.setOnClickListener(null);
    ivSeekTbView = null;
    ivSeekPddView.setOnClickListener(null);
    ivSeekPddView = null;
    ivSeekJdView.setOnClickListener(null);
    ivSeekJdView = null;
    llDialogView.setOnClickListener(null);
    llDialogView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
