package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Which shop apps are installed, for web pages: {"taobao":…,"jd":…,"pinduoduo":…}.
     */
    public static String getInstallState(Activity activity) {
        return "{\"taobao\":" + isInstalled(activity, "com.taobao.taobao")
                + ",\"jd\":" + isInstalled(activity, "com.jingdong.app.mall")
                + ",\"pinduoduo\":" + isInstalled(activity, "com.xunmeng.pinduoduo") + "}";
    }
}
