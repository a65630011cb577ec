package com.app.bfb.start_up.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.bfb.R;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.start_up.widget.dialog.PrivacyDialog;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.AppUtils;

import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppPrefs;
import unnamed.ToastHelper;

/**
 * The launcher: asks for privacy consent once per app version, then loads the configuration and
 * opens MainActivity. The consent's two links open the user agreement and the privacy policy,
 * whose addresses the configuration gives.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final int versionCode = AppUtils.getAppVersionCode();
        // Consent is stored per version code, so a newer version asks again, while the same
        // version or a downgrade goes straight on.
        if (AppPrefs.getHasShownPrivacyDialogVersionCode() >= versionCode) {
            openMain();
            return;
        }
        new PrivacyDialog(this, new PrivacyDialog.LinkClickListener() {
            @Override
            public void onLinkClicked(int linkIndex) {
                openLink(linkIndex);
            }

            @Override
            public void onCancelClick(Dialog dialog) {
                // Without consent the app is not used: the dialog closes and so does the app.
                dialog.dismiss();
                finish();
            }

            @Override
            public void onConfirmClick(Dialog dialog) {
                // Stored before the dialog closes, so the next launch of this version skips the
                // dialog even if the configuration request below fails.
                AppPrefs.setHasShownPrivacyDialogVersionCode(versionCode);
                dialog.dismiss();
                openMain();
            }
        }).show();
    }

    private void openMain() {
        // The configuration is fetched again only when the server's copy changed since the stored one.
        ApiClient.getInstance().getConfiguration(new TreeMap<>(), new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                // Any other code keeps the stored configuration as it was.
                if (result.meta.code == 200) {
                    AppPrefs.saveConfiguration(result.results);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // MainActivity opens without waiting for the configuration; the callback only saves, so it
        // may arrive after this activity has finished.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Opens the user agreement (link 0) or the privacy policy (1). The configuration is fetched
     * whole, and stored, even when the stored one is current: the consent may come before any
     * configuration is stored.
     */
    private void openLink(final int linkIndex) {
        AppPrefs.setConfigLastModifiedTime("");
        ApiClient.getInstance().getConfiguration(new TreeMap<>(), new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> result) {
                if (result.meta.code == 200) {
                    AppPrefs.saveConfiguration(result.results);
                    // Any index other than the user agreement's opens the privacy policy.
                    WebViewActivity.start(SplashActivity.this, linkIndex == PrivacyDialog.userAgreementLinkIndex
                            ? result.results.url_user_agreement : result.results.url_privacy_policy);
                } else {
                    // Nothing opens on a failed fetch; the dialog stays, so the link can be tapped
                    // again.
                    ToastHelper.showToast(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastHelper.showToast(msg);
            }
        });
    }
}
