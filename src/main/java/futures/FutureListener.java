/*
 * Combines the success callback and the error callback into one listener type.
 */
package futures;

import callbacks.ValueCallback;
import listeners.ResultListener;

public interface FutureListener extends ValueCallback, ResultListener {
}
