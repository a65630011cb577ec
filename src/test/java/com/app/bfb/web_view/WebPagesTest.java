package com.app.bfb.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.start_up.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The in-app web pages, the JS bridge that their pages call, and the no-network help page. */
public class WebPagesTest extends AppTest {

    static WebViewFragment fragment(android.app.Activity host) {
        return (WebViewFragment) ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    static WebView webView(WebViewFragment fragment) {
        return (WebView) fragment.webView.getView();
    }

    /** Loads the page that the fragment's WebView was asked for, as the WebView would: fetches it, then reports its title and its end. */
    static void loadPage(WebViewFragment fragment) throws Exception {
        WebView view = webView(fragment);
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        shadow.getWebChromeClient().onReceivedTitle(view, title.find() ? title.group(1) : url);
        shadow.getWebViewClient().onPageFinished(view, url);
    }

    @Test
    public void privacyLinkOpensItsPageWithTheTitleAndACloseButton() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(content);
        Intent intent = next(splash);
        assertTrue(intent.getStringExtra("url").endsWith("/h5/privacy"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        loadPage(fragment(page));
        assertEquals("隐私政策", page.titleText.getText().toString());
        assertEquals(View.VISIBLE, page.imgClose.getVisibility());
        click(page.imgClose);
        assertTrue(page.isFinishing());
    }
}
