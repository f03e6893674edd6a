// Stand-in for Glide's shrunk data fetcher type.
package com.bumptech.glide.load.data;

public interface e_2 {
}
