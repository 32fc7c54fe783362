/*
 * Moves app widget settings from two legacy SharedPreferences files, one JSON string per entry,
 * into ObjectBox setting rows, then indexes cached snapshot files under widget_candidates as
 * snapshot image rows. doMigrate checks a completion flag and runs throwback settings, album
 * settings and snapshot indexing in that order. It then sets the flag and updates widgets. Each
 * settings row takes its last refresh time from that widget's newest numeric cache folder name.
 */
package com.zalvono.projectkailash.util.migrate.appwidget

import android.content.Context

import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetSourceType
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetShape
import com.zalvono.projectkailash.appwidget.common.datasource.WidgetType
import com.zalvono.projectkailash.appwidget.datasource.WidgetSettingTable
import com.zalvono.projectkailash.appwidget.datasource.WidgetSnapshotImageTable
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.item.WidgetSpace
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper
import com.zalvono.projectkailash.datasource.database.entity.ImageTable_
import com.zalvono.projectkailash.migrate.AbsMigrateManager
import com.zalvono.projectkailash.util.updateWidgets
import com.zalvono.sylibx.applog.core.SyLog

import javax.inject.Inject
import javax.inject.Singleton

@Singleton class MigrateAppWidgetSettings @Inject constructor(private val context: Context, private val objectBoxHelper: ObjectBoxHelper, private val migratePrefManager: MigrateAppWidgetSettingsPreferenceManager) :
        AbsMigrateManager(context) {
    private val gson = Gson()
    private val oldThrowbackWidgetPreferences = context.getSharedPreferences(OLD_THROWBACK_WIDGET_PREF_NAME, Context.MODE_PRIVATE)
    private val oldAlbumWidgetPreferences = context.getSharedPreferences(OLD_ALBUM_WIDGET_PREF_NAME, Context.MODE_PRIVATE)
    private val widgetSettingsBox
        get() = objectBoxHelper.widgetSettingsBox

    private val snapshotBox
        get() = objectBoxHelper.widgetSnapshotImageBox

    override suspend fun doMigrate() {
        // The flag is written only after all three steps return, so an exception in any step
        // leaves it false and everything runs again next time, including snapshot indexing.
        if (migratePrefManager.isWidgetSettingToDbDuMigrated()) {
            SyLog.d("[Widget Migration] App widget settings already migrated, skip.")
            return
        }
        // Migrate widget setting to DB
        migrateThrowbackWidgetSettings()
        migrateAlbumWidgetSettings()
        // Migrate all snapshot files to DB
        migrateAllSnapshotFiles()

        SyLog.d("[Widget Migration] App widget settings migration completed.")
        migratePrefManager.setWidgetSettingToDbDuMigrated(true)

        // Widgets are refreshed only after a full migration, not on the skip path.
        context.updateWidgets()
    }

    private fun migrateThrowbackWidgetSettings() {
        // Entries whose value is not a string, or whose JSON fails to parse, are skipped and stay
        // in the preferences. Only entries written to the box are removed.
        oldThrowbackWidgetPreferences.all.forEach {
            val jsonString = it.value as? String ?: return@forEach
            val jsonObj = try {
                gson.fromJson(jsonString, ThrowbacksSetting::class.java)
            } catch (e: Exception) {
                return@forEach
            }
            // Throwback rows carry widgetSpace and a fixed categoryId of -1L. Each pref entry is
            // removed right after its put, one edit per entry.
            WidgetSettingTable(appWidgetId = jsonObj.appWidgetId.toLong(), widgetType = WidgetType.THROWBACKS, lastRefreshTime = getLastModifiedTime(jsonObj.appWidgetId), clickOffset = jsonObj.clickOffset, frameShape = jsonObj.frameShape, widgetSpace = jsonObj.widgetSpace, categoryId = -1L).let {
                widgetSettingsBox.put(it)
            }
            // remove old setting
            oldThrowbackWidgetPreferences.edit { remove(it.key) }
        }
    }

    /**
     * Same flow as the throwback step, but rows take category type and id from the JSON and set no
     * widgetSpace.
     */
    private fun migrateAlbumWidgetSettings() {
        oldAlbumWidgetPreferences.all.forEach {
            val jsonString = it.value as? String ?: return@forEach
            val jsonObj = try {
                gson.fromJson(jsonString, AlbumsSetting::class.java)
            } catch (e: Exception) {
                return@forEach
            }
            WidgetSettingTable(appWidgetId = jsonObj.appWidgetId.toLong(), widgetType = WidgetType.ALBUM, lastRefreshTime = getLastModifiedTime(jsonObj.appWidgetId), clickOffset = jsonObj.clickOffset, frameShape = jsonObj.frameShape, categoryType = jsonObj.categoryType, categoryId = jsonObj.categoryId).let {
                widgetSettingsBox.put(it)
            }
            // remove old setting
            oldAlbumWidgetPreferences.edit { remove(it.key) }
        }
    }

    /**
     * Returns the largest numeric entry name in widget_candidates/<appWidgetId>. For example,
     * entries "1700", "1800" and "tmp" give 1800. A missing folder, a null listing or no numeric
     * names give 0.
     */
    private fun getLastModifiedTime(appWidgetId: Int): Long {
        val widgetCacheDir = context.filesDir.resolve(PATH_WIDGET_CANDIDATES_DIR).resolve(appWidgetId.toString())
        if (!widgetCacheDir.exists()) return 0L
        return widgetCacheDir.listFiles()?.mapNotNull {
            it.name.toLongOrNull()
        }?.maxOrNull() ?: 0L
    }

    private fun migrateAllSnapshotFiles() {
        val rootCacheDir = context.filesDir.resolve(PATH_WIDGET_CANDIDATES_DIR)
        if (!rootCacheDir.exists() || !rootCacheDir.isDirectory) {
            return
        }
        rootCacheDir.listFiles()?.forEach under@{ widgetCacheDir ->
            if (!widgetCacheDir.isDirectory) return@under
            val widgetId = widgetCacheDir.name.toIntOrNull() ?: return@under
            widgetCacheDir.listFiles()?.forEach under2@{ cacheVersionDir ->
                if (!cacheVersionDir.isDirectory) return@under2
                cacheVersionDir.listFiles()?.forEach under3@{ fileDir ->
                    val compositeNames = fileDir.name.split("_", limit = 4)
                    if (compositeNames.size < 3) return@under3
                    val photoType = when (compositeNames[0]) {
                        "T" -> WidgetType.THROWBACKS
                        "A" -> WidgetType.ALBUM
                        "P" -> WidgetType.PEOPLE_ALBUM
                        else -> return@under3
                    }
                    val ordinal = compositeNames[1].toIntOrNull() ?: return@under3
                    val itemId = compositeNames[2].toLongOrNull() ?: return@under3
                    // Time comes from the first image row with a matching itemId, or 0 when there
                    // is none. use closes the built query.
                    val imgTable = objectBoxHelper.imageTableBox.query(ImageTable_.itemId.equal(itemId)).build().use { it.findFirst() }
                    // packStartTime is the parent folder name parsed as a number, or 0 if it is
                    // not numeric.
                    val tableItem = WidgetSnapshotImageTable(appWidgetId = widgetId.toLong(), widgetType = photoType, itemId = itemId, fileName = fileDir.name, time = imgTable?.time ?: 0L, indexInPack = ordinal, packStartTime = cacheVersionDir.name.toLongOrNull() ?: 0L)
                    snapshotBox.put(tableItem)
                }
            }
        }
    }

    /**
     * Gson fills fields by their serialized names. frameShape and widgetSpace convert the raw
     * shape string and space flag on each access.
     */
    private data class ThrowbacksSetting(@SerializedName("id") val appWidgetId: Int, @SerializedName("space") private val space: Int, @SerializedName("shape") private val shape: String, @SerializedName("offset") val clickOffset: Int) {
        val frameShape: WidgetShape
            get() = WidgetShape.fromName(shape)

        val widgetSpace: WidgetSpace
            get() = WidgetSpace.fromFlag(space)
    }

    /**
     * Gson maps the "type" value straight into the AlbumsWidgetSourceType enum.
     */
    private data class AlbumsSetting(@SerializedName("id") val appWidgetId: Int, @SerializedName("type") val categoryType: AlbumsWidgetSourceType, @SerializedName("cid") val categoryId: Long, @SerializedName("shape") private val shape: String, @SerializedName("offset") val clickOffset: Int) {
        val frameShape: WidgetShape
            get() = WidgetShape.fromName(shape)
    }

    companion object {
        private const val OLD_ALBUM_WIDGET_PREF_NAME = "widget_albums"
        private const val OLD_THROWBACK_WIDGET_PREF_NAME = "widget_throwbacks"
        /**
         * Resolved under context.filesDir by both the refresh-time lookup and snapshot indexing.
         */
        private const val PATH_WIDGET_CANDIDATES_DIR = "widget_candidates"
    }
}
