/*
 * Fills the fields of a message-list view holder from its row view in one pass. Each lookup fails
 * at once if the id is absent or, for typed lookups, if the view is of a different class. unbind()
 * then sets the same fields back to null.
 */
package com.app.bfb.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.bfb.R;

/**
 * Binds an activity message row: time, title, text or image with its description, the "look
 * details" line and the ended badges.
 */
public class MessageList$Adapter$ViewHolderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which makes any later unbind() throw.
   */
  private MessageList.Adapter.ViewHolderActivity target;

  @UiThread
  public MessageList$Adapter$ViewHolderActivity_ViewBinding(MessageList.Adapter.ViewHolderActivity target, View source) {
    this.target = target;

    // Each call throws when the id is missing from source or the found view is not of the given
    // class; the quoted string names the field in that message.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.lookDetails = Utils.findRequiredViewAsType(source, R.id.look_details, "field 'lookDetails'", ConstraintLayout.class);
    target.activityEndImg = Utils.findRequiredViewAsType(source, R.id.activity_end_img, "field 'activityEndImg'", ImageView.class);
    target.activityEndNoImg = Utils.findRequiredViewAsType(source, R.id.activity_end_no_img, "field 'activityEndNoImg'", ImageView.class);
    target.activityEndCl = Utils.findRequiredViewAsType(source, R.id.activity_end_cl, "field 'activityEndCl'", ConstraintLayout.class);
    // Looked up without a cast, so this id may hold a view of any type.
    target.activityEndBg = Utils.findRequiredView(source, R.id.activity_end_bg, "field 'activityEndBg'");
    target.imgDescribe = Utils.findRequiredViewAsType(source, R.id.img_describe, "field 'imgDescribe'", TextView.class);
    // Also untyped, like activityEndBg.
    target.division = Utils.findRequiredView(source, R.id.division, "field 'division'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList.Adapter.ViewHolderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields, so a repeat call fails at the check above.
    this.target = null;

    // Nulls each field the constructor set, one for one, so the holder keeps no reference to the
    // row's views after unbinding.
    target.time = null;
    target.title = null;
    target.content = null;
    target.ivImg = null;
    target.lookDetails = null;
    target.activityEndImg = null;
    target.activityEndNoImg = null;
    target.activityEndCl = null;
    target.activityEndBg = null;
    target.imgDescribe = null;
    target.division = null;
  }
}
