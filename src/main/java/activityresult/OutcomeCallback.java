/*
 * Receives the output of a finished activity as an untyped object.
 */
package activityresult;

public interface OutcomeCallback {
    void onActivityResult(Object output);
}
