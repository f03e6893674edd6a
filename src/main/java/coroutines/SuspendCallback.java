/*
 * Marker type for continuations passed into suspendable blocks; it declares no methods.
 */
package coroutines;

public interface SuspendCallback {
}
