package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Package queries for the installed apps, and the hand-off of a downloaded APK to the installer.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 because only the lookup's success matters: a missing package throws
            // NameNotFoundException.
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

    /** The app's own version name ("" if the package manager doesn't know the app). */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hands the APK file to the system's package installer, through the app's file provider. */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the app's declared file provider, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // Without this grant the installer cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
