/*
 * Callback that receives a successful result as an untyped object.
 */
package callbacks;

public interface ValueCallback {
    void onSuccess(Object result);
}
