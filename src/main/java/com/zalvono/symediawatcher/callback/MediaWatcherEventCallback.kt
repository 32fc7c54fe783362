package com.zalvono.symediawatcher.callback

/**
 * Implemented by the app; the watcher reports MediaStore changes, newly added source folders and
 * the moments when an upload should be started.
 */
interface MediaWatcherEventCallback {
    fun onMediaChange(changes: MediaStoreChanges)

    fun onNewSourceAdded(path: String)

    fun onNotifyUpload()
}
