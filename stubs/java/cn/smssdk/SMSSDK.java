package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Mob SMS SDK: the SDK's SMS service is not available here, so a request
 * for a code ends with RESULT_ERROR for every registered handler, posted to the main looper as
 * the SDK answers asynchronously.
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : new ArrayList<>(handlers)) {
                    handler.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                            new Throwable("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u670d\u52a1\u4e0d\u53ef\u7528")); // 短信验证码服务不可用
                }
            }
        });
    }
}
