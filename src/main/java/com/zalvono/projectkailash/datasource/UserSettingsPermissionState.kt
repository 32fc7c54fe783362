package com.zalvono.projectkailash.datasource

/**
 * A snapshot of the settings that decide which spaces, smart albums and share tabs are shown.
 * It is taken on creation and by [storeCurrentData]; [isPermissionChanged] compares it with the
 * settings stored now.
 */
class UserSettingsPermissionState(private val userSettingsManager: UserSettingsManager) {

    private var storedData = currentData()

    val isPermissionChanged: Boolean
        get() = storedData != currentData()

    fun storeCurrentData() {
        storedData = currentData()
    }

    private fun currentData() = userSettingsManager.run {
        listOf(
            enableHomeService,
            teamSpacePermission,
            enableSharing,
            isSupportPhotoRequest,
            personalSpaceEnablePerson,
            teamSpaceEnablePerson,
            personalSpaceEnableConcept,
            teamSpaceEnableConcept,
            personalSpaceEnableSimilar,
            teamSpaceEnableSimilar
        )
    }
}
