/*
 * Keeps a block and a completion callback fixed at construction; invoke forwards the caller's
 * value and continuation to the block and returns its result unchanged.
 */
package updates;

import coroutines.SuspendCallback;
import functions.SuspendBlock;

/**
 * Runs the block it wraps.
 */
public final class WrappedUpdate implements SuspendBlock {
    public final SuspendBlock block;
    public final SuspendCallback completion;

    public WrappedUpdate(SuspendBlock block, SuspendCallback completion) {
        this.block = block;
        this.completion = completion;
    }

    @Override
    public Object invoke(Object value, SuspendCallback continuation) {
        return block.invoke(value, continuation);
    }
}
