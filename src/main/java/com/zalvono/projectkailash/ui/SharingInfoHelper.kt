/*
 * Sets the sharing overlay on album and folder tiles. Albums shared with the user show the owner's
 * initial on a colored avatar. The user's own albums and folders show shared, lock or date
 * indicators instead. The gradient shows only when that info is visible, and for folders only when
 * a cover exists. The views are looked up once in the constructor and updated on each bind call.
 * bindFolderIcon separately chooses a placeholder icon resource.
 */
package com.zalvono.projectkailash.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.imageview.ShapeableImageView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.LayoutSharingInfoBinding
import com.zalvono.projectkailash.datasource.database.entity.AlbumTable
import com.zalvono.projectkailash.datasource.database.entity.FolderTable
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.InviteeItemUtils

/**
 * Keeps direct references to the binding's views; the binding itself is not stored.
 */
class SharingInfoHelper(binding: LayoutSharingInfoBinding) {

    private val gradient: View = binding.gradientSharingInfoOverlay
    private val sharingInfo: LinearLayout = binding.sharingInfo
    private val indicatorShared: ImageView = binding.indicatorShared
    private val indicatorLocked: ImageView = binding.indicatorLocked
    private val indicatorDate: ImageView = binding.indicatorDate

    private val avatarLayout: FrameLayout = binding.avatarLayout
    private val avatarPic: ShapeableImageView = binding.avatar
    private val avatarText: TextView = binding.avatarInitial

    fun bindAlbumItem(item: AlbumTable) {
        // For an album shared with the user, the indicator row is always hidden and
        // showSharingInfo is true only if an owner name exists. For example, owner "rio" shows
        // avatar text "R".
        val showSharingInfo = if (item.isSharedWithMe) {
            sharingInfo.visibility = View.GONE
            val inviter = item.ownerName
            if (inviter.isNullOrEmpty()) {
                avatarLayout.visibility = View.GONE
                false
            } else {
                avatarLayout.visibility = View.VISIBLE
                // The background color is derived from that first character, so owners with the
                // same initial get the same color.
                val name = inviter.substring(0, 1).capitalize()
                val color = InviteeItemUtils.getAvatarBgColor(avatarLayout.context, name.toCharArray()[0])
                avatarText.text = name
                avatarPic.setBackgroundColor(color)
                true
            }
        } else {
            avatarLayout.visibility = View.GONE
            // For the user's own albums, the indicator result drives both the row and the
            // gradient.
            setupIndicators(item.isShared, item.enablePassword, item.hasExpiration).apply {
                sharingInfo.visibility = toVisibility()
            }
        }

        // The gradient appears whenever an avatar or the indicators are visible.
        gradient.visibility = showSharingInfo.toVisibility()

        if (showSharingInfo) {
            gradient.setBackgroundResource(R.drawable.gradient_album_overlay)
        }
    }

    fun bindFolderItem(item: FolderTable, hasCover: Boolean) {
        avatarLayout.visibility = View.GONE

        // Folders never have an expiration indicator, and the lock icon shows only when the folder
        // is also shared. A locked folder hides the info even when shared. setupIndicators still
        // runs first and sets the icon visibilities.
        val showSharingInfo = setupIndicators(
            isShared = item.isShared,
            isEncryptedAndShared = item.isShared && item.enablePassword,
            hasExpiration = false
        ) && !item.isLocked()

        // The gradient also needs a cover; for example, a shared, unlocked folder with no cover
        // shows indicators but no gradient.
        val showGradient = showSharingInfo && hasCover
        sharingInfo.visibility = showSharingInfo.toVisibility()
        gradient.visibility = showGradient.toVisibility()

        if (showGradient) {
            gradient.setBackgroundResource(R.drawable.gradient_folder_sharing_info_overlay)
        }
    }

    /**
     * Precedence is locked, then mobile backup, then missing cover. A locked folder with a cover
     * still gets ic_password_protected, and 0 is returned when none applies.
     */
    fun bindFolderIcon(item: FolderTable, hasCover: Boolean): Int {
        return if (item.isLocked()) {
            R.drawable.ic_password_protected
        } else if (item.isMobileBackupFolder) {
            R.drawable.ic_mobile_backup_l
        } else if (!hasCover) {
            R.drawable.ic_folder_empty_l
        } else {
            0
        }
    }

    private fun setupIndicators(
        isShared: Boolean,
        isEncryptedAndShared: Boolean,
        hasExpiration: Boolean,
    ): Boolean {
        val hasIndicators = isShared || isEncryptedAndShared || hasExpiration
        // With no flags set, the icon visibilities are left as they were; callers hide the whole
        // row using the false result.
        if (hasIndicators) {
            // The shared and lock icons are exclusive, so a shared, password-enabled item shows
            // only the lock.
            indicatorShared.visibility = (isShared && !isEncryptedAndShared).toVisibility()
            indicatorLocked.visibility = isEncryptedAndShared.toVisibility()
            indicatorDate.visibility = hasExpiration.toVisibility()
        }

        return hasIndicators
    }

}
