/*
 * Static helpers that pass a result or an error straight to a reply target.
 */
package results;

public final class Replies {
    private Replies() {
    }

    public static void succeed(Object result, ReplyTarget target) {
        target.success(result);
    }

    public static void fail(Throwable error, ReplyTarget target) {
        target.error(error);
    }
}
