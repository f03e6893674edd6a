/*
 * Receives a successful result through success and a failure through error.
 */
package results;

public interface ReplyTarget {
    void success(Object result);

    void error(Throwable error);
}
