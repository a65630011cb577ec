/*
 * Drives the splash screen under Robolectric through the first-launch consent dialog, its
 * agreement link, the configuration download and the tracking of the top activity. Each test
 * builds SplashActivity or MainActivity with setup(), then reads the latest dialog or the next
 * started intent through the shadows to see where control went. Consent is kept in AppPrefs as the
 * app version code for which the dialog was shown, so a test that stores the current code first
 * skips the dialog. The configuration test also reads the requests and data of the backend
 * inherited from AppTest, and changes that data between two launches.
 */
package com.app.bfb.start_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.start_up.widget.dialog.PrivacyDialog;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.CustomActivityManager;

public class LaunchTest extends AppTest {

    @Test
    public void firstStartAsksConsentThenOpensMain() {
        // On a fresh run no version code has been stored, so setup() alone must show the privacy
        // dialog and must not start any screen yet.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        assertEquals("亲爱的优选通用户", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Confirming stores the current app version code as the shown version, starts the main
        // screen and finishes the splash, as the next three assertions check.
        dialog.findViewById(R.id.tv_confirm).performClick();

        assertEquals(AppUtils.getAppVersionCode(), AppPrefs.getHasShownPrivacyDialogVersionCode());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash, now with the version stored, goes straight to the main screen, and
        // assertSame on the latest dialog proves that no new dialog was created.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On cancel the splash finishes with nothing started, and the stored version stays 0, so
        // the dialog would be asked again on the next launch.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(splash.isFinishing());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, AppPrefs.getHasShownPrivacyDialogVersionCode());
    }

    /** The agreement link (0) opens its page; WebPagesTest follows the privacy link (1). */
    @Test
    public void agreementLinkOpensTheAgreement() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The first ClickableSpan is expected to be the agreement link, and checking the text it
        // covers catches a change in the order of the links.
        ClickableSpan agreement = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《优选通用户协议》", text.subSequence(text.getSpanStart(agreement), text.getSpanEnd(agreement)).toString());
        // Calling onClick on the span runs the handler that a tap would run, which must open
        // WebViewActivity with a url extra ending in the agreement path.
        agreement.onClick(content);
        Intent page = next(splash);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/h5/agreement"));
    }

    @Test
    public void configurationIsFetchedAgainOnlyWhenChanged() throws Exception {
        // Storing the current version code first skips the consent dialog, so the splash goes on
        // to fetch the configuration.
        AppPrefs.setHasShownPrivacyDialogVersionCode(AppUtils.getAppVersionCode());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The fetch is asynchronous, so the test waits until the H5 url list is saved; the first
        // request carries no If-Modified-Since because no Last-Modified time was stored before it.
        idleUntil(() -> AppPrefs.getH5Urls() != null);
        assertEquals("40", AppPrefs.getH5Urls().get(0).id);
        assertEquals("Tue, 01 Dec 2026 08:00:00 GMT", AppPrefs.getConfigLastModifiedTime());
        assertNull(backend.requests.get(0).getHeader("If-Modified-Since"));

        // The stored configuration is kept when the server's is unchanged.
        backend.data.getAsJsonObject("configuration").remove("h5_url");
        // With h5_url removed from the served data, a parsed answer would lose the list. The
        // second launch sends the stored time as If-Modified-Since, and the list that is still
        // there shows that the stored copy was kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> backend.requests.size() == 2);
        assertEquals("Tue, 01 Dec 2026 08:00:00 GMT", backend.requests.get(1).getHeader("If-Modified-Since"));
        // Seeing two requests only proves that the second was sent, so the sleep and the main
        // looper idle let its answer arrive and be handled before the list is checked again.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals("40", AppPrefs.getH5Urls().get(0).id);
    }

    @Test
    public void activityManagerTracksTheTopActivity() {
        // Once set up, the main activity must be the one that CustomActivityManager reports as the
        // top activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(main, CustomActivityManager.getInstance().getTopActivity());

        // Code that is no activity starts a screen for its result through the top activity's launcher.
        List<Integer> results = new ArrayList<>();
        Intent auth = new Intent(main, TbAuthActivity.class);
        // The launcher key is read from the activityResultApi extra of the main activity's intent,
        // and the callback records each result code it receives.
        CustomActivityManager.getInstance().launchForResult(main.getIntent().getStringExtra("activityResultApi"), auth,
                result -> results.add(result.getResultCode()));
        // Two results are delivered for the same intent, but only RESULT_OK is recorded, so the
        // callback answers the launch just once.
        shadowOf(main).receiveResult(auth, Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(auth, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(Activity.RESULT_OK), results);

        // A splash started over a running app is not tracked.
        AppPrefs.setHasShownPrivacyDialogVersionCode(AppUtils.getAppVersionCode());
        // With consent stored this splash moves on at once, yet the top activity must stay the
        // main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertSame(main, CustomActivityManager.getInstance().getTopActivity());
    }
}
