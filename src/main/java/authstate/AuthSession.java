package authstate;

import authflow.AuthAction;

public final class AuthSession implements AuthAction {
    public final String appName;

    public AuthSession(String appName) {
        this.appName = appName;
    }
}
