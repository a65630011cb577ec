/*
 * Declares a callback that receives a result together with its integer position.
 */
package unnamed;

/**
 * 对象回调
 */
public interface IndexedCallback<T> {

    void onResult(int position, T obj);
}
