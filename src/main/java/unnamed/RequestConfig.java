package unnamed;

/**
 * How ApiClient's observe requests of the user's data use the ObjectBox cache (cacheMode):
 * 1 the cached data only, 2 the server, whose answer is cached, or the cache when the server can't
 * be reached, 3 the cached data first when there is some, then the server, whose answer is
 * cached. The cache is kept per user; when the store can't be opened, the server alone answers
 * (mode 1 answers nothing).
 */
public class RequestConfig {

    /**
     * Values of cacheMode. build() accepts any int and checks none of them.
     */
    public static final int CACHE_ONLY = 1;
    public static final int NETWORK_ELSE_CACHE = 2;
    public static final int CACHE_THEN_NETWORK = 3;

    public final int cacheMode;
    public final int requestType;

    private RequestConfig(Builder builder) {
        cacheMode = builder.cacheMode;
        requestType = builder.requestType;
    }

    public static class Builder {
        /**
         * Without cacheMode(...), requests go to the server and fall back to the cache (mode 2).
         */
        private int cacheMode = NETWORK_ELSE_CACHE;
        /**
         * Stays 0 when requestType(...) is never called.
         */
        private int requestType;

        public Builder cacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public Builder requestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
