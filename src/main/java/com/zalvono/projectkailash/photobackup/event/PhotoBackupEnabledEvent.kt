/*
 * Event carrying the backup rule chosen when photo backup is enabled.
 */
package com.zalvono.projectkailash.photobackup.event

import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceManager

data class PhotoBackupEnabledEvent(
    val rule: PBChooseSourceManager.BackupRule
)
