/*
 * RSA with PKCS#1 padding for strings. It uses either the embedded Base64 X.509 public key or a
 * caller-supplied Base64 PKCS#8 private key. Text is encoded as UTF-8 and cut into chunks of at
 * most 117 bytes. Each chunk is encrypted on its own and the results are joined and
 * Base64-encoded. Decryption splits the decoded bytes into 128-byte blocks and decrypts each one.
 * Every public method prints any exception and returns an empty string, except generateKeyPair,
 * which returns null. That method makes 1024-bit pairs, the size the block constants fit.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    private static final String CHARSET_UTF8 = "UTF-8";

    private static final String ALGORITHM_RSA = "RSA";
    private static final String TRANSFORMATION_RSA = "RSA/ECB/PKCS1Padding";
    /**
     * With DEFAULT flags, encoded output contains line breaks, and decoding accepts them.
     */
    private static int base64Flags = Base64.DEFAULT;


    /**
     * A 1024-bit key has a 128-byte modulus, and PKCS#1 padding needs 11 bytes, which leaves 117
     * bytes of data per block.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Each encrypted block is exactly the 128-byte modulus length, so ciphertext is read back in
     * 128-byte steps.
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * Public and not final, so it can be replaced at runtime; both public-key methods read it at
     * call time.
     */
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC2wm9uqzeg7qUt29Jojd4vTcqnbAbD8N45GP8b12o5+ZR3wVQedGJIzeblR9B34TgHR+ZkR907VkJqnLY4Vsg2vPdU0arwsdsVEwj2kq9+GzBiCKbXIwaX08HoBKSvYWMtGO+d6cos179MwkUg2dYWoOpFxb/ClhwtWbDAUSwt6QIDAQAB";

    public static KeyPair generateKeyPair() {

        try {
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(ALGORITHM_RSA);
            // 初始化密钥对生成器，密钥大小为1024位
            keyPairGen.initialize(1024);
            // 生成一个密钥对，保存在keyPair中
            KeyPair keyPair = keyPairGen.generateKeyPair();
            return keyPair;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when decoding or parsing fails; cipher.init then throws in the caller, which
     * returns an empty string.
     */
    private static RSAPublicKey parsePublicKey(String publicKey) {
        KeyFactory keyFactory = null;
        RSAPublicKey rsaPublicKey = null;
        try {
            keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, base64Flags));
            rsaPublicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsaPublicKey;
    }

    private static RSAPrivateKey parsePrivateKey(String privateKey) {
        KeyFactory keyFactory = null;
        RSAPrivateKey rsaPrivateKey = null;
        try {
            keyFactory = KeyFactory.getInstance(ALGORITHM_RSA);
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, base64Flags));
            // 生成私钥
            rsaPrivateKey = (RSAPrivateKey) keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rsaPrivateKey;
    }

    public static String encryptWithPublicKey(String plainTextData) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA);
            cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(PUBLIC_KEY));

            byte[] dataBytes = plainTextData.getBytes(CHARSET_UTF8);

            // For 300 bytes, the chunks are 117, 117 and 66 bytes, giving three 128-byte blocks,
            // or 384 bytes before Base64. Empty text skips the loop and encodes to an empty
            // string.
            int inputLen = dataBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count, so every chunk but the last is
                // exactly MAX_ENCRYPT_BLOCK bytes.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            return Base64.encodeToString(out.toByteArray(), base64Flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 私钥解密
     *
     * @param encryptData 已加密数据
     * @return 解密后的数据
     */
    public static String decryptWithPrivateKey(String encryptData, String privateKey) {
        // Input is expected to be whole 128-byte blocks, as made by the matching encrypt methods.
        // Blocks are decrypted one by one and their plaintexts joined before the UTF-8 decode, so
        // a character split across chunks is rebuilt.
        try {
            RSAPrivateKey rsaPrivateKey = parsePrivateKey(privateKey);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA);
            cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
            byte[] dataBytes = Base64.decode(encryptData.getBytes(), base64Flags);
            int inputLen = dataBytes.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            return new String(decryptedData, CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param privateKey 私钥
     */
    public static String encryptWithPrivateKey(String data, String privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA);
            // Uses the same chunking as encryptWithPublicKey, but with the caller's private key.
            // Output made here is read back by decryptWithPublicKey when the keys form a pair.
            cipher.init(Cipher.ENCRYPT_MODE, parsePrivateKey(privateKey));

            byte[] dataBytes = data.getBytes(CHARSET_UTF8);

            int inputLen = dataBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            return Base64.encodeToString(out.toByteArray(), base64Flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param data      已加密数据
     */
    public static String decryptWithPublicKey(String data) {

        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION_RSA);
            cipher.init(Cipher.DECRYPT_MODE, parsePublicKey(PUBLIC_KEY));
            byte[] dataBytes = Base64.decode(data.getBytes(), base64Flags);
            int inputLen = dataBytes.length;
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            return new String(decryptedData, CHARSET_UTF8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
