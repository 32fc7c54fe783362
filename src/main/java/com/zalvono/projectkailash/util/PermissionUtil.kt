/*
 * Lists the runtime permissions the app needs on the running Android version, and checks or
 * requests them. Each list is chosen by SDK_INT and can be empty. An empty list makes
 * hasPermission true, because all over an empty array is true, and the same holds for
 * areAllGranted on empty results.
 */
package com.zalvono.projectkailash.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionUtil {

    /**
     * The values are distinct, so a permission result can be matched to its request by code.
     */
    enum class RequestCode(val value: Int) {
        NOTIFICATION_PERMISSION(101),
        NOTIFICATION_PERMISSION_DOWNLOAD_ALL(102),
        NOTIFICATION_PERMISSION_UPLOAD(103),
        OPEN_UPLOAD_VIEW(104),
        DOWNLOAD_PHOTOS(105),
        IGNORE_BATTERY_OPTIMIZATION(106),
    }

    /**
     * Needed to post notifications from Android 13; none before.
     */
    val notificationPermissionList: Array<String>
        /**
         * JvmName keeps the Java getter from clashing with getNotificationPermissionList()
         * declared below.
         */
        @JvmName("notificationPermissions") get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            emptyArray()
        }

    /**
     * Needed to write downloads to shared storage before Android 10; none after.
     */
    val writeExternalStoragePermissions: Array<String>
        /**
         * The same JvmName reason as above, for getWriteExternalStoragePermissions().
         */
        @JvmName("writeStoragePermissions") get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            emptyArray()
        }

    // Function forms of the two properties above, for the callers that use them.
    fun getNotificationPermissionList() = notificationPermissionList

    fun getWriteExternalStoragePermissions() = writeExternalStoragePermissions

    fun getReadExternalStoragePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 photos and videos have separate read permissions, and both are asked
            // for together.
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * A single denied entry makes this false; an empty map gives true.
     */
    fun areAllGranted(results: Map<String, Boolean>): Boolean = results.values.all { it }

    fun areAllGranted(grantResults: IntArray): Boolean = grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    fun hasPermission(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun hasNotificationPermission(context: Context): Boolean = hasPermission(context, notificationPermissionList)

    fun hasStoragePermission(context: Context): Boolean = hasPermission(context, getReadExternalStoragePermissions())

    /**
     * From Android 14 the user may grant access to selected photos only, which is enough for the
     * upload picker but not for backup.
     */
    fun hasUploadPickerPermission(context: Context): Boolean =
        hasStoragePermission(context) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            hasPermission(context, arrayOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)))

    /**
     * Fragment.requestPermissions is deprecated; the result comes back to the fragment's
     * onRequestPermissionsResult with requestCode.value.
     */
    @Suppress("DEPRECATION")
    fun requestPermission(fragment: Fragment, permissions: Array<String>, requestCode: RequestCode) {
        fragment.requestPermissions(permissions, requestCode.value)
    }
}
