/*
 * Wraps the extras bundle of a received message, which may be null.
 */
package messaging;

import android.os.Bundle;

public final class RemoteEvent {
    public final Bundle extras;

    public RemoteEvent(Bundle extras) {
        this.extras = extras;
    }
}
