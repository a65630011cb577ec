/*
 * Builds a two-button hint dialog on the shared dialog_hint_v2 layout and fills its title, text
 * and button labels from string resources. Each button only hands this dialog to the matching
 * DialogListener method. Neither button dismisses the dialog here, so the listener decides whether
 * it closes.
 */
package com.app.bfb.user_setting.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.R;

import unnamed.DialogListener;

/**
 * Asks the user to check the Alipay account and the real name before they are bound: confirm
 * submits them, cancel goes back to the form.
 */
public class ConfirmAlipayDialog extends Dialog {

    public ConfirmAlipayDialog(Activity activity, final DialogListener listener) {
        super(activity);
        // setContentView must run before the findViewById calls below, because they search this
        // layout and would return null without it.
        setContentView(R.layout.dialog_hint_v2);
        ((TextView) findViewById(R.id.tv_hint_v2_title)).setText(R.string.confirm_alipay_title);
        ((TextView) findViewById(R.id.tv_hint_v2_content)).setText(R.string.confirm_alipay_content);
        TextView cancel = findViewById(R.id.tv_hint_v2_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog itself is passed so the listener can dismiss it or keep it open.
                listener.onCancelClick(ConfirmAlipayDialog.this);
            }
        });
        TextView confirm = findViewById(R.id.tv_hint_v2_confirm);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirmClick(ConfirmAlipayDialog.this);
            }
        });
    }
}
