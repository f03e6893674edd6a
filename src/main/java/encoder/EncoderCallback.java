/*
 * Receives encoder errors as a code, a message and an underlying cause.
 */
package encoder;

public interface EncoderCallback {
    void reportError(int code, String message, Throwable cause);
}
