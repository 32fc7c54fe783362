package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reads the user's settings from the server into [UserSettingsManager] and tells its listeners
 * when the space permissions or the similar-photo settings changed.
 */
@Singleton
class UserSettingsQueryHelper @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val userSettingsManager: UserSettingsManager
) {

    /**
     * @param force [Boolean]: Listeners hear of a permission change even when nothing changed.
     */
    suspend fun getUserSetting(force: Boolean = false) {
        val permission = userSettingsManager.run { teamSpacePermission to enableHomeService }
        val similar = userSettingsManager.run { isEnableSimilar(true) to isEnableSimilar(false) }

        userSettingsManager.parseCompound(connectionManager.getFullUserSettingsData())

        userSettingsManager.notifySpacePermissionChange(
            force,
            permission != userSettingsManager.run { teamSpacePermission to enableHomeService }
        )
        userSettingsManager.notifySimilarEnablingChange(
            similar != userSettingsManager.run { isEnableSimilar(true) to isEnableSimilar(false) }
        )
    }

    /**
     * Runs [getUserSetting] in the background; a failure leaves the stored settings as they were.
     */
    fun getUserSettingAsync(force: Boolean = false) {
        AppScope.launch(Dispatchers.IO) {
            runCatching { getUserSetting(force) }
        }
    }
}
