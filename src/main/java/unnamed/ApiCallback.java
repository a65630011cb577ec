package unnamed;

/**
 * The result of an ApiClient request, delivered on the main thread.
 */
public interface ApiCallback<T> {
    /**
     * result is never null, because an empty body is reported as a failure.
     */
    void onSuccess(T result);

    /**
     * msg may be null.
     */
    void onFailure(String msg);
}
