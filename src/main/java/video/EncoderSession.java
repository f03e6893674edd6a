/*
 * Encoding session that can be ended through terminate.
 */
package video;

public interface EncoderSession {
    void terminate();
}
