package insets;

/**
 * Window insets compared by value, so that equal insets are seen as unchanged.
 */
public final class WindowInsetsData {
    public final InsetsImpl impl;

    public WindowInsetsData(InsetsImpl impl) {
        this.impl = impl;
    }

    public int getTopInset() {
        return impl.topInset();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WindowInsetsData && impl.equals(((WindowInsetsData) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
