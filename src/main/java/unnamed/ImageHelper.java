/*
 * Image utilities for avatar URLs, cloud upload and saving bitmaps. Avatar URLs put the lowercase
 * HMAC-SHA1 hex of an identifier into a fixed path and add a random "v" query value.
 * uploadImageToQiniu first asks ApiClient for the upload key and token, and only then hands the
 * file to the Qiniu UploadManager. The save and download methods write into a directory they
 * create when it is missing. They return the written File, or null after printing any failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ImageHelper {

    /**
     * 生成默认头像地址
     */
    public static String buildDefaultAvatarUrl() {
        // The signed value is AppPrefs.getTbAuthTime(), and the v parameter is a random number
        // from 0 to 87887, so the URL differs between calls. If hmacSha1 returns null, the text
        // "null" ends up in the path.
        return "http://avatar.example/akb" + hmacSha1(AppPrefs.getTbAuthTime())
                + "?imageView2/1/w/300/h/300/format/webp/q/100&v=" + new Random().nextInt(88888);
    }

    /**
     * 生成用户头像地址
     */
    public static String buildAvatarUrl(String userMobile) {
        // The same mobile number always gives the same path; only the random v value changes from
        // call to call.
        return "http://avatar.example/akb" + hmacSha1(userMobile)
                + "?imageView2/1/w/300/h/300/format/webp/q/100&v=" + new Random().nextInt(88888);
    }

    /**
     * 上传头像，图片等到七牛
     *
     * @param filePath 文件路径
     */
    public static void uploadImageToQiniu(final String filePath) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // Both configuration entries are asked for in one comma-separated "name" value.
        treeMap.put("name", "qiniu_key,qiniu_token");
        ApiClient.getInstance().getConfiguration(treeMap, new ApiCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> basicResult) {
                // Only meta code 200 starts an upload; any other code shows the server's message
                // in a toast.
                if (basicResult.meta.code == 200) {
                    Configuration config = new Configuration.Builder()
                            .build();
                    UploadManager uploadManager = new UploadManager(config);
                    // The server-supplied qiniu_key is the stored object key and qiniu_token
                    // authorises the upload. The final null passes no extra upload options.
                    uploadManager.put(filePath, basicResult.results.qiniu_key, basicResult.results.qiniu_token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // The result is only logged; the caller is not told whether
                                    // the upload worked.
                                    if (info.isOK()) {
                                        Logger.i("qiniu", "Upload Success");
                                    } else {
                                        Logger.i("qiniu", "Upload Fail");
                                    }
                                    Logger.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);

                                }
                            }, null);

                } else {
                    ToastHelper.showToast(basicResult.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 用HmacSha1签名
     */
    public static String hmacSha1(final String data) {
        final String secret = "HMAC_SECRET_KEY_PLACEHOLDER";
        byte[] byteHMAC = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            // Both the key and the data are encoded as UTF-8. Null data throws inside the try, so
            // the method returns null.
            byteHMAC = mac.doFinal(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // bytesToHex returns uppercase, so this call lowercases it. A 20-byte SHA-1 MAC becomes 40
        // lowercase hex characters.
        return bytesToHex(byteHMAC).toLowerCase();
    }

    /**
     * 用于上一个方法的HmacSha1签名转Hex
     */
    public static String bytesToHex(byte[] b) {
        // Unlike toHexString in CryptoUtils, null input throws instead of giving an empty string.
        if (b == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        String hex = "";
        String byteHex = "";
        for (int n = 0; n < b.length; n++) {
            // The mask turns a signed byte into 0..255, so -86 gives "aa". Single digits such as
            // "5" are padded to "05" before the final uppercase step.
            byteHex = Integer.toHexString(b[n] & 0xFF);
            if (byteHex.length() == 1) {
                hex = hex + "0" + byteHex;
            } else {
                hex = hex + byteHex;
            }
        }
        return hex.toUpperCase();
    }

    /**
     * 保存Bitmap到本地
     */
    public static File saveBitmapAsPng(Bitmap bitmap, String name) {

        // The fixed "sampleapp" folder sits under external storage. mkdir creates only that one
        // level, and if it fails, the FileOutputStream below throws an IOException and the method
        // returns null.
        File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleapp");
        if (!sdCardDir.exists()) {
            sdCardDir.mkdir();
        }
        String fileName = name + ".png";
        File r = new File(sdCardDir, fileName);
        try {
            FileOutputStream fOut = new FileOutputStream(r);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return r;
    }

    /**
     * 保存Bitmap到本地
     *
     * @param rootPath 根目录路径
     * @param name     保存名称
     */
    public static File saveBitmapAsJpeg(Bitmap bitmap, String rootPath, String name) {
        // mkdirs also creates any missing parent folders of rootPath.
        File sdCardDir = new File(rootPath);
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }
        String fileName = name + ".jpg";
        File r = new File(sdCardDir, fileName);
        FileOutputStream fOut = null;
        try {

            fOut = new FileOutputStream(r);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing again here covers the case where compress or flush threw before the close in
            // the try; a second close on an already closed FileOutputStream does nothing.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return r;
    }


    /**
     * 将图片保存，并压缩。
     *
     * @param maxSize  ：压缩至的最大值
     */
    public static File saveBitmapCompressed(Bitmap bitmap, String rootPath, String fileName, int maxSize) {
        // fileName is used as given, with no extension added. Quality starts at 100 and drops by 5
        // while the size in whole kilobytes exceeds maxSize. For maxSize 200 with 350 KB at 100,
        // 260 KB at 95 and 190 KB at 90, the file is written at quality 90.
        ByteArrayOutputStream baos = null;
        FileOutputStream outputStream = null;
        File targetFile = null;
        try {
            File sdCardDir = new File(rootPath);
            if (!sdCardDir.exists()) {
                sdCardDir.mkdirs();
            }
            targetFile = new File(sdCardDir, fileName);
            baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Integer division rounds down, so up to 1023 bytes beyond maxSize KB still passes. If
            // no quality fits, the value drops below 0, compress throws IllegalArgumentException,
            // and the method returns null.
            while (baos.size() / 1024 > maxSize) {
                // The buffer is cleared so each size check measures only the latest encoding.
                baos.reset();
                options -= 5;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            // The file is written once, from the final buffer, so it never holds an oversized
            // attempt.
            outputStream = new FileOutputStream(targetFile);
            outputStream.write(baos.toByteArray());
            outputStream.flush();
            outputStream.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return targetFile;
    }

    /**
     * 保存Bitmap到本地
     */
    public static File downloadBitmapAsPng(String url, String name) {
        boolean isSaveSuccess = false;
        File targetFile = null;
        try {
            // Uses the same fixed external-storage folder as saveBitmapAsPng.
            File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleapp");
            if (!sdCardDir.exists()) {
                sdCardDir.mkdir();
            }
            String fileName = name + ".png";
            targetFile = new File(sdCardDir, fileName);
            HttpURLConnection
                    conn
                    =
                    (HttpURLConnection) new URL(url)
                            .openConnection();
            // The connection and both streams are closed whether the picture is saved or not.
            try (InputStream in = conn.getInputStream()) {
                // decodeStream returns null for data it cannot decode; the compress call below
                // then throws, which is caught, and the method returns null.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                try (FileOutputStream fOut = new FileOutputStream(targetFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                }
            } finally {
                // The connection is dropped even when decoding or writing throws.
                conn.disconnect();
            }
            // Set only after every step finishes, so the return below gives null on any failure.
            isSaveSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSaveSuccess ? targetFile : null;
    }
}
