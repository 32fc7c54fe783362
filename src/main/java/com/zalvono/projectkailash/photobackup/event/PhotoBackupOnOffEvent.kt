package com.zalvono.projectkailash.photobackup.event

/**
 * Photo backup was turned on or off; fromWizard when it was turned on from the first-run wizard.
 */
data class PhotoBackupOnOffEvent(
    val enabled: Boolean,
    val fromWizard: Boolean = false
)
