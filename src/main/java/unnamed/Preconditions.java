/*
 * Static checks that turn bad arguments into exceptions: unreadable URLs into InvalidUrlException,
 * nulls into NullPointerException.
 */
package unnamed;

import com.app.bfb.data.InvalidUrlException;

import okhttp3.HttpUrl;

/**
 * 参数校验工具
 */
class Preconditions {

    private Preconditions() {
        throw new IllegalStateException("do not instantiation me");
    }

    /**
     * 解析 url，不合法则抛出 [InvalidUrlException]
     */
    static HttpUrl parseUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }

    static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
