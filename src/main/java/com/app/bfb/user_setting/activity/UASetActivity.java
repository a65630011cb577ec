/*
 * Edits the stored test user agent. The field opens with the value currently in AppPrefs, and Save
 * writes the trimmed text back and closes the screen. Leaving without Save keeps the old value.
 */
package com.app.bfb.user_setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;

import unnamed.AppPrefs;

/**
 * Keeps a test user agent (AppPrefs test UA), a debugging aid.
 */
public class UASetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);
        initTitleBar(true, getString(R.string.ua_setting), false, false);
        LinearLayout content = findViewById(R.id.ll_content);
        final EditText uaEdit = new EditText(this);
        uaEdit.setId(R.id.value_edit);
        // The field starts with the stored value, so saving without an edit writes it back
        // unchanged.
        uaEdit.setText(AppPrefs.getTestUaValue());
        content.addView(uaEdit);
        Button button = new Button(this);
        button.setId(R.id.submit_btn);
        button.setText(R.string.save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before storing, and an empty field is stored as an empty
                // value rather than skipped.
                AppPrefs.setTestUa(uaEdit.getText().toString().trim());
                finish();
            }
        });
        content.addView(button);
    }
}
