/*
 * Opens a Unicorn customer-service chat for the signed-in user. It fetches the user's profile from
 * the app's API, uploads it to Unicorn as visitor details, and opens the chat screen only after
 * Unicorn reports that the upload succeeded. openCustomerService drives the chain through
 * uploadUserInfo to openServiceSession. The caller's progress HUD is shown at the start and
 * dismissed on every branch that ends the chain, and each failure branch also shows a toast.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

public class QiyuHelper {

    /**
     * Both requests are asynchronous, so this returns at once. The context is kept by the
     * callbacks and used only when the chat screen finally opens.
     */
    public static void openCustomerService(Context context, KProgressHUD hud) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        // These are the profile columns that uploadUserInfo and openServiceSession read
        // afterwards, group_info included for the group id.
        params.put("fields", "group_info,id,ddusername,mobile,email,realname,alipay,qq,tjrname,withdraw_money,valid_members_all,lastlogintime,regtime,user_grade,superior_role,superior_mobile");
        ApiClient
                .getInstance()
                .getUserInfo(params, new ApiCallback<BasicInfo<UsersInfoReal>>() {
                    @Override
                    public void onSuccess(BasicInfo<UsersInfoReal> data) {
                        // The boolean result and the callback are handled separately: a false
                        // result counts as an immediate failure below, while the chat opens only
                        // from the callback's onSuccess.
                        final boolean isSuccess = uploadUserInfo(data, new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                hud.dismiss();
                                openServiceSession(context, data);
                            }

                            @Override
                            public void onFailed(int code) {
                                hud.dismiss();
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.qiyu_error));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                hud.dismiss();
                                ToastHelper.showToast(MainApplication.instance.getString(R.string.qiyu_error));
                            }
                        });
                        if (!isSuccess) {
                            hud.dismiss();
                            ToastHelper.showToast(MainApplication.instance.getString(R.string.qiyu_error));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        hud.dismiss();
                        // A failed profile request shows the API's own message rather than the
                        // fixed qiyu_error text.
                        ToastHelper.showToast(errorMsg);
                    }
                });
    }

    /**
     * Builds the visitor record from the profile and returns Unicorn's boolean result. It writes
     * into the passed profile: an empty or null qq becomes "-" in the caller's object as well.
     */
    public static boolean uploadUserInfo(BasicInfo<UsersInfoReal> usersInfo, RequestCallback<Void> callback) {
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = usersInfo.data.id;

        if (TextUtils.isEmpty(usersInfo.data.qq)) {
            usersInfo.data.qq = "-";
        }

        String role;
        // Grades 1, 2 and 3 each get their own role label; 0 and any other value, such as 5 or -1,
        // get the plain user label.
        switch (usersInfo.data.user_grade) {
            case 1:
                role = "银vip";
                break;
            case 2:
                role = "金vip";
                break;
            case 3:
                role = "运营商";
                break;
            case 0:
            default:
                role = "用户";
                break;
        }

        // The result is a JSON array of key/value entries: three fixed keys first, then thirteen
        // labelled entries numbered 0 to 12. quote escapes every value, so a quote or backslash in
        // a name cannot break the array, and a null field is sent as the text null. For example,
        // withdraw_money 12.5 becomes "12.5元", and superior_role R with superior_mobile M becomes
        // "R(M)". The source entry joins brand, model and Android release with slashes.
        ysfUserInfo.data = "[\n" +
                "    {\"key\":\"real_name\", \"value\":" + quote(usersInfo.data.ddusername) + "},\n" +
                "    {\"key\":\"mobile_phone\", \"value\":" + quote(usersInfo.data.mobile) + "},\n" +
                "    {\"key\":\"email\", \"value\":" + quote(usersInfo.data.email) + "},\n" +
                "    {\"index\":0, \"key\":\"group_name\", \"label\":\"所属团队\", \"value\":" + quote(usersInfo.data.group_info.group_name) + "},\n" +
                "    {\"index\":1, \"key\":\"app\", \"label\":\"APP\", \"value\":" + quote(MainApplication.instance.getString(cn.smssdk.R.string.app_name) + "V" + AppInstallChecker.getVersionName(MainApplication.instance)) + "},\n" +
                "    {\"index\":2, \"key\":\"source\", \"label\":\"来源终端\", \"value\":" + quote(Build.BRAND + "/" + Build.MODEL + "/" + Build.VERSION.RELEASE) + "},\n" +
                "    {\"index\":3, \"key\":\"realname\", \"label\":\"支付宝名字\", \"value\":" + quote(usersInfo.data.realname) + "},\n" +
                "    {\"index\":4, \"key\":\"alipay\", \"label\":\"支付宝账号\", \"value\":" + quote(usersInfo.data.alipay) + "},\n" +
                "    {\"index\":5, \"key\":\"money\", \"label\":\"余额\", \"value\":" + quote(usersInfo.data.withdraw_money + "元") + "},\n" +
                "    {\"index\":6, \"key\":\"qq\", \"label\":\"QQ\", \"value\":" + quote(usersInfo.data.qq) + "},\n" +
                "    {\"index\":7, \"key\":\"tjrname\", \"label\":\"推荐人\", \"value\":" + quote(usersInfo.data.tjrname) + "},\n" +
                "    {\"index\":8, \"key\":\"valid_members\", \"label\":\"有效用户\", \"value\":" + quote(usersInfo.data.valid_members_all) + "},\n" +
                "    {\"index\":9, \"key\":\"role\", \"label\":\"角色\", \"value\":" + quote(role) + "},\n" +
                "    {\"index\":10, \"key\":\"superior_mobile\", \"label\":\"所属上级\", \"value\":" + quote(usersInfo.data.superior_role + "(" + usersInfo.data.superior_mobile + ")") + "},\n" +
                "    {\"index\":11, \"key\":\"lastlogintime\", \"label\":\"最近登录\", \"value\":" + quote(usersInfo.data.lastlogintime) + "},\n" +
                "    {\"index\":12, \"key\":\"regtime\", \"label\":\"注册时间\", \"value\":" + quote(usersInfo.data.regtime) + "}\n" +
                "]";
        return Unicorn.setUserInfo(ysfUserInfo, callback);
    }

    /** A value as a JSON string, its quotes and backslashes escaped. */
    private static String quote(Object value) {
        return JSONObject.quote(String.valueOf(value));
    }

    private static void openServiceSession(Context context, BasicInfo<UsersInfoReal> usersInfo) {
        ConsultSource source = new ConsultSource(null, "自定义入口", null);
        SessionLifeCycleOptions sessionLifeCycleOptions = new SessionLifeCycleOptions();
        sessionLifeCycleOptions.setCanCloseSession(true).setCanQuitQueue(true).setQuitQueuePrompt("退出");
        source.sessionLifeCycleOptions = sessionLifeCycleOptions;
        // The profile's group id selects the service group that receives the chat. group_info is
        // read here as well as in uploadUserInfo, so it must be non-null in the profile.
        source.groupId = usersInfo.data.group_info.group_id;

        Unicorn.openServiceActivity(context, "爱客宝", source);
    }
}
