package com.app.bfb.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bfb.R;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base of the app's screens: a progress HUD per screen, plus helpers for the title bar and for
 * opening screens.
 */
public class BaseActivity extends AppCompatActivity {

    public KProgressHUD progressHud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here, so progressHud is null until onCreate has run.
        progressHud = KProgressHUD.create(this);
    }

    /**
     * Sets up the title bar of layout_title_bar: the back button (shown when showBack, it closes
     * the screen) and the title. The two last flags are false at every caller and change nothing.
     */
    public void initTitleBar(boolean showBack, String title, boolean flag3, boolean flag4) {
        // Call after setContentView with a layout holding img_back and title_text; otherwise
        // findViewById returns null.
        View back = findViewById(R.id.img_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText(title);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
