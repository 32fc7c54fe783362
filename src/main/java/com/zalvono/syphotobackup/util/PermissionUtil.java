/*
 * Chooses the media read permissions once, by platform version, when the class loads, and checks a
 * permission list against the context's grants.
 */
package com.zalvono.syphotobackup.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /** What reading the photos and videos takes on this platform version. */
    public static final String[] readExternalStoragePermissions =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns the shared array itself, so writing into it changes what every later call sees.
     */
    public static String[] getReadExternalStoragePermissions() {
        return readExternalStoragePermissions;
    }

    /** True only when every permission is granted. */
    public static boolean hasPermission(Context context, String[] permissions) {
        // An empty array grants nothing to check, so the method returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
