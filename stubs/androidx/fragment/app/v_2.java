// Stand-in for androidx.fragment's shrunk Fragment: v is its onActivityResult, which does nothing
// unless a fragment overrides it.
package androidx.fragment.app;

import android.content.Intent;

public class v_2 {
    public void v(int requestCode, int resultCode, Intent data) {
    }
}
