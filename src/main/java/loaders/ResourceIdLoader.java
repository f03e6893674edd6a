package loaders;

import android.content.res.Resources;

/**
 * Loads a resource id through the loader it is given.
 */
public final class ResourceIdLoader implements Loader {
    public final Resources resources;
    public final Loader uriLoader;

    public ResourceIdLoader(Resources resources, Loader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
