/*
 * Callback that receives the throwable when an operation fails.
 */
package listeners;

public interface ResultListener {
    void onError(Throwable e);
}
