/*
 * Wraps a MessageDigest as a poolable object; each instance gets its own fresh PoolState, which
 * getSink returns.
 */
package app.imagecache;

import pooling.PoolState;
import pooling.PooledObject;

import java.security.MessageDigest;

public final class DigestKey implements PooledObject {
    public final MessageDigest digest;
    public final PoolState sink;

    public DigestKey(MessageDigest digest) {
        this.digest = digest;
        sink = new PoolState();
    }

    @Override
    public final PoolState getSink() {
        return sink;
    }
}
