/*
 * Platform version checks: one is fixed when the class loads, the other is read on each call.
 */
package com.zalvono.syphotobackup.util;

import android.os.Build;

public class SdkVerUtils {
    public static final boolean isSdk26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    public static boolean isSdk29() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
