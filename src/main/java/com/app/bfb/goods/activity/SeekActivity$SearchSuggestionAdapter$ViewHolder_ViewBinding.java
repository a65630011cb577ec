/*
 * Connects a SearchSuggestionAdapter.ViewHolder to its row view. The constructor binds the text
 * view to the holder's text field and gives the item view a debounced listener that calls
 * onViewClicked with no argument. unbind clears the field and the listener once, and a second call
 * throws.
 */
package com.app.bfb.goods.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds a suggestion row's text and routes a tap on the row to onViewClicked.
 */
public class SeekActivity$SearchSuggestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SeekActivity.SearchSuggestionAdapter.ViewHolder target;

  private View itemView;

  /**
   * Only the row view is accepted as the root, so the lookups search just this row and not the
   * whole window.
   */
  @UiThread
  public SeekActivity$SearchSuggestionAdapter$ViewHolder_ViewBinding(final SeekActivity.SearchSuggestionAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The item view exists here only as a click source, and the holder never receives it.
    view = Utils.findRequiredView(source, R.id.item, "method 'onViewClicked'");
    itemView = view;
    // The debounce ignores a tap made before clicks are re-enabled on the main thread, so a double
    // tap opens one suggestion.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeekActivity.SearchSuggestionAdapter.ViewHolder target = this.target;
    // unbind can run once per binding, and a null target marks it as done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}
