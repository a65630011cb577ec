/*
 * Stores the server's Last-Modified header from configuration responses in AppPrefs, and returns
 * every response unchanged.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LastModifiedInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Reads the path of the request that actually produced the response, then drops the
        // version prefix. /app/v3/configuration becomes configuration and matches;
        // /app/configuration stays unchanged and does not.
        String url = response.request().url().encodedPath().replaceFirst("/app/v\\d+/", "");
        if (TextUtils.equals(url, "configuration")) {
            String lastModifiedTime = response.header("Last-Modified");
            if (!TextUtils.isEmpty(lastModifiedTime)) {
                AppPrefs.setConfigLastModifiedTime(lastModifiedTime);
            }
        }

        return response;
    }
}
