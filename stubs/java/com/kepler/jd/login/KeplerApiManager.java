package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONException;

/**
 * Plain stand-in for the JD Kepler SDK: with no Kepler SDK and no JD app here, openJDUrlPage cannot
 * hand the page on and throws KeplerBufferOverflowException at once, so the callers' own fallback
 * (the in-app WebViewActivity) runs. JSONException is declared, as the callers catch it.
 */
public class KeplerApiManager {

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openJDUrlPage(String url, KeplerAttachParameter parameter, Context context,
                              OpenAppAction action, int timeout)
            throws KeplerBufferOverflowException, JSONException {
        throw new KeplerBufferOverflowException("JD Kepler is not available: " + url);
    }
}
