package com.app.bfb.user_setting.activity;

import com.app.bfb.R;

/**
 * Sets the QQ number (user info "type" 4), as the nickname is changed.
 */
public class ChangeQQActivity extends ModifyNickNameActivity {

    /**
     * Runs after the superclass field initializers, so "4" replaces "1" before onCreate reads
     * type.
     */
    public ChangeQQActivity() {
        type = "4";
        title = R.string.qq;
    }
}
