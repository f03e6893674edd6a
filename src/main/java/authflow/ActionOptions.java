/*
 * Options object that carries a tenant id, set directly on the public field.
 */
package authflow;

public final class ActionOptions {
    public String tenantId;

    public ActionOptions(ActionOptionsBuilder builder) {
    }
}
