package com.app.bfb.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.bfb.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseDialog;

/**
 * A hint dialog with a title, a content text and two buttons: the first added button text is the
 * cancel button on the left, the second the confirm button on the right; of TYPE_ONE, only the
 * confirm button, with the one text. Entries other than the title and the content are lines
 * "name：text" below the content. The buttons only call the listener; closing the dialog is left
 * to it.
 */
public class HintDialogV2 extends BaseDialog {

    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    public interface OnButtonClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public static class Builder {

        public enum Type {
            TYPE_ONE, TYPE_TWO
        }

        /**
         * Must be set before the dialog is shown: onCreate reads the map without a null check.
         */
        private Map<String, String> content;
        /**
         * Any type but TYPE_ONE, null included, is shown with two buttons.
         */
        private Type type;
        /**
         * TYPE_ONE needs at least one text, the other types two; fewer throw
         * IndexOutOfBoundsException in onCreate.
         */
        private final List<String> buttonTexts = new ArrayList<>();

        public void setContent(Map<String, String> content) {
            this.content = content;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void addButtonText(String text) {
            buttonTexts.add(text);
        }
    }

    private final Builder builder;
    private final OnButtonClickListener listener;

    public HintDialogV2(Activity activity, Builder builder, OnButtonClickListener listener) {
        super(activity);
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; asking for a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the layout_ attributes of the layout's root are ignored.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint_v2, null);
        setContentView(view);

        TextView titleView = view.findViewById(R.id.tv_hint_v2_title);
        TextView contentView = view.findViewById(R.id.tv_hint_v2_content);
        TextView cancelView = view.findViewById(R.id.tv_hint_v2_cancel);
        TextView confirmView = view.findViewById(R.id.tv_hint_v2_confirm);

        // A missing title leaves the title view empty.
        titleView.setText(builder.content.get(TITLE));
        StringBuilder content = new StringBuilder(builder.content.containsKey(CONTENT) ? builder.content.get(CONTENT) : "");
        // Extra lines follow the map's iteration order; a LinkedHashMap keeps the order they were
        // put in.
        for (Map.Entry<String, String> entry : builder.content.entrySet()) {
            if (!entry.getKey().equals(TITLE) && !entry.getKey().equals(CONTENT)) {
                // A newline goes in only when text precedes it. Content "" with {a: 1} gives
                // "a：1"; content "x" gives "x\na：1".
                content.append(content.length() > 0 ? "\n" : "").append(entry.getKey()).append("：").append(entry.getValue());
            }
        }
        contentView.setText(content);
        if (builder.type == Builder.Type.TYPE_ONE) {
            cancelView.setVisibility(View.GONE);
            confirmView.setText(builder.buttonTexts.get(0));
        } else {
            // The first added text is the left (cancel) button, the second the right (confirm) one.
            cancelView.setText(builder.buttonTexts.get(0));
            confirmView.setText(builder.buttonTexts.get(1));
        }

        // The listener must be non-null; both buttons call it without a check.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(HintDialogV2.this);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(HintDialogV2.this);
            }
        });
    }
}
