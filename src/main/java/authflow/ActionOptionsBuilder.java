/*
 * Builder passed to the ActionOptions constructor; it holds no state.
 */
package authflow;

public final class ActionOptionsBuilder {
}
