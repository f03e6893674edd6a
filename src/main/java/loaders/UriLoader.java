package loaders;

/**
 * Loads a URI through the fetchers that its factory makes.
 */
public final class UriLoader implements Loader {
    public final FetcherFactory factory;

    public UriLoader(FetcherFactory factory) {
        this.factory = factory;
    }
}
