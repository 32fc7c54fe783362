/*
 * Tears down per-account state on logout. LogoutCleanHelper gets a LogoutCleanHelperImpl from its
 * injected Provider on each call and hands the work to it. The impl stops background media
 * watching, uploading and backup jobs, then wipes caches, repositories, settings and widget files.
 * It then cancels the app-wide coroutine scopes and finally runs the caller's callback on the main
 * thread. The steps are plain sequential calls with no error handling, so an exception from any
 * step skips the remaining steps and the callback.
 */
package com.zalvono.projectkailash.util

import android.content.Context
import com.zalvono.projectkailash.appwidget.albums.datasource.AlbumsWidgetFileManager
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager
import com.zalvono.projectkailash.chromecast.ChromecastHelper
import com.zalvono.projectkailash.datasource.CertificateManager
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.ThumbCacheManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager
import com.zalvono.projectkailash.photobackup.service.BackupCheckJobService
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionTaskProvider
import com.zalvono.projectkailash.thumbcontributor.ThumbContributor
import com.zalvono.projectkailash.ui.lightbox.AmeDefectHelper
import com.zalvono.projectkailash.upload.UploadTaskManager
import com.zalvono.sylibx.syhttp3.relay.RelayResolveManager
import com.zalvono.sylibx.symediauploader.core.SyMediaUploader
import com.zalvono.symediawatcher.SyMediaWatcher
import com.zalvono.symediawatcher.common.MediaWatcherAppScope
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

/**
 * Holding a Provider means the impl and its many dependencies are only obtained when doLogout is
 * called, not when this helper is injected.
 */
class LogoutCleanHelper @Inject constructor(private val implProvider: Provider<LogoutCleanHelperImpl>) {

    class LogoutCleanHelperImpl @Inject constructor(
        private val context: Context,
        private val imageRepository: ImageRepository,
        private val uploadTaskManager: UploadTaskManager,
        private val sortingManager: SortingManager,
        private val thumbCacheManager: ThumbCacheManager,
        private val thumbContributor: ThumbContributor,
        private val thumbContributionTaskProvider: ThumbContributionTaskProvider,
        private val userSettingsManager: UserSettingsManager,
        internal val chromecastHelper: ChromecastHelper,
        private val mobileCompatibilityManager: MobileCompatibilityManager,
        private val certificateManager: CertificateManager,
        private val ameDefectHelper: AmeDefectHelper,
        private val throwbacksWidgetFileManager: ThrowbacksWidgetFileManager,
        private val albumsWidgetFileManager: AlbumsWidgetFileManager,
    ) {
        /**
         * Order matters: watcher, uploader, backup job and task managers are stopped before caches
         * and repositories are cleared, and the coroutine scopes are cancelled only after every
         * clean-up call has returned.
         */
        suspend fun doLogout(onDoneAction: suspend () -> Unit) {

            // stop media watcher and uploader
            SyMediaWatcher.disableMediaWatcher()
            SyMediaUploader.resetUploaderStatus()
            SyMediaUploader.cancelService()

            RelayResolveManager.getInstance().clearAllResolvedResult()

            BackupCheckJobService.forceStopAndClear(context.applicationContext)

            uploadTaskManager.logoutClean()

            // delete app cache
            CacheUtils.clearCache(context.applicationContext)

            // stop thumb contributor
            thumbContributionTaskProvider.logoutClean()

            thumbContributor.pause()

            imageRepository.logoutClean()
            userSettingsManager.logoutClean()

            thumbCacheManager.clearThumbCache()
            sortingManager.clear()
            mobileCompatibilityManager.clear()
            certificateManager.clear()

            ameDefectHelper.logoutClean()

            // clear widget files
            throwbacksWidgetFileManager.clearAllWidgets()
            albumsWidgetFileManager.clearAllWidgets()

            // cancel app coroutine scopes
            AppScope.cancel()
            // Cancelled last so earlier clean-up calls have already finished; coroutines launched
            // in these scopes afterwards are cancelled at once.
            MediaWatcherAppScope.cancel()

            // The callback runs on Dispatchers.Main whatever dispatcher the caller used, and
            // doLogout suspends until it completes.
            withContext(Dispatchers.Main) {
                onDoneAction.invoke()
            }
        }
    }

    suspend fun doLogout(onDoneAction: suspend () -> Unit) {
        // Whether this returns a new or shared instance depends on the binding's scope.
        implProvider.get().doLogout(onDoneAction)
    }
}
