/*
 * Checks DeepLinkParser and ClipboardUtils. parseDeepLink splits a link into a page constant and a
 * Bundle of its query parameters. A link on another host or with an unknown path maps to
 * UNKNOWN_PAGE, and a bare BASE_URL gives an empty Bundle. toPinduoduoUri turns mobile web URLs,
 * existing app URIs and bare paths into one app URI. The clipboard test copies, clears and
 * launches apps through an activity's ClipboardManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.app.bfb.AppTest;
import com.app.bfb.start_up.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LinksAndClipboardTest extends AppTest {

    @Test
    public void deepLinksNameTheirPageAndParameters() {
        Pair<String, Bundle> goods = DeepLinkParser.parseDeepLink(DeepLinkParser.BASE_URL + "/goods_detail?id=610001&laiyuan=1");
        assertEquals(DeepLinkParser.PATH_GOODS_DETAIL, goods.first);
        assertEquals("610001", goods.second.getString("id"));
        assertEquals("1", goods.second.getString("laiyuan"));
        // Parameters absent from the link are missing from the Bundle, so getString gives null.
        assertNull(goods.second.getString("goods_sign"));

        Pair<String, Bundle> command = DeepLinkParser.parseDeepLink(DeepLinkParser.BASE_URL + "/commandTransform?url=abc");
        assertEquals("abc", command.second.getString("url"));
        // The parameters are kept as they appear in the link, without any further interpretation.
        Pair<String, Bundle> pdd = DeepLinkParser.parseDeepLink(DeepLinkParser.BASE_URL + "/pinduoduoAuth?schema_url=s&mobile_url=m");
        assertEquals("s", pdd.second.getString("schema_url"));
        assertEquals("m", pdd.second.getString("mobile_url"));
        assertEquals(DeepLinkParser.UNKNOWN_PAGE, DeepLinkParser.parseDeepLink(DeepLinkParser.BASE_URL + "/nowhere").first);
        // The path alone is not enough: the same goods_detail path on another host is unknown.
        assertEquals(DeepLinkParser.UNKNOWN_PAGE, DeepLinkParser.parseDeepLink("https://other.example/goods_detail?id=1").first);
        // BASE_URL with no path and no query gives an empty Bundle.
        assertEquals(0, DeepLinkParser.parseDeepLink(DeepLinkParser.BASE_URL).second.size());

        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=1",
                DeepLinkParser.toPinduoduoUri("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=1").toString());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html", DeepLinkParser.toPinduoduoUri("pinduoduo://com.xunmeng.pinduoduo/goods.html").toString());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html", DeepLinkParser.toPinduoduoUri("goods.html").toString());
    }

    @Test
    public void clipboardCopiesClearsAndLaunchesApps() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying also saves the text in AppPrefs as the latest clipboard content.
        ClipboardUtils.copyToClipboard(activity, "￥abc￥");
        assertEquals("￥abc￥", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("￥abc￥", AppPrefs.getSeekClipboardContent());
        ClipboardUtils.clearClipboard(activity);
        // Clearing leaves an empty primary clip rather than none, so getItemAt(0) still works.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // An app that is not installed is not started.
        ClipboardUtils.launchApp(activity, "com.taobao.taobao");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the package is registered, launchApp starts an intent aimed at it.
        installApp("com.taobao.taobao", null);
        ClipboardUtils.launchApp(activity, "com.taobao.taobao");
        assertEquals("com.taobao.taobao", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
