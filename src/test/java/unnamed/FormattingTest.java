/*
 * Exercises the number, time and price helpers, the price and commission getters of GoodsInfo, and
 * an RSA round trip through RsaUtils. Gson builds two GoodsInfo objects from lenient JSON. The
 * first has only price, coupon and rate, so the getters must derive their values; the second
 * carries the server's values, which the getters must return as given. The RSA test sets RsaUtils'
 * static PUBLIC_KEY before encrypting, because the public-key methods take no key argument.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.bfb.AppTest;
import com.app.bfb.goods.entities.GoodsInfo;
import com.google.gson.Gson;

import org.junit.Test;

import java.security.KeyPair;

public class FormattingTest extends AppTest {

    @Test
    public void numbersTimesAndGoodsPrices() {
        assertEquals("1.5", NumberFormatter.trimTrailingZeros("1.50"));
        assertEquals("100", NumberFormatter.trimTrailingZeros("100"));
        assertEquals("0.2", NumberFormatter.subtractDecimal(0.3, 0.1));
        // formatTenThousand divides by 10000 and keeps at most the given decimals, dropping
        // trailing zeros: 125000 gives 12.5万 and 120000 gives 12万. 9999 and 12000.5 come back
        // unchanged.
        assertEquals("12.5万", NumberFormatter.formatTenThousand("125000", 1));
        assertEquals("12万", NumberFormatter.formatTenThousand("120000", 1));
        assertEquals("20万", NumberFormatter.formatTenThousand("200000", 0));
        assertEquals("9999", NumberFormatter.formatTenThousand("9999", 1));
        assertEquals("12000.5", NumberFormatter.formatTenThousand("12000.5", 1));
        assertEquals("3.46", NumberFormatter.formatPrice("3.456"));
        assertEquals("10.04", NumberFormatter.formatSmartPrice("10.04"));
        assertEquals("10", NumberFormatter.formatSmartPrice("10.05"));
        // isZero also accepts negative zero.
        assertTrue(NumberFormatter.isZero(-0.0));

        // The timestamp is in seconds and must be within one second of the system clock.
        assertTrue(Math.abs(TimeUtils.currentTimestampSeconds() - System.currentTimeMillis() / 1000) <= 1);

        GoodsInfo rated = new Gson().fromJson("{price:30,coupon_price:5,tkRate:20}", GoodsInfo.class);
        // Without use_coupon_price, the price after the coupon is 30 - 5 = 25. tkRate 20 is a
        // percentage, so the rate is 0.2, and with a tao rate of 0.5 the commission is 25 × 0.2 ×
        // 0.5 = 2.5.
        assertEquals(25.0, rated.getUseCouponPrice(), 0);
        assertEquals(0.2, rated.getCommissionRate(), 1e-9);
        AppPrefs.setTaoRate(0.5f);
        assertEquals(2.5, rated.getCommission(), 1e-9);
        // When the JSON carries use_coupon_price, commission and commission_rate, the getters
        // return those instead of deriving them. is_tmall 1 makes isTMall true.
        GoodsInfo served = new Gson().fromJson("{price:30,coupon_price:5,use_coupon_price:24,commission:3.1,commission_rate:0.3,is_tmall:1}", GoodsInfo.class);
        assertEquals(24.0, served.getUseCouponPrice(), 0);
        assertEquals(3.1, served.getCommission(), 0);
        assertEquals(0.3, served.getCommissionRate(), 0);
        assertTrue(served.isTMall());
        assertFalse(rated.isTMall());
    }

    @Test
    public void rsaRoundTrips() {
        KeyPair pair = RsaUtils.generateKeyPair();
        String publicKey = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        String privateKey = android.util.Base64.encodeToString(pair.getPrivate().getEncoded(), android.util.Base64.NO_WRAP);
        RsaUtils.PUBLIC_KEY = publicKey;
        // A long text of multibyte characters, which both directions must restore exactly.
        String text = "用户路径".repeat(20);

        assertEquals(text, RsaUtils.decryptWithPrivateKey(RsaUtils.encryptWithPublicKey(text), privateKey));
        assertEquals(text, RsaUtils.decryptWithPublicKey(RsaUtils.encryptWithPrivateKey(text, privateKey)));
    }
}
