package unnamed;

import android.provider.Settings;

import com.app.bfb.base.MainApplication;

/**
 * Facts about this device.
 */
public class DeviceInfo {

    /** The device's Android ID, which stays the same for the app on this device. */
    public static String getDeviceId() {
        // Reads through MainApplication.instance, which must be set before the first call.
        return Settings.Secure.getString(MainApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
