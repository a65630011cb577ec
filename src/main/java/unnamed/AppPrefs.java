/*
 * Keeps the app's small persistent settings in one private SharedPreferences file named by
 * sharedPrefsName, each value under its own key, with a default returned when the key is absent.
 * Most methods open the file through MainApplication.instance and write with apply(), which
 * updates the in-memory copy at once and writes to disk in the background. The methods near the
 * end go through SPUtils with the same file name instead. Three account values are stored
 * encrypted through CryptoUtils, and a whole ConfigurationInfo is saved as JSON that each config
 * getter parses again, falling back to CacheUtils when the saved JSON lacks the wanted part.
 */
package unnamed;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.entities.AdvertisementInfo;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import java.util.List;

public class AppPrefs {

    private static final String shareConfigTb = "share_config_tb";
    private static final String shareConfigJd = "share_config_jd";
    private static final String shareConfigPdd = "share_config_pdd";
    private static final String imgShowNum = "img_show_num";
    private static final String advertisement = "advertisement";
    private static final String personalized = "personalized";

    /**
     * Name of the single preferences file. Both the getSharedPreferences calls and the
     * SPUtils.getInstance calls pass it, so keys written by either route share one namespace and
     * must not collide.
     */
    public static final String sharedPrefsName = "info";

    public static final String openTb = "open_tb";

    public static final String tbNick = "tb_nick";

    public static final String tbAuthTime = "tb_auth_time";

    public static final String tbBuyAuth = "tb_buy_auth";

    public static final String tbShareAuth = "tb_share_auth";

    public static final String tbShareAuthToast = "tb_share_auth_toast";

    public static final String newUserNotice = "new_user_notice";

    public static final String lastLoginType = "last_login_type";

    public static final String configLastModifiedTime = "config_last_modified_time";
    public static final String taoRate = "tao_rate";

    private static final String choicenessSwitch = "choiceness_switch";
    private static final String incomeSwitch = "income_switch";
    private static final String systemSwitch = "system_switch";
    private static final String addTime = "add_time";
    private static final String showNext = "show_next";
    private static final String versions = "versions";
    private static final String openAppTime = "open_app_time";
    private static final String seekClipboardContent = "seek_clipboard_content";
    private static final String downloadApkSize = "download_apk_size";
    private static final String tbIndentCookie = "tb_indent_cookie";
    private static final String showPrivacyDialog = "show_privacy_dialog";
    private static final String hasShownPrivacyDialogVersionCode = "has_shown_privacy_dialog_version_code";

    private static final String testUa = "test_ua";
    private static final String testIp = "test_ip";
    private static final String firstEnterInform = "first_enter_inform";

    /**
     * Each value is passed to CryptoUtils.encryptAes together with a MainApplication field, and
     * that same field is also its preference key. The getters below use the same field to look the
     * value up and to decrypt it, so changing one of those fields strands values saved earlier.
     * All three puts go through one editor and one apply(), so they land together.
     */
    public static void saveAccount(String nick, String uid, String tbAuth){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        String nickValue = CryptoUtils.encryptAes(MainApplication.userName, nick);
        String uidValue = CryptoUtils.encryptAes(MainApplication.uid, uid);
        String authValue = CryptoUtils.encryptAes(MainApplication.accessToken, tbAuth);

        editor.putString(MainApplication.userName, nickValue);
        editor.putString(MainApplication.uid, uidValue);
        editor.putString(MainApplication.accessToken, authValue);
        editor.apply();
    }

    /**
     * Reads the userName key. When saveAccount has never run, the empty default still goes through
     * decryptAes, and the result is whatever that returns for it.
     */
    public static String getTbNick() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        String nick = sp.getString(MainApplication.userName, "");
        String decryptNick = CryptoUtils.decryptAes(MainApplication.userName, nick);
        return decryptNick;
    }

    /**
     * Reads the key named by MainApplication.uid, which saveAccount fills from its uid argument,
     * and decrypts it with the same field.
     */
    public static String getTbAuthTime() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        String authTime = sp.getString(MainApplication.uid, "");
        String decryptAuthTime = CryptoUtils.decryptAes(MainApplication.uid, authTime);
        return decryptAuthTime;
    }

    /**
     * Reads the key named by MainApplication.accessToken, which saveAccount fills from its tbAuth
     * argument.
     */
    public static String getTbBuyAuth() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        String buyAuth = sp.getString(MainApplication.accessToken, "");
        String decryptBuyAuth = CryptoUtils.decryptAes(MainApplication.accessToken, buyAuth);
        return decryptBuyAuth;
    }

    public static void setTaoRate(float rate) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(taoRate, rate);
        editor.apply();
    }

    /**
     * Falls back to 0.45 until setTaoRate has stored a value.
     */
    public static float getTaoRate() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getFloat(taoRate, 0.45f);
    }

    /**
     * Checks only that the key exists, without decrypting it, so this is true after any
     * saveAccount call whatever tbAuth held. No method in this class removes the key.
     */
    public static boolean hasTbBuyAuth() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.contains(MainApplication.accessToken);
    }

    /**
     * The parameter is a boxed Boolean and is unboxed for putBoolean, so passing null throws a
     * NullPointerException.
     */
    public static void setChoicenessSwitch(Boolean on) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(choicenessSwitch, on);
        editor.apply();
    }

    /**
     * Like the income and system switches below, this defaults to true, so on a fresh install all
     * three read as on.
     */
    public static Boolean getChoicenessSwitch() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getBoolean(choicenessSwitch, true);
    }

    public static void setIncomeSwitch(Boolean on) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(incomeSwitch, on);
        editor.apply();
    }

    public static Boolean getIncomeSwitch() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getBoolean(incomeSwitch, true);
    }

    public static void setSystemSwitch(Boolean on) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(systemSwitch, on);
        editor.apply();
    }

    public static Boolean getSystemSwitch() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getBoolean(systemSwitch, true);
    }

    public static void setAddTime(String text) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(addTime, text);
        editor.apply();
    }

    public static String getAddTime() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getString(addTime, "");
    }

    /**
     * Stored as a plain int; getShowNext returns 0 until this is called.
     */
    public static void setShowNext(int paramInt) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(showNext, paramInt);
        editor.apply();
    }

    public static int getShowNext() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getInt(showNext, 0);
    }

    public static void setVersions(String text) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(versions, text);
        editor.apply();
    }

    /**
     * Returns "" when setVersions has never stored a value.
     */
    public static String getVersions() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getString(versions, "");
    }

    public static void setOpenAppTime(long time) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(openAppTime, time);
        editor.apply();
    }

    /**
     * Returns 0 when no open time has been recorded.
     */
    public static long getOpenAppTime() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getLong(openAppTime, 0);
    }

    public static void setSeekClipboardContent(String text) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The stored text has its trailing newlines stripped, so the getter returns the stripped
        // form. Text copied from the clipboard must be stripped the same way before it can match
        // the stored value.
        String content = StringValidator.stripTrailingNewlines(text);
        editor.putString(seekClipboardContent, content);
        editor.apply();
    }

    public static String getSeekClipboardContent() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getString(seekClipboardContent, "");
    }

    public static void setDownloadApkSize(long size) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(downloadApkSize, size);
        editor.apply();
    }

    /**
     * Returns a boxed Long, so the 0L default for an absent key is autoboxed.
     */
    public static Long getDownloadApkSize() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getLong(downloadApkSize, 0L);
    }

    public static void setTbIndentCookie(String text) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(tbIndentCookie, text);
        editor.apply();
    }

    /**
     * Stored and returned as plain text; the default is "".
     */
    public static String getTbIndentCookie() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getString(tbIndentCookie, "");
    }

    /**
     * Only ever writes true, and no method in this class sets the key back to false.
     */
    public static void markNewUserNoticeShown(){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(newUserNotice, true);
        editor.apply();
    }

    /**
     * Returns false on a fresh install and true only after markNewUserNoticeShown has run.
     */
    public static boolean isNewUserNotice(){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getBoolean(newUserNotice, false);
    }

    // 保存配置最后修改时间
    public static void setConfigLastModifiedTime(String time){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(configLastModifiedTime, time);
        editor.apply();
    }

    // 获取配置最后修改时间
    public static String getConfigLastModifiedTime(){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        // Returns "" when no time has been saved.
        return sp.getString(configLastModifiedTime, "");
    }

    /**
     * 标志隐私政策弹框显示过的已经是当前新的版本了
     *
     * @param versionCode 当前版本号
     */
    public static void setHasShownPrivacyDialogVersionCode(int versionCode) {

        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(hasShownPrivacyDialogVersionCode, versionCode);
        editor.apply();
    }

    /**
     * 获取之前存的已经显示过隐私政策的版本
     *
     * @return 隐私政策弹框被显示过的版本号
     */
    public static int getHasShownPrivacyDialogVersionCode() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        // Returns 0 when nothing has been recorded. Android version codes are positive, so
        // comparing against the running version code treats that case as not yet shown.
        return sp.getInt(hasShownPrivacyDialogVersionCode, 0);
    }

    /**
     * The whole object is serialized to JSON under the literal key "config", replacing any earlier
     * copy. The five getters below each parse this string again on every call.
     */
    public static void saveConfiguration(ConfigurationInfo configurationInfo){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String data = gson.toJson(configurationInfo);
        editor.putString("config", data);
        editor.apply();
    }

    /**
     * Lookup order: if the saved config is non-empty and parses to an object whose
     * thirdparty_scheme is set, that value is returned. If the string is empty, parses to null, or
     * lacks the field, CacheUtils supplies the value. If parsing or CacheUtils throws, the
     * exception is printed and null is returned.
     */
    public static ConfigurationInfo.ThirdPartyScheme getThirdPartyScheme(){
        StringBuilder temp = new StringBuilder();
        ConfigurationInfo.ThirdPartyScheme thirdPartyScheme = null;
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("config", ""));

            // TextUtils.isEmpty accepts the StringBuilder as a CharSequence, so an absent key,
            // which reads back as the "" default, skips parsing.
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                ConfigurationInfo configurationInfo = gson.fromJson(temp.toString(), ConfigurationInfo.class);
                if (configurationInfo != null && configurationInfo.thirdparty_scheme != null) {
                    thirdPartyScheme = configurationInfo.thirdparty_scheme;
                }else
                    thirdPartyScheme = CacheUtils.getThirdPartyScheme();
            }else
                thirdPartyScheme = CacheUtils.getThirdPartyScheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thirdPartyScheme;
    }

    /**
     * Same lookup order as getThirdPartyScheme, for seek_word_regex, falling back to
     * CacheUtils.getSeekWordRegex.
     */
    public static ConfigurationInfo.SeekWordRegex getSeekWordRegex(){
        StringBuilder temp = new StringBuilder();
        ConfigurationInfo.SeekWordRegex seekWordRegex = null;
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("config", ""));
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                ConfigurationInfo configurationInfo = gson.fromJson(temp.toString(), ConfigurationInfo.class);
                if (null != configurationInfo && configurationInfo.seek_word_regex != null) {
                    seekWordRegex = configurationInfo.seek_word_regex;
                }else
                    seekWordRegex = CacheUtils.getSeekWordRegex();
            }else
                seekWordRegex = CacheUtils.getSeekWordRegex();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seekWordRegex;
    }


    /**
     * Same lookup order, for tb_precise_seek. The pdd and jd getters below differ only in the
     * field read and the CacheUtils method used as fallback.
     */
    public static ConfigurationInfo.PreciseSeek getTbPreciseSeek(){
        StringBuilder temp = new StringBuilder();
        ConfigurationInfo.PreciseSeek seekValue = null;
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("config", ""));
            if(!TextUtils.isEmpty(temp)){
                Gson gson = new Gson();
                ConfigurationInfo bean = gson.fromJson(temp.toString(), ConfigurationInfo.class);
                if(null != bean && null != bean.tb_precise_seek) {
                    seekValue = bean.tb_precise_seek;
                }else
                    seekValue = CacheUtils.getTbPreciseSeek();
            }else
                seekValue = CacheUtils.getTbPreciseSeek();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seekValue;
    }

    /**
     * Reads pdd_precise_seek with CacheUtils.getPddPreciseSeek as fallback. Malformed JSON yields
     * null here rather than the fallback.
     */
    public static ConfigurationInfo.PreciseSeek getPddPreciseSeek(){
        StringBuilder temp = new StringBuilder();
        ConfigurationInfo.PreciseSeek seekValue = null;
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("config", ""));
            if(!TextUtils.isEmpty(temp)){
                Gson gson = new Gson();
                ConfigurationInfo bean = gson.fromJson(temp.toString(), ConfigurationInfo.class);
                if(null != bean && null != bean.pdd_precise_seek) {
                    seekValue = bean.pdd_precise_seek;
                }else
                    seekValue = CacheUtils.getPddPreciseSeek();
            }else
                seekValue = CacheUtils.getPddPreciseSeek();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seekValue;
    }

    /**
     * Reads jd_precise_seek with CacheUtils.getJdPreciseSeek as fallback.
     */
    public static ConfigurationInfo.PreciseSeek getJdPreciseSeek(){
        StringBuilder temp = new StringBuilder();
        ConfigurationInfo.PreciseSeek seekValue = null;
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("config", ""));
            if(!TextUtils.isEmpty(temp)){
                Gson gson = new Gson();
                ConfigurationInfo bean = gson.fromJson(temp.toString(), ConfigurationInfo.class);
                if(null != bean && null != bean.jd_precise_seek) {
                    seekValue = bean.jd_precise_seek;
                }else
                    seekValue = CacheUtils.getJdPreciseSeek();
            }else
                seekValue = CacheUtils.getJdPreciseSeek();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seekValue;
    }

    /**
     * Returns the h5_url list from the saved config, else CacheUtils.getH5Urls. The result is null
     * only when an exception was caught or the fallback itself gave null.
     */
    public static List<ConfigurationInfo.H5Url> getH5Urls(){
        StringBuilder temp = new StringBuilder();
        List<ConfigurationInfo.H5Url> H5Urls = null;
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("config", ""));
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                ConfigurationInfo configurationInfo = gson.fromJson(temp.toString(), ConfigurationInfo.class);
                if(null != configurationInfo && configurationInfo.h5_url != null) {
                    H5Urls = configurationInfo.h5_url;
                }else
                    H5Urls = CacheUtils.getH5Urls();
            }else
                H5Urls = CacheUtils.getH5Urls();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return H5Urls;
    }

    /**
     * Stored under its own "tabBar" key, independent of the "config" JSON, so saveConfiguration
     * does not change it.
     */
    public static void saveTabBar(ConfigurationInfo.TabBar tabBar){
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String data = gson.toJson(tabBar);
        editor.putString("tabBar", data);
        editor.apply();
    }

    /**
     * Unlike the config getters, there is no CacheUtils fallback: null comes back when nothing was
     * saved or the JSON fails to parse, so callers must handle null.
     */
    public static @Nullable ConfigurationInfo.TabBar getTabBar(){
        ConfigurationInfo.TabBar tabBars = null;
        StringBuilder temp = new StringBuilder();
        try {
            SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
            temp.append(sp.getString("tabBar", ""));
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                tabBars = gson.fromJson(temp.toString(), ConfigurationInfo.TabBar.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tabBars;
    }

    public static void setTestUa(String text) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(testUa, text);
        editor.apply();
    }

    /**
     * Returns "" when no test user agent has been set.
     */
    public static String getTestUaValue() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getString(testUa, "");
    }

    public static void setTestIp(String text) {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(testIp, text);
        editor.apply();
    }

    /**
     * Returns "" when no test IP has been set.
     */
    public static String getTestIpValue() {
        SharedPreferences sp = MainApplication.instance.getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        return sp.getString(testIp, "");
    }

    /**
     * Writes through SPUtils to the file named by sharedPrefsName. setFirstEnterInformSpu writes
     * the same key, so the two pairs of methods read and write one value.
     */
    public static void setFirstEnterInform(boolean firstEnter) {
        SPUtils.getInstance(sharedPrefsName).put(firstEnterInform, firstEnter);
    }

    /**
     * Defaults to true when the key is absent.
     */
    public static Boolean getFirstEnterInform() {
        return SPUtils.getInstance(sharedPrefsName).getBoolean(firstEnterInform, true);
    }

    public static void setShareConfigTb(int type) {
        SPUtils.getInstance(sharedPrefsName).put(shareConfigTb, type);
    }

    /**
     * SPUtils.getInt without a default gives -1 for an absent key, which maps to 2. For example,
     * nothing stored gives 2, and a stored 1 gives 1. A stored -1 also reads back as 2.
     */
    public static int getShareConfigTb() {
        int type = SPUtils.getInstance(sharedPrefsName).getInt(shareConfigTb);
        return type == -1 ? 2 : type;
    }

    public static void setShareConfigJd(int type) {
        SPUtils.getInstance(sharedPrefsName).put(shareConfigJd, type);
    }

    /**
     * Same mapping as the Tb getter: an absent or -1 value becomes 2.
     */
    public static int getShareConfigJd() {
        int type = SPUtils.getInstance(sharedPrefsName).getInt(shareConfigJd);
        return type == -1 ? 2 : type;
    }

    public static void setShareConfigPdd(int type) {
        SPUtils.getInstance(sharedPrefsName).put(shareConfigPdd, type);
    }

    /**
     * Same mapping: an absent or -1 value becomes 2.
     */
    public static int getShareConfigPdd() {
        int type = SPUtils.getInstance(sharedPrefsName).getInt(shareConfigPdd);
        return type == -1 ? 2 : type;
    }

    /**
     * Same key and default as setFirstEnterInform and getFirstEnterInform.
     */
    public static void setFirstEnterInformSpu(boolean firstEnter) {
        SPUtils.getInstance(sharedPrefsName).put(firstEnterInform, firstEnter);
    }

    public static Boolean getFirstEnterInformSpu() {
        return SPUtils.getInstance(sharedPrefsName).getBoolean(firstEnterInform, true);
    }

    /**
     * Serialized with Gson and stored as a JSON string; getAdvertisement parses it back.
     */
    public static void saveAdvertisement(AdvertisementInfo info) {
        Gson gson = new Gson();
        String json = gson.toJson(info);
        SPUtils.getInstance(sharedPrefsName).put(advertisement, json);
    }

    public static void setImgShowNum(String url, int num) {
        // The key is the prefix with the url appended directly, for example "img_show_num" +
        // "a.png" becomes "img_show_numa.png", giving one counter per URL. getImgShowNum returns 0
        // for a URL never counted.
        SPUtils.getInstance(sharedPrefsName).put(imgShowNum + url, num);
    }

    public static int getImgShowNum(String url) {
        return SPUtils.getInstance(sharedPrefsName).getInt(imgShowNum + url, 0);
    }

    public static void setPersonalized(boolean personalizedEnabled) {
        SPUtils.getInstance(sharedPrefsName).put(personalized, personalizedEnabled);
    }

    /**
     * Defaults to true when setPersonalized has never been called.
     */
    public static boolean isPersonalized() {
        return SPUtils.getInstance(sharedPrefsName).getBoolean(personalized, true);
    }

    /**
     * Returns the parsed object from inside the try. It returns null when nothing was saved or
     * when the stored JSON throws while parsing.
     */
    public static AdvertisementInfo getAdvertisement() {
        StringBuilder temp = new StringBuilder();
        try {
            temp.append(SPUtils.getInstance(sharedPrefsName).getString(advertisement, ""));
            if (!TextUtils.isEmpty(temp)) {
                Gson gson = new Gson();
                AdvertisementInfo info = gson.fromJson(temp.toString(), AdvertisementInfo.class);
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
