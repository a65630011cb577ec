/*
 * Offers three helpers: random hex tokens, MD5 hex digests, and AES string encryption in CBC mode
 * with PKCS5 padding. encryptAes turns text into bytes and encrypts them through aesEncrypt, using
 * the seed string's own bytes as the key, then Base64-encodes the result. decryptAes runs the same
 * steps in reverse, so both sides must use the same seed. Every public method catches its own
 * exceptions, prints them and returns null, except md5Hex, which returns whatever hex it had
 * built. toHexString and appendHexByte produce the uppercase hex used for random tokens.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Indexed by a nibble value from 0 to 15, so each byte becomes two uppercase characters.
     */
    private static final String HEX_CHARS = "0123456789ABCDEF";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";
    private static final String SHA1_PRNG_ALGORITHM = "SHA1PRNG";

    /**
     * Fills 20 random bytes and hex-encodes them, so a result is always 40 characters long; any
     * failure returns null.
     */
    public static String generateRandomHex() {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(SHA1_PRNG_ALGORITHM);
            byte[] bytes = new byte[20];
            secureRandom.nextBytes(bytes);
            return toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty string for null or empty text. Each digest byte is masked to 0..255 and
     * padded to two lowercase digits, so -1 gives "ff" and 10 gives "0a", and a digest is 32
     * characters. The text is encoded with the platform default charset.
     */
    public static String md5Hex(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String str = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            for (byte b : messageDigest.digest(text.getBytes())) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                str = str + hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Chooses the SecureRandom provider by SDK level: above M it uses a CryptoProvider instance,
     * from JELLY_BEAN_MR1 through M the provider named "Crypto", and below that the default. The
     * seed is set before the generator produces any bytes, and the key comes back as 16 raw bytes
     * because the size is 128 bits.
     */
    private static byte[] generateAesKey(byte[] seed) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM);
        SecureRandom secureRandom;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            secureRandom = SecureRandom.getInstance(SHA1_PRNG_ALGORITHM, new CryptoProvider());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            secureRandom = SecureRandom.getInstance(SHA1_PRNG_ALGORITHM, "Crypto");
        } else {
            secureRandom = SecureRandom.getInstance(SHA1_PRNG_ALGORITHM);
        }
        secureRandom.setSeed(seed);
        keyGenerator.init(128, secureRandom);
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Null or empty cleartext comes back unchanged rather than encrypted. The seed bytes are the
     * key itself, so the seed must encode to 16, 24 or 32 bytes; any other length makes init
     * throw, and null is returned.
     */
    public static String encryptAes(String seed, final String cleartext) {
        if (TextUtils.isEmpty(cleartext))
            return cleartext;
        try {
            byte[] result = aesEncrypt(seed, cleartext.getBytes());
            return Base64Encoder.encode(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static byte[] aesEncrypt(String seed, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), AES_ALGORITHM);
        // iv 为与块大小等长的全零字节数组
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        // The IV length comes from the cipher's block size, 16 bytes for AES, and aesDecrypt must
        // build the identical IV.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(clear);
    }

    /**
     * Decoded bytes become a String in the platform default charset. A wrong seed or damaged input
     * makes padding removal throw, and the method returns null.
     */
    public static String decryptAes(String seed, String source) {
        if (TextUtils.isEmpty(source))
            return source;
        try {
            byte[] enc = Base64Decoder.decode(source);
            byte[] result = aesDecrypt(seed, enc);
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] aesDecrypt(String seed, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        // The transformation, key and IV must match aesEncrypt exactly, or doFinal fails when it
        // checks the padding.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(encrypted);
    }


    /**
     * 字节数组转成16进制字符串
     *
     * @param bytes The bytes needed to transfer
     * @return The hex string with the same sequence with the bytes
     */
    private static String toHexString(byte[] bytes) {
        String result = "";
        // A null array yields an empty string, not an exception.
        if (bytes == null)
            return result;
        // Sized for exactly two characters per byte.
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            appendHexByte(stringBuffer, b);
        }
        result = stringBuffer.toString();
        return result;
    }

    /**
     * 将byte转成16进制字符串追加在StringBuffer后面
     */
    private static void appendHexByte(StringBuffer stringBuffer, byte b) {
        // The shift sign-extends negative bytes, so the mask keeps only the high nibble. For b =
        // -1, (-1 >> 4) & 0x0f is 15, giving 'F', and the low nibble also gives 'F', so the pair
        // is "FF".
        stringBuffer.append(HEX_CHARS.charAt(b >> 4 & 0x0f));
        stringBuffer.append(HEX_CHARS.charAt(b & 0x0f));
    }


}
