/*
 * Data store that runs a suspending update block and exposes its data as a flow.
 */
package datastore;

import coroutines.SuspendCallback;
import flows.DataFlow;
import functions.SuspendBlock;

public interface Store {
    Object runSuspended(SuspendBlock block, SuspendCallback continuation);

    DataFlow getData();
}
