/*
 * Holds the single string value that an auth result carries.
 */
package authflow;

public final class AuthResultData {
    public final String value;

    public AuthResultData(String value) {
        this.value = value;
    }
}
