/*
 * Shows a dialog whose title, body and two button labels all come from a CompareInfo given at
 * construction. onCreate inflates the layout, binds the ButterKnife click handler and fills the
 * four texts. A tap on either button dismisses the dialog. Only the confirm button then reports
 * back, calling the IndexedCallback with index 0 and a null payload.
 */
package com.app.bfb.goods.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.goods.entities.CompareInfo;

import unnamed.BaseDialog;
import unnamed.IndexedCallback;

public class CompareDialog extends BaseDialog {

    private IndexedCallback confirmListener;
    private CompareInfo compareInfo;

    /**
     * compareInfo must not be null by the time onCreate runs, because its four fields are read
     * there without a check; callback may be null.
     */
    public CompareDialog(Context context, CompareInfo compareInfo, IndexedCallback callback) {
        super(context);
        this.confirmListener = callback;
        this.compareInfo = compareInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* First let our super perform anything it needs to */
        super.onCreate(savedInstanceState);
        /* Set our content view to be the layout we created. This is what
         actually
         loads our layout and inflates our views from XML into Java
         objects */
        View mainLy = LayoutInflater.from(getContext()).inflate(R.layout.compare_dialog, null);
        setContentView(mainLy);
        ButterKnife.bind(this, mainLy);
        // With cancel turned off, back presses and outside touches do not close the dialog, so its
        // two buttons are how the user leaves it.
        setCancelable(false);

        TextView mTitle = mainLy.findViewById(R.id.title);
        TextView mContent = mainLy.findViewById(R.id.content);
        TextView cancelBtn = mainLy.findViewById(R.id.cancelBtn);
        TextView confirmBtn = mainLy.findViewById(R.id.confirmBtn);
        mTitle.setText(compareInfo.title);
        mContent.setText(compareInfo.content);
        cancelBtn.setText(compareInfo.button1);
        confirmBtn.setText(compareInfo.button2);
    }

    @OnClick({R.id.cancelBtn, R.id.confirmBtn})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancelBtn) {
            dismiss();
        } else if (i == R.id.confirmBtn) {
            // The dialog is dismissed before the callback, so the listener runs after the dialog
            // has begun closing.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onResult(0, null);
            }
        }
    }
}
