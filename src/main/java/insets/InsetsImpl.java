package insets;

/**
 * The inset values: the top inset and whether the insets were consumed.
 */
public record InsetsImpl(int topInset, boolean isConsumed) {
}
