// Stand-in for the shrunk fragment manager of androidx.fragment: its queue of pending
// IntentSender requests (E) and its store of active fragments (c).
package androidx.fragment.app;

import fragments.FragmentRegistry;

import java.util.ArrayDeque;

public class P_2 {
    public final ArrayDeque<L_2> E = new ArrayDeque<>();
    public final FragmentRegistry c = new FragmentRegistry();
}
