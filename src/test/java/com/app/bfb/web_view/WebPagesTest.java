/*
 * Drives the in-app web screens under Robolectric. Each test builds an activity, reaches
 * WebViewActivity or TbAuthActivity through the intent that the previous screen started, and then
 * acts as the WebView would by calling the shadow's chrome and view clients or the registered
 * JavaScript interface. The static helpers form that path: page builds addresses on the test host,
 * open checks and launches the started intent, fragment and webView find the WebView inside the
 * R.id.fl_container fragment, and loadPage and follow replay page loads and link clicks. Settings
 * come from the inherited backend data and AppPrefs, so a test sets backend values before the
 * screen that reads them starts.
 */
package com.app.bfb.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.bfb.AppTest;
import com.app.bfb.R;
import com.app.bfb.activity.NoNetTutorialActivity;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.share.activity.ShareRegisterActivity;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.HomeTabTest;
import com.app.bfb.start_up.activity.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPrefs;
import unnamed.CachePaths;
import unnamed.JsBridge;
import unnamed.JsonParser;
import unnamed.ShareSuccessDialog;

/** The in-app web pages, the JS bridge that their pages call, and the no-network help page. */
public class WebPagesTest extends AppTest {

    /** The address of one of the stand-in's own web pages. */
    static String page(String name) {
        return "http://" + AppPrefs.getTestIpValue() + "/h5/" + name;
    }

    /** Starts the screen of the intent that the activity started. */
    static <T extends Activity> T open(Class<T> screen, Activity from) throws Exception {
        // next(from) supplies the intent that the activity started. Each call moves on to the next
        // one, so a test reads each intent once and in order.
        Intent intent = next(from);
        // Fails at once if a different screen was launched, before the wrong class is built with
        // an intent meant for another one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume. The screen that comes back
        // has already laid out its views, and a web screen has already been asked to load its URL,
        // which the tests then read with getLastLoadedUrl.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static WebViewFragment fragment(Activity host) {
        // The casts assume that the host is a FragmentActivity and that R.id.fl_container holds a
        // WebViewFragment; any other fragment there throws ClassCastException. If the container is
        // empty, the null passes through here and webView(host) then fails with a
        // NullPointerException.
        return (WebViewFragment) ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    static WebView webView(Activity host) {
        // The fragment's webView field offers both getSettings() and getView(). The cast relies on
        // getView() returning the Android WebView that shadowOf needs.
        return (WebView) fragment(host).webView.getView();
    }

    /** Loads the page that the WebView was asked for, as the WebView would: fetches it, then reports its title and its end. */
    static void loadPage(Activity host) throws Exception {
        WebView view = webView(host);
        ShadowWebView shadow = shadowOf(view);
        // The shadow keeps the last argument given to loadUrl. That page is then fetched over a
        // real URL connection, so the host built by page() must answer.
        String url = shadow.getLastLoadedUrl();
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Because "." does not match a line break, a title split across lines is not found and the
        // URL itself is reported as the title. The greedy group runs from the first <title> to the
        // last </title> on the same line.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        // Full progress is reported first, then the title, then onPageFinished. Tests that read
        // titleText after loadPage depend on onReceivedTitle having run.
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        shadow.getWebChromeClient().onReceivedTitle(view, title.find() ? title.group(1) : url);
        shadow.getWebViewClient().onPageFinished(view, url);
    }

    /** Whether the page keeps a link that it follows from loading in the WebView. */
    static boolean follow(Activity host, String url) {
        // true means the WebViewClient took the link over, so the test reads the resulting intent
        // or toast next. false leaves the link to the WebView.
        return shadowOf(webView(host)).getWebViewClient().shouldOverrideUrlLoading(webView(host), url);
    }

    @Test
    public void privacyLinkOpensItsPageWithTheTitleAndACloseButton() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen shows a dialog while starting. Its R.id.tv_content text holds the
        // clickable spans.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Index 1 picks the second ClickableSpan that getSpans returns. The assertions below
        // require that span to open /h5/privacy.
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(content);
        WebViewActivity page = open(WebViewActivity.class, splash);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/h5/privacy"));
        assertTrue(fragment(page).webView.getSettings().getUserAgentString().endsWith("; app/shopapp_Android"));
        // A secure page runs no plain-HTTP script.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView(page).getSettings().getMixedContentMode());
        // Replays the load so that onReceivedTitle fills the screen's title from the page's
        // <title> element.
        loadPage(page);
        assertEquals("隐私政策", page.titleText.getText().toString());
        assertEquals(View.VISIBLE, page.imgClose.getVisibility());
        // The close button is both visible and working: clicking it must finish the page.
        click(page.imgClose);
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksOpenGoodsDeepLinksAndAppsOrLoadInThePage() throws Exception {
        JsonObject schemes = new JsonObject();
        schemes.add("Android", JsonParser.getGson().toJsonTree(new String[]{"tbopen://"}));
        backend.data.getAsJsonObject("configuration").add("thirdparty_scheme", schemes);
        MainActivity main = HomeTabTest.launch();
        idleUntil(() -> AppPrefs.getThirdPartyScheme() != null);
        // The screen is started with the id 620001 as well as its URL, and its first load is still
        // exactly that URL.
        WebViewActivity.start(main, page("activity"), "620001");
        WebViewActivity page = open(WebViewActivity.class, main);
        assertEquals(page("activity"), shadowOf(webView(page)).getLastLoadedUrl());
        // These links stay in the WebView: a page on the test host, an asset file, and a product
        // link whose id, 620001, matches the one the screen was started with.
        for (String url : new String[]{page("register"), "file:///android_asset/help.html", "https://item.m.jd.com/product/620001.html"}) {
            assertFalse(url, follow(page, url));
        }
        // Each pair is a goods link and the commodityID that the goods screen must receive. The id
        // is read from a /product/<id>.html path, an id or goods_id query, or the id of the app's
        // own goods_detail link. 620002 differs from the screen's 620001, so that link is
        // intercepted rather than loaded.
        Object[][] goods = {{"https://item.m.jd.com/product/620002.html", "620002"}, {"https://detail.tmall.com/item.htm?id=610001", "610001"},
                {"https://mobile.yangkeduo.com/goods.html?goods_id=630001", "630001"}, {"https://www.shopapp.example/goods_detail?id=690001&laiyuan=9", "690001"}};
        for (Object[] link : goods) {
            assertTrue(follow(page, (String) link[0]));
            assertEquals(link[1], ((GoodsInfo) next(page).getSerializableExtra("DATA")).commodityID);
        }

        assertTrue(follow(page, "https://www.shopapp.example/pinduoduoAuth?schema_url=pinduoduo%3A%2F%2Fauth&mobile_url=https%3A%2F%2Fmobile.yangkeduo.com%2Fauth"));
        assertEquals("https://mobile.yangkeduo.com/auth", next(page).getStringExtra("url"));
        // An unknown path on the app's own host is consumed and answered with the version_too_low
        // toast instead of being loaded.
        assertTrue(follow(page, "https://www.shopapp.example/nowhere"));
        assertEquals(page.getString(R.string.version_too_low), toastText());
        // This scheme is consumed and handed on as an intent whose data is the same URI.
        assertTrue(follow(page, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", next(page).getDataString());
        assertTrue(follow(page, "intent://open") && follow(page, "pinduoduo://com.xunmeng.pinduoduo/goods"));
        // An alipays link is not consumed; the page is left to it and an install hint is toasted.
        assertFalse(follow(page, "alipays://platformapi/startapp?appId=1"));
        assertEquals("请安装支付宝", toastText());
        // A configured scheme opens the app that handles it, when one does.
        assertTrue(follow(page, "tbopen://m.taobao.com/tbopen/index.html"));
        // With no package registered for the scheme, the link is still consumed but starts
        // nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
        // installApp registers a package for tbopen, after which the same link starts an intent
        // carrying that URI.
        installApp("com.taobao.taobao", "tbopen");
        assertTrue(follow(page, "tbopen://m.taobao.com/tbopen/index.html"));
        assertEquals("tbopen://m.taobao.com/tbopen/index.html", next(page).getDataString());

        // The code query of a shareRegister link becomes the first line of the register screen's
        // content list.
        assertTrue(follow(page, "https://www.shopapp.example/shareRegister?code=YQ888"));
        ShareRegisterActivity register = open(ShareRegisterActivity.class, page);
        ViewGroup lines = register.findViewById(R.id.ll_content);
        // Both lines of the register screen are filled in later, so the test waits until both
        // exist before reading them.
        idleUntil(() -> lines.getChildCount() == 2);
        assertEquals("邀请码：YQ888", ((TextView) lines.getChildAt(0)).getText().toString());
        assertTrue(((TextView) lines.getChildAt(1)).getText().toString().endsWith("/h5/register"));
    }

    @Test
    public void taobaoAuthorisationPageReturnsTheServersAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity.start(main, page("activity"));
        WebViewActivity page = open(WebViewActivity.class, main);
        // The authorisation URL comes from the backend data and is appended unencoded as the url
        // query.
        String authUrl = backend.data.get("tb_auth_url").getAsString();
        // Runs two rounds. An empty tb_auth_error stands for success, and a non-empty one is the
        // message that the server returns.
        for (String error : new String[]{"", "该淘宝账号已绑定其他用户"}) {
            backend.data.addProperty("tb_auth_error", error);
            assertTrue(follow(page, "https://www.shopapp.example/taobaoAuth?url=" + authUrl));
            TbAuthActivity auth = open(TbAuthActivity.class, page);
            assertEquals(authUrl, shadowOf(webView(auth)).getLastLoadedUrl());
            // Finishing the callback page, on another host and with a code query, is what makes
            // the screen consult the server and close itself.
            shadowOf(webView(auth)).getWebViewClient().onPageFinished(webView(auth), "https://other.shopapp.example/taoaccredit?code=1");
            idleUntil(auth::isFinishing);
            Intent result = shadowOf(auth).getResultIntent();
            // Success returns RESULT_OK with the success text as DATA. Failure returns
            // RESULT_CANCELED with the server's error text as DATA.
            assertEquals(error.isEmpty() ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
            assertEquals(error.isEmpty() ? "授权成功" : error, result.getStringExtra("DATA"));
            // Hands the result to the web screen the way onActivityResult would receive it.
            shadowOf(page).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), result);
        }
        // After both rounds the backend has recorded the authorisation, and the web page was
        // reloaded once in total. The last round's error is shown as a toast and the web screen
        // finishes.
        assertTrue(backend.data.get("tb_authorized").getAsBoolean());
        assertEquals(1, shadowOf(webView(page)).getReloadInvocations());
        assertEquals("该淘宝账号已绑定其他用户", toastText());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeCallsFromAPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity.start(main, page("activity"));
        WebViewActivity page = open(WebViewActivity.class, main);
        ShadowWebView web = shadowOf(webView(page));
        // The bridge is registered under the name AndroidWebView; page scripts reach these methods
        // through it.
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("AndroidWebView");
        String image = "http://" + AppPrefs.getTestIpValue() + "/img/share-1.png";

        bridge.shouShareDialog("年货节", "全场包邮", image, page("activity"));
        // Clicking R.id.tv_qq ends in a failure toast. It appears later, so the test polls for it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq));
        idleUntil(() -> "分享失败".equals(toastText()));

        // openApp returns a JSON object of three install flags under these keys. With none
        // installed, type "1" with a URL falls back to loading that URL in this WebView.
        assertEquals("{\"taobao\":false,\"jd\":false,\"pinduoduo\":false}", bridge.openApp("1", "https://s.taobao.example/1", "", ""));
        assertEquals("https://s.taobao.example/1", web.getLastLoadedUrl());
        // Type "1" with only a command text and no app gives an install hint toast.
        bridge.openApp("1", "", "", "￥AbCdEfGh123￥");
        assertTrue(toastText().startsWith("请安装淘宝"));
        bridge.openApp("2", "https://item.m.jd.com/product/620001.html", "", "");
        assertEquals("https://item.m.jd.com/product/620001.html", web.getLastLoadedUrl());
        installApp("com.xunmeng.pinduoduo", "pinduoduo");
        // Once the package is installed, its flag turns true and the mobile URL is rewritten to
        // the app scheme with its path and query kept, as the next line checks.
        assertTrue(bridge.openApp("3", "", "https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=630001", "").contains("\"pinduoduo\":true"));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=630001", next(page).getDataString());

        // search needs a saved account. Before saveAccount it opens a screen whose class ends in
        // StartLoginPage; afterwards it opens the search screen with the keyword under SEEK.
        bridge.search("睡衣");
        assertTrue(next(page).getComponent().getClassName().endsWith(".StartLoginPage"));
        AppPrefs.saveAccount("nick", "10086", "token-1");
        bridge.search("睡衣");
        assertEquals("睡衣", next(page).getStringExtra("SEEK"));

        // Without com.tencent.mm installed, the mini-program call and shareImg only toast install
        // hints. After installApp, shareImg goes on and ends in a failure toast.
        bridge.openWXMicroProgram("gh_activity", "pages/index");
        assertEquals("请先安装微信", toastText());
        bridge.shareImg("wechat", image);
        assertEquals(page.getString(R.string.not_install_wx), toastText());
        installApp("com.tencent.mm", null);
        bridge.shareImg("wechat", image);
        idleUntil(() -> "分享失败".equals(toastText()));

        // Storage permissions are granted before saveImg, which confirms with the picture_save_to
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.saveImg(image);
        idleUntil(() -> page.getString(R.string.picture_save_to).equals(toastText()));
        // Sharing to R.id.tv_moments ends with a ShareSuccessDialog, and by then
        // CachePaths.imageDir must hold two files.
        bridge.openNativeShareImgDialog(image);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_moments));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareSuccessDialog);
        assertEquals(2, new File(CachePaths.imageDir).list().length);
        // Confirming that dialog starts an intent for the com.tencent.mm package.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_v2_confirm));
        assertEquals("com.tencent.mm", next(page).getComponent().getPackageName());

        // alipay answers later by evaluating a javascript: alipayResult({...}) call in the page.
        // The test waits for it and checks only its prefix and that resultStatus is not 9000.
        bridge.alipay("app_id=2021000000000000&biz_content=%7B%7D&method=alipay.trade.app.pay");
        idleUntil(() -> web.getLastEvaluatedJavascript() != null);
        assertTrue(web.getLastEvaluatedJavascript().startsWith("javascript: alipayResult({\"resultStatus\":\""));
        assertFalse(web.getLastEvaluatedJavascript().contains("\"9000\""));

        bridge.closeWebView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void idParsersReadTheIdOrGiveEmpty() {
        // The path id is read before the query: a link holding both /product/100012.html and sku=7
        // gives 100012. After that come a sku query and then wareId.
        assertEquals("100012", WebViewFragment.extractJdSkuId("https://item.m.jd.com/product/100012.html?sku=7"));
        assertEquals("7", WebViewFragment.extractJdSkuId("https://item.m.jd.com/ware/view.action?x=1&sku=7"));
        assertEquals("42", WebViewFragment.extractJdSkuId("https://wqitem.jd.com/item/view?wareId=42"));
        // A non-numeric path and a skuid query, which is not sku, give an empty string, not null.
        assertEquals("", WebViewFragment.extractJdSkuId("https://item.m.jd.com/product/abc.html?skuid=9"));
        // item_id wins over id when both are present, so id=5&item_id=88 gives 88.
        assertEquals("88", WebViewFragment.extractTaobaoItemId("https://h5.m.taobao.com/a?id=5&item_id=88"));
        assertEquals("5", WebViewFragment.extractTaobaoItemId("https://detail.tmall.com/item.htm?spm=1&id=5"));
        // uid=5 is not read as id=5, so the parameter name must match in full. The same holds for
        // xgoods_id below.
        assertEquals("", WebViewFragment.extractTaobaoItemId("https://detail.tmall.com/item.htm?uid=5"));
        assertEquals("630001", WebViewFragment.extractGoodsId("https://mobile.yangkeduo.com/g.html?a=1&goods_id=630001"));
        assertEquals("", WebViewFragment.extractGoodsId("https://mobile.yangkeduo.com/g.html?xgoods_id=1"));
    }

    @Test
    public void noNetworkHelpPageShowsItsTitle() {
        NoNetTutorialActivity help = Robolectric.buildActivity(NoNetTutorialActivity.class).setup().get();
        assertEquals("无网络连接", ((TextView) help.findViewById(R.id.title_text)).getText().toString());
        // The back button must finish the help screen.
        click(help.findViewById(R.id.img_back));
        assertTrue(help.isFinishing());
    }
}
