/*
 * Suspendable function that takes one value and a continuation and returns an untyped result.
 */
package functions;

import coroutines.SuspendCallback;

public interface SuspendBlock {
    Object invoke(Object value, SuspendCallback continuation);
}
