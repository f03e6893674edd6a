/*
 * Makes a data fetcher for a given URI.
 */
package loaders;

import android.net.Uri;

import com.bumptech.glide.load.data.e_2;

public interface FetcherFactory {
    e_2 createFetcher(Uri uri);
}
