package unnamed;

/**
 * The RequestConfig of a screen's first paint: what the cache holds for the user.
 */
public class RequestConfigs {

    public static RequestConfig defaultConfig() {
        // Cache only, so the first paint waits on no server answer. The request type is 1.
        return new RequestConfig.Builder().cacheMode(RequestConfig.CACHE_ONLY).requestType(1).build();
    }
}
