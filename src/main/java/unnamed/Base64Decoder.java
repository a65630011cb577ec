/*
 * Turns Base64 text back into raw bytes using Android's decoder with the NO_WRAP flag.
 */
package unnamed;

import android.util.Base64;

public class Base64Decoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
