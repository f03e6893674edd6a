/*
 * Identifies an app by name; the tests match it to a FirebaseApp name.
 */
package authstate;

public final class AuthSession {
    public final String appName;

    public AuthSession(String appName) {
        this.appName = appName;
    }
}
