/*
 * Holds one value, fixed in the constructor.
 */
package providers;

public final class InstanceHolder {
    public final Object value;

    public InstanceHolder(Object value) {
        this.value = value;
    }
}
