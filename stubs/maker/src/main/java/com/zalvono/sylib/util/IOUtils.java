// Stand-in for the maker's utility library (sylib.util.IOUtils): closes streams, cursors and
// descriptors, ignoring failures.
package com.zalvono.sylib.util;

import java.io.Closeable;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
            // Nothing to do: the resource is being dropped anyway.
        }
    }
}
