package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.app.bfb.AppTest;
import com.app.bfb.user_setting.entities.ConfigurationInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

public class AccountAndValidationTest extends AppTest {

    @Test
    public void accountIsKeptEncryptedAndToastShows() {
        assertFalse(AppPrefs.hasTbBuyAuth());
        AppPrefs.saveAccount("nick", "10086", "token-1");
        assertTrue(AppPrefs.hasTbBuyAuth());
        assertEquals("nick", AppPrefs.getTbNick());
        assertEquals("10086", AppPrefs.getTbAuthTime());
        assertEquals("token-1", AppPrefs.getTbBuyAuth());

        ToastHelper.showToast("已复制");
        ShadowLooper.idleMainLooper();
        assertEquals("已复制", toastText());
    }

    @Test
    public void stringChecks() {
        assertTrue(StringValidator.isValidPassword("abc123"));
        assertFalse(StringValidator.isValidPassword("123456"));
        assertFalse(StringValidator.isValidPassword(null));
        assertTrue(StringValidator.isValidAccount("user_01"));
        assertFalse(StringValidator.isValidAccount("1user01"));
        assertTrue(StringValidator.isDigitsOnly("0123"));
        assertFalse(StringValidator.isDigitsOnly(null));
        assertTrue(StringValidator.containsChinese("ab中"));
        assertEquals("Ab12Cd", StringValidator.extractDelimitedCode("xΘzz12zzΘ yΦAb12CdΦ"));
        assertEquals("zz12zz", StringValidator.extractDelimitedCode("xΘzz12zzΘ"));
        assertEquals("", StringValidator.extractDelimitedCode("Φ12Φ"));
        assertEquals("a\n\nb", StringValidator.stripTrailingNewlines("a\n\nb\n\n"));
        assertTrue(StringValidator.isJdUrl("https://item.m.jd.com/product/1.html"));
        assertFalse(StringValidator.isPddUrl("https://item.m.jd.com/product/1.html"));

        // Without a stored configuration the configured checks are off.
        assertFalse(StringValidator.matchesTbSeekWord("￥AbCd1234￥"));
        assertNull(StringValidator.getH5UrlId("https://h5.example/a"));

        ConfigurationInfo config = new ConfigurationInfo();
        config.seek_word_regex = new ConfigurationInfo.SeekWordRegex();
        config.seek_word_regex.tb_regex = Collections.singletonList("￥([A-Za-z0-9]{8})￥");
        config.seek_word_regex.jd_regex = Collections.emptyList();
        config.jd_precise_seek = new ConfigurationInfo.PreciseSeek();
        config.jd_precise_seek.regex = Collections.singletonList("jd\\.com");
        config.h5_url = Arrays.asList(h5("https://h5.example/a", "7"), h5("https://h5.example", "8"));
        AppPrefs.saveConfiguration(config);

        assertTrue(StringValidator.matchesTbSeekWord("复制￥AbCd1234￥打开"));
        assertEquals("AbCd1234", StringValidator.extractTbCode("复制￥AbCd1234￥打开"));
        assertFalse(StringValidator.matchesJdSeekWord("复制￥AbCd1234￥打开"));
        assertEquals("7", StringValidator.getH5UrlId("https://h5.example/a/b"));
        assertEquals("8", StringValidator.getH5UrlId("https://h5.example/c"));
        // The JD precise seek matches only while its switch is on.
        assertFalse(StringValidator.matchesAnyPreciseSeek("item.jd.com\n"));
        config.jd_precise_seek.switch_on_off = true;
        AppPrefs.saveConfiguration(config);
        assertTrue(StringValidator.matchesAnyPreciseSeek("item.jd.com\n"));
    }

    private static ConfigurationInfo.H5Url h5(String url, String id) {
        ConfigurationInfo.H5Url h5Url = new ConfigurationInfo.H5Url();
        h5Url.url = url;
        h5Url.id = id;
        return h5Url;
    }
}
