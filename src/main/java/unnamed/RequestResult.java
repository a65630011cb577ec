package unnamed;

/**
 * The result of a CommunityShareHelper operation: its data, the server's message, whether a next
 * page follows, and its status.
 */
public class RequestResult<T> {

    public enum Status {
        SUCCESS, FAILURE, NEED_AUTH, PROCESSING
    }

    /**
     * Every field is public and unchecked, and each is null or false until it is set.
     */
    public Status status;
    public T data;
    public String message;
    public boolean hasNext;
}
