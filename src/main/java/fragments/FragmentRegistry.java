/*
 * Maps each who string to a fragment; adding a who that is already present replaces the earlier
 * fragment, and findByWho returns null for a who never added.
 */
package fragments;

import androidx.fragment.app.v_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Active fragments by their who.
 */
public final class FragmentRegistry {
    private final Map<String, v_2> fragments = new HashMap<>();

    public void add(String who, v_2 fragment) {
        fragments.put(who, fragment);
    }

    public v_2 findByWho(String who) {
        return fragments.get(who);
    }
}
