/*
 * Holds one encoder callback, fixed at construction.
 */
package results;

import encoder.EncoderCallback;

public final class CallbackHolder {
    public final EncoderCallback callback;

    public CallbackHolder(EncoderCallback callback) {
        this.callback = callback;
    }
}
