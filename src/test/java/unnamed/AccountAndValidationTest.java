/*
 * Checks how AppPrefs keeps the account and two StringValidator helpers. The account test saves a
 * nickname, time and token and reads each back. It then reads the app's shared preferences
 * directly and requires the stored token to differ from the plain one. The string test checks
 * Chinese detection, then saves a ConfigurationInfo so that getH5UrlId can match page URLs against
 * its h5_url entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.app.bfb.AppTest;
import com.app.bfb.base.MainApplication;
import com.app.bfb.user_setting.entities.ConfigurationInfo;

import org.junit.Test;

import java.util.Arrays;

public class AccountAndValidationTest extends AppTest {

    @Test
    public void accountIsKeptEncrypted() {
        // With no account saved yet, hasTbBuyAuth is false.
        assertFalse(AppPrefs.hasTbBuyAuth());
        AppPrefs.saveAccount("nick", "10086", "token-1");
        assertTrue(AppPrefs.hasTbBuyAuth());
        assertEquals("nick", AppPrefs.getTbNick());
        assertEquals("10086", AppPrefs.getTbAuthTime());
        assertEquals("token-1", AppPrefs.getTbBuyAuth());
        // What is stored is the encrypted token.
        assertNotEquals("token-1", MainApplication.instance.getSharedPreferences(AppPrefs.sharedPrefsName, 0)
                .getString(MainApplication.accessToken, null));
    }

    /** The checks that the app's screens call: a nickname's Chinese, a web page's configured H5 id. */
    @Test
    public void stringChecks() {
        assertTrue(StringValidator.containsChinese("ab中"));
        assertFalse(StringValidator.containsChinese("abc"));

        // Without a stored configuration no page has an id.
        assertNull(StringValidator.getH5UrlId("https://h5.example/a"));
        ConfigurationInfo config = new ConfigurationInfo();
        config.h5_url = Arrays.asList(h5("https://h5.example/a", "7"), h5("https://h5.example", "8"));
        AppPrefs.saveConfiguration(config);
        // Entries match by URL prefix. .../c only starts with the bare host entry and gets 8.
        // .../a/b starts with both entries and gets 7, the first one listed, and another host
        // matches none and gets null.
        assertEquals("7", StringValidator.getH5UrlId("https://h5.example/a/b"));
        assertEquals("8", StringValidator.getH5UrlId("https://h5.example/c"));
        assertNull(StringValidator.getH5UrlId("https://other.example/a"));
    }

    /**
     * Builds one h5_url entry by setting its public fields.
     */
    private static ConfigurationInfo.H5Url h5(String url, String id) {
        ConfigurationInfo.H5Url h5Url = new ConfigurationInfo.H5Url();
        h5Url.url = url;
        h5Url.id = id;
        return h5Url;
    }
}
