/*
 * Holds a fixed type and a selected index that starts at -1; select stores any index without a
 * range check.
 */
package selection;

public final class SelectionState {
    public final int type;
    public int selected = -1;

    public SelectionState(int type) {
        this.type = type;
    }

    public void select(int index) {
        selected = index;
    }
}
