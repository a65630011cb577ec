/*
 * Stores and clears the signed-in user's local state. onLoginSuccess wipes the previous keys,
 * saves the new account, sets the crash-report user ID and posts LoginStateEvent(true). logout
 * removes the same keys, posts false, resets the crash-report ID to the device ID, clears push
 * tags and signs out of the Unicorn and AlibcLogin SDKs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.app.bfb.base.MainApplication;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;

public class UserSessionManager {

    /**
     * 登录成功后保存用户信息
     */
    public static void onLoginSuccess(String userName, String uid, String accessToken, Context context) {
        // Clearing first stops Taobao authorisation keys left by an earlier account from carrying
        // over to the new one.
        clearLoginInfo(context);
        AppPrefs.saveAccount(userName, uid, accessToken);
        // An empty or null uid falls back to the device ID for crash reports.
        if (!TextUtils.isEmpty(uid)) {
            CrashReport.setUserId(uid);
        } else {
            CrashReport.setUserId(DeviceInfo.getDeviceId());
        }
        EventBus.getDefault().post(new LoginStateEvent(true));
    }

    /**
     * 清除本地缓存的登录信息
     */
    public static void clearLoginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppPrefs.sharedPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(MainApplication.userName);
        editor.remove(MainApplication.uid);
        editor.remove(MainApplication.accessToken);
        editor.remove(AppPrefs.openTb);
        editor.remove(AppPrefs.tbNick);
        editor.remove(AppPrefs.tbAuthTime);
        editor.remove(AppPrefs.tbBuyAuth);
        editor.remove(AppPrefs.tbShareAuth);
        editor.remove(AppPrefs.tbShareAuthToast);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * 退出登录的完整流程
     */
    public static void logout(Context context) {
        clearLoginInfo(context);
        EventBus.getDefault().post(new LoginStateEvent(false));
        CrashReport.setUserId(DeviceInfo.getDeviceId());
        PushTagManager.clearTags(context);
        Unicorn.logout();
        Unicorn.clearCache();
        // 阿里百川注销
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
