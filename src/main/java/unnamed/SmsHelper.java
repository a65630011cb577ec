package unnamed;

import android.app.Activity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * Hands the SMS SDK's answer to a code request to its screen, on the main thread: onNext once the
 * code is sent, onRetry when it is not. AREA_CODE is the area code that the phone screens send,
 * "86" until AreaSelectActivity picks another.
 */
public class SmsHelper extends EventHandler {

    /**
     * Static and mutable, so it is shared by every screen and keeps the last area code picked
     * while the process lives.
     */
    public static String AREA_CODE = "86";

    public interface Callback {
        void onNext();

        void onRetry();
    }

    private final Activity activity;
    private final Callback callback;

    public SmsHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void afterEvent(int event, final int result, Object data) {
        // The callbacks touch views, so they run on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // event is not checked, so any result other than RESULT_COMPLETE, of any event,
                // leads to onRetry.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    callback.onNext();
                } else {
                    callback.onRetry();
                }
            }
        });
    }
}
