/*
 * Stateless loader shared as a single instance; the private constructor stops other code from
 * making more.
 */
package loaders;

public final class DefaultLoader implements Loader {
    public static final DefaultLoader INSTANCE = new DefaultLoader();

    private DefaultLoader() {
    }
}
