package com.app.bfb.start_up.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bfb.R;
import com.app.bfb.start_up.widget.dialog.PrivacyDialog;
import com.blankj.utilcode.util.AppUtils;

import unnamed.AppPrefs;

/**
 * The launcher: asks for privacy consent once per app version, then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final int versionCode = AppUtils.getAppVersionCode();
        if (AppPrefs.getHasShownPrivacyDialogVersionCode() >= versionCode) {
            openMain();
            return;
        }
        new PrivacyDialog(this, new PrivacyDialog.LinkClickListener() {
            @Override
            public void onLinkClicked(int linkIndex) {
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                // Without consent the app is not used: the dialog closes and so does the app.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirmClick(Dialog dialog) {
                AppPrefs.setHasShownPrivacyDialogVersionCode(versionCode);
                dialog.dismiss();
                openMain();
            }
        }).show();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
