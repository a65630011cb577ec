/*
 * Writes text to or clears the system clipboard, reporting any failure to Bugly, and launches
 * other apps by package name.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        // A failure in setPrimaryClip is reported through CrashReport and swallowed, so callers
        // never see it.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            cm.setPrimaryClip(ClipData.newPlainText("copy", text));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        // Outside the try, so the text is stored in AppPrefs even when the copy failed.
        AppPrefs.setSeekClipboardContent(text);
    }

    /**
     * 通过包名启动外部应用
     */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for an app that is absent or has no launcher
        // entry: then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 清空剪贴板
     */
    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Clearing sets an empty plain-text clip; unlike copyToClipboard, it leaves the
            // AppPrefs value as it was.
            cm.setPrimaryClip(ClipData.newPlainText("copy", ""));
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
