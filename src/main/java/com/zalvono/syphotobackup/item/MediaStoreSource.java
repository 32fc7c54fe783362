/*
 * Maps each external MediaStore collection to its content uri. The backup queue and the backup
 * records store the constant's ordinal, so the order of the constants must not change.
 */
package com.zalvono.syphotobackup.item;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The two external MediaStore collections the photo backup reads.
 */
public enum MediaStoreSource {
    EXTERNAL_IMAGE(MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
    EXTERNAL_VIDEO(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

    private final Uri uri;

    MediaStoreSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isImage() {
        return this == EXTERNAL_IMAGE;
    }

    public boolean isVideo() {
        return this == EXTERNAL_VIDEO;
    }
}
