/*
 * Utils is a stateless toolbox for the gallery UI. It computes grid column counts and a view cache
 * size from the current window width and per-mode dimension resources. It reads window and
 * navigation bar sizes, taking one branch on SDK 30 and later and another on older releases. It
 * also parses path strings, formats durations, checks files and packages, converts dp to pixels,
 * and snapshots a view into a bitmap. Results depend only on the arguments and on the Context
 * resources and services read at call time.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.location.LocationManager
import android.net.Uri
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import com.zalvono.projectkailash.BuildConfig
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.sylib.util.IOUtils
import com.zalvono.sylib.util.ISOUtils
import com.zalvono.sylibx.syserviceutil.common.SdkChecker
import java.io.InputStream
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.roundToInt

object Utils {
    fun getCurrentAcceptLang(context: Context): String {
        return ISOUtils.getLanguageString(context)
    }

    /**
     * YEAR maps to the small dimension, DAY to the large one, and every other mode to the mid one.
     * The pixel dimension is truncated by toInt, not rounded.
     */
    fun getGridMinWidth(context: Context, viewMode: TimelineAdapter.ViewMode): Int {
        val size = when (viewMode) {
            TimelineAdapter.ViewMode.YEAR -> context.getResources().getDimension(R.dimen.griditem_min_width_small)
            TimelineAdapter.ViewMode.DAY -> context.getResources().getDimension(R.dimen.griditem_min_width_large)
            else -> context.getResources().getDimension(R.dimen.griditem_min_width_mid)
        }
        return size.toInt()
    }

    fun getGridMinIntervalWidth(context: Context, viewMode: TimelineAdapter.ViewMode): Int {
        val size = when (viewMode) {
            TimelineAdapter.ViewMode.YEAR -> context.getResources().getDimension(R.dimen.griditem_interval_small)
            TimelineAdapter.ViewMode.DAY -> context.getResources().getDimension(R.dimen.griditem_interval_large)
            else -> context.getResources().getDimension(R.dimen.griditem_interval_mid)
        }
        return size.toInt()
    }

    private fun getFolderGridMinWidth(context: Context): Int {
        return context.getResources().getDimension(R.dimen.griditem_min_width_folder).toInt()
    }

    private fun getFolderGridMinIntervalWidth(context: Context): Int {
        return context.getResources().getDimension(R.dimen.griditem_interval_folder).toInt()
    }

    private fun getWindowManager(context: Context?): WindowManager? {
        return context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    /**
     * A null context, or no WindowManager, gives 0. On SDK 30+ the result is the bottom inset of
     * the system bars, ignoring whether they are visible. Earlier releases take the real display
     * height minus the app height, after matching the app size to the display's orientation.
     */
    fun getNavigationBarHeight(context: Context?): Int {
        val wm = getWindowManager(context) ?: return 0
        if (SdkChecker.isSdk30) {
            val navigationBar =
                wm.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            return navigationBar.bottom
        }
        val size = Point()
        val realSize = Point()
        wm.defaultDisplay.getSize(size)
        wm.defaultDisplay.getRealSize(realSize)
        // Swap the app size when its orientation differs from the real display size
        val expectedSize =
            if ((realSize.x > realSize.y && size.x > size.y) || ((realSize.x < realSize.y && size.x < size.y))) {
                size
            } else {
                Point(size.y, size.x)
            }
        // Example: real size 1080x2340 and app size 1080x2214 give 2340 - 2214 = 126.
        return realSize.y - expectedSize.y
    }

    /**
     * On SDK 30+ the width drops the left and right system bar insets, but the height drops only
     * the bottom inset, so the top status bar stays in. Older releases return the display's app
     * size. A null context gives Size(0, 0).
     */
    fun getWindowSize(context: Context?): Size {
        val wm = getWindowManager(context) ?: return Size(0, 0)
        return if (SdkChecker.isSdk30) {
            val bounds = wm.currentWindowMetrics.bounds
            val statusBar = wm.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            Size(
                bounds.width() - statusBar.left - statusBar.right,
                bounds.height() - statusBar.bottom
            )
        } else {
            val size = Point()
            wm.defaultDisplay.getSize(size)
            Size(size.x, size.y)
        }
    }

    fun getWindowWidth(context: Context): Int {
        return getWindowSize(context).width
    }

    fun getWindowHeight(context: Context): Int {
        return getWindowSize(context).height
    }

    /**
     * The height is passed through the same column formula as the width, so rows are counted as if
     * items were as tall as they are wide. Example: 5 columns, 10 rows and a cachePageSize of 1.5
     * give 75.
     */
    fun calculateItemViewCacheSize(context: Context, viewMode: TimelineAdapter.ViewMode): Int {
        val windowWidth = getWindowWidth(context)
        val windowHeight = getWindowHeight(context)
        return (calculateImageColumns(
            context,
            windowWidth,
            viewMode
        ) * calculateImageColumns(
            context,
            windowHeight,
            viewMode
        ) * viewMode.cachePageSize).roundToInt()
    }

    fun calculateFolderColumns(context: Context): Int {
        val minWidth = getFolderGridMinWidth(context)
        val interval = getFolderGridMinIntervalWidth(context)
        return calculateItemColumns(getWindowWidth(context), minWidth, interval)
    }

    fun calculateImageColumns(context: Context, viewMode: TimelineAdapter.ViewMode): Int {
        return calculateImageColumns(context, getWindowWidth(context), viewMode)
    }

    private fun calculateImageColumns(
        context: Context,
        windowSize: Int,
        viewMode: TimelineAdapter.ViewMode
    ): Int {
        return calculateItemColumns(
            windowSize,
            getGridMinWidth(context, viewMode),
            getGridMinIntervalWidth(context, viewMode)
        )
    }

    /**
     * Starts from as many columns as fit at minWidth, then drops columns while the width left per
     * item after gaps is below minWidth. Too narrow a window still gets 1 column. Example: window
     * 1080, min 200, interval 20 gives 5 columns and (1080 - 80) / 5 = 200, so 5 is kept.
     */
    private fun calculateItemColumns(windowSize: Int, minWidth: Int, interval: Int): Int {
        var numColumns = windowSize / minWidth
        if (numColumns == 0) {
            return 1
        }

        var itemWidth = (windowSize - interval * (numColumns - 1)) / numColumns
        while (itemWidth < minWidth) {
            // The post-decrement multiplies interval by the count before the drop and divides by
            // the count after it. Example: window 1000, min 200, interval 20 first gives (1000 -
            // 80) / 5 = 184, then (1000 - 100) / 4 = 225, so the result is 4.
            itemWidth = (windowSize - interval * numColumns--) / numColumns
        }
        return numColumns
    }

    fun getRowCountInYearView(context: Context): Int {
        return context.getResources().getInteger(R.integer.row_count_in_year_view)
    }

    /**
     * The window width is reduced by the detail padding on both sides. This variant counts one
     * interval per column, and its loop stops at 1 column. Example: width 1080, padding 40, min
     * 180, interval 16 gives 1000, then 5 columns, then (1000 - 80) / 5 = 184, so the result is 5.
     */
    fun calculateInfoPersonColumns(context: Context): Int {
        val minWidth =
            context.getResources().getDimension(R.dimen.griditem_min_width_person).toInt()
        val interval =
            context.getResources().getDimension(R.dimen.griditem_interval_person).toInt()
        var windowWidth = getWindowWidth(context)

        val horizontalPadding =
            context.getResources().getDimension(R.dimen.detail_info_start_end_padding).toInt()

        windowWidth -= (horizontalPadding * 2)

        var numColumns = windowWidth / minWidth
        if (numColumns == 0) {
            return 1
        }

        var itemWidth = (windowWidth - interval * numColumns) / numColumns
        while (itemWidth < minWidth && numColumns > 1) {
            itemWidth = (windowWidth - interval * --numColumns) / numColumns
        }
        return numColumns
    }

    /**
     * @param filePath full file path
     * @param withExt  whether needs to include extension
     */
    fun getFileName(filePath: String, withExt: Boolean = false): String {
        var fileName = getNameFromPath(filePath)
        // The last dot of the name is the split point: "/a/photo.tar.gz" gives "photo.tar" without
        // the extension. A hidden name like ".nomedia" becomes an empty string.
        val extIndex = fileName.lastIndexOf(".")
        if (extIndex != -1 && !withExt) {
            fileName = fileName.substring(0, extIndex)
        }
        return fileName
    }

    fun getFolderName(filePath: String): String {
        // Example: "/sdcard/DCIM/a.jpg" splits to ["", "sdcard", "DCIM", "a.jpg"] and gives
        // "DCIM". A path with no slash gives an empty string.
        val folderToken = filePath.split("/")
        var folderName = ""
        // folderName is the last non-empty token before the file name
        for (i in folderToken.size - 2 downTo 0) {
            if (folderToken[i].isNotEmpty()) {
                folderName = folderToken[i]
                break
            }
        }

        return folderName
    }

    fun getFolderPath(filePath: String): String {
        // Empty tokens are dropped, so repeated slashes collapse: "//a///b/c.jpg" gives "/a/b/"
        // and "a/b/c.jpg" gives "a/b/". A bare file name gives "/".
        val folderToken = filePath.split("/")
        var folderPath = ""
        for (i in 0 until folderToken.size - 1) {
            if (folderToken[i].isNotEmpty()) {
                // the first token of a relative path gets no leading '/'
                if (i != 0 || filePath.startsWith("/")) {
                    folderPath += "/"
                }
                folderPath += folderToken[i]
            }
        }

        return "$folderPath/"
    }

    /**
     * @param filePath full file path
     */
    fun getExtension(filePath: String): String {
        // The extension keeps its case and has no dot: "a.JPG" gives "JPG", and a trailing dot
        // gives an empty string.
        val fileName = getNameFromPath(filePath)
        val extIndex = fileName.lastIndexOf(".")
        if (extIndex == -1) {
            return "unknown"
        }
        return fileName.substring(extIndex + 1)
    }

    private fun getNameFromPath(path: String): String {
        var name: String
        val nameIndex = path.lastIndexOf("/")
        name = path.substring(nameIndex + 1)
        return name
    }

    fun getStringFromDuration(duration: Long): String {
        // Duration is in milliseconds and is truncated to whole seconds. Under a minute the result
        // is "00:SS". Hours are printed unpadded: 3725000 ms is 3725 s, which gives "1:02:05",
        // while 605000 ms gives "10:05".
        val durationSecond = duration / 1000

        val decimalFormat = DecimalFormat("#00")
        if (durationSecond < 60) {
            return String.format(
                Locale.getDefault(),
                "%s:%s",
                decimalFormat.format(0),
                decimalFormat.format(durationSecond)
            )
        }

        val hours = durationSecond / 3600
        val minutes = (durationSecond % 3600) / 60
        val seconds = durationSecond % 60

        if (hours > 0) {
            return String.format(
                Locale.getDefault(),
                "%d:%s:%s",
                hours,
                decimalFormat.format(minutes),
                decimalFormat.format(seconds)
            )
        }

        return String.format(
            Locale.getDefault(),
            "%s:%s",
            decimalFormat.format(minutes),
            decimalFormat.format(seconds)
        )
    }

    fun toLowerCaseExt(path: String?): String? {
        if (path == null) {
            return null
        }
        // Only the text from the last dot in the file name on is lowercased. Example:
        // "/DCIM/IMG.JPG" becomes "/DCIM/IMG.jpg".
        val extIndex = path.lastIndexOf(".")
        // A dot before the last slash belongs to a folder name, so a path like "/a.b/file" is
        // returned unchanged.
        return if (extIndex < 0 || extIndex < path.lastIndexOf("/")) {
            path
        } else {
            val name = path.substring(0, extIndex)
            val ext = path.substring(extIndex).lowercase()
            name + ext
        }
    }

    /**
     * Strings containing ":/" are treated as URIs and probed by opening a content stream. A null
     * stream or any exception counts as missing, and the stream is always closed. Other strings
     * are treated as plain paths.
     */
    fun isFileExists(uri: String, context: Context): Boolean {
        if (TextUtils.isEmpty(uri)) {
            return false
        }

        if (uri.contains(":/")) {
            var inputStream: InputStream? = null
            try {
                inputStream = context.contentResolver.openInputStream(Uri.parse(uri))
                if (inputStream == null) {
                    return false
                }
            } catch (e: Exception) {
                return false
            } finally {
                IOUtils.closeSilently(inputStream)
            }
            return true
        }

        return ObjectProvider.provideFile(uri).exists()
    }

    /**
     * An existing target gets "-1", "-2", … inserted before its extension until a free name turns
     * up. Example: if "/x/a.jpg" and "/x/a-1.jpg" exist, the result is "/x/a-2.jpg". A dot only
     * counts as an extension after the last slash, so "/x.d/file" becomes "/x.d/file-1".
     */
    fun getProperName(targetPath: String): String {
        if (!ObjectProvider.provideFile(targetPath).exists()) {
            return targetPath
        }
        val dotIndex = targetPath.lastIndexOf(".")
        val extIndex = if (dotIndex > targetPath.lastIndexOf("/")) dotIndex else targetPath.length
        val name = targetPath.substring(0, extIndex)
        val extension = targetPath.substring(extIndex)
        var num = 0
        var prefix: String
        do {
            num++
            prefix = "$name-$num"
            val newPath = prefix + extension
            if (!ObjectProvider.provideFile(newPath).exists()) {
                return newPath
            }
        } while (true)
    }

    fun isChinaFlavor(): Boolean {
        return false
    }

    fun isGlobalFlavor(): Boolean {
        return true
    }

    /**
     * A null context has no orientation and so counts as not landscape.
     */
    fun isLandscape(context: Context?): Boolean {
        val orientation = getOrientation(context)
        return orientation != null && orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun getOrientation(context: Context?): Int? {
        return context?.resources?.configuration?.orientation
    }

    fun isTablet(context: Context?): Boolean {
        // The answer comes from the is_tablet boolean resource, so it follows the resource
        // qualifiers. A null context gives false.
        return context?.resources?.getBoolean(R.bool.is_tablet) ?: false
    }

    fun dp2px(dp: Float, context: Context?): Int {
        // A null context yields no density, so dp is just rounded, as if the density were 1. With
        // density 2.5, 16dp gives 40px.
        return dp2px(dp, getDensity(context))
    }

    fun getDensity(context: Context?): Float? {
        return context?.resources?.displayMetrics?.density
    }

    private fun dp2px(dp: Float, density: Float?): Int {
        return density?.let {
            (it * dp).roundToInt()
        } ?: dp.roundToInt()
    }

    fun Int.dp2px(context: Context) = dp2px(this.toFloat(), context)

    /**
     * Without the JvmName, this extension would compile to the same JVM signature, dp2px(float,
     * Context), as the public dp2px(Float, Context?) above.
     */
    @JvmName("dp2px_Float_Extension")
    fun Float.dp2px(context: Context) = dp2px(this, context)

    fun isPackageNameExist(context: Context, packageName: String): Boolean {
        var installed = false
        val pm = context.packageManager
        try {
            // MATCH_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data. Any Throwable, such as NameNotFoundException, is reported as not installed.
            pm.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
            installed = true
        } catch (e: Throwable) {
            installed = false
        }
        return installed
    }

    fun isLocationEnabled(context: Context): Boolean {
        // A missing LocationManager counts as location disabled.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        return locationManager?.isLocationEnabled == true
    }

    fun getScreenShot(
        screenView: View,
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ): Bitmap? {
        // A non-positive size returns null before any bitmap is allocated. Otherwise the caller
        // receives and owns a new ARGB_8888 bitmap.
        if (width <= 0 || height <= 0) {
            return null
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        // Shifting the canvas by (-x, -y) puts the view point (x, y) at the bitmap origin. Drawing
        // then fills only the width by height region starting there.
        canvas.translate(-x.toFloat(), -y.toFloat())
        screenView.draw(canvas)

        return bitmap
    }

    fun debugOnly(block: () -> Unit) {
        // The block runs only in debug builds and is skipped entirely in release builds.
        if (BuildConfig.DEBUG) {
            block.invoke()
        }
    }
}
