/*
 * Gives the backup-progress fragment one set of views, whichever screen hosts it.
 * HostType.determineHost classifies the host from the context and the fragment's nesting. inflate
 * then picks one of three generated layouts for that host. The shared views are copied into a
 * single wrapper. info and uploadProgress are null when the chosen layout lacks them or the host
 * should not show them.
 */
package com.zalvono.projectkailash.photobackup.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.zalvono.projectkailash.databinding.FragmentBackupProgressBinding
import com.zalvono.projectkailash.databinding.FragmentBackupProgressInQueueBinding
import com.zalvono.projectkailash.databinding.FragmentBackupProgressInTitleBinding
import com.zalvono.projectkailash.ui.main.MainActivity
import com.zalvono.projectkailash.upload.queue.UploadQueueActivity

class FragmentBackupProgressBindingWrapper private constructor(
    val root: View,
    val serviceStatusIcon: LottieAnimationView,
    val serviceStatus: TextView,
    val serviceStatusDescription: TextView,
    val error: View,
    val info: View?,
    val uploadProgress: ProgressBar?
) {
    enum class HostType {
        BACKUP_ENTRY, MORE_TAB, TITLE_BAR, UPLOAD_QUEUE;

        val isBackupEntry get() = this == BACKUP_ENTRY
        val isMoreTab get() = this == MORE_TAB
        val isTitleBar get() = this == TITLE_BAR
        val isUploadQueue get() = this == UPLOAD_QUEUE

        companion object {
            /**
             * The checks run in order. A MainActivity fragment that is nested in a parent
             * fragment, like any other unmatched context, falls through to MORE_TAB.
             */
            fun determineHost(context: Context, fragment: Fragment): HostType = when {
                context is PBStatusEntryActivity -> BACKUP_ENTRY
                context is UploadQueueActivity -> UPLOAD_QUEUE
                context is MainActivity && fragment.parentFragment == null -> TITLE_BAR
                else -> MORE_TAB
            }
        }
    }

    companion object {
        /**
         * Inflates with attachToParent false, so root is returned without being added to
         * container.
         */
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, host: HostType): FragmentBackupProgressBindingWrapper {
            return when {
                // The queue layout has no info view, so info is always null here.
                host.isUploadQueue -> FragmentBackupProgressInQueueBinding.inflate(inflater, container, false).run {
                    FragmentBackupProgressBindingWrapper(root, serviceStatusIcon, serviceStatus, serviceStatusDescription, error, null, uploadProgress)
                }
                // The title-bar layout has no progress bar, so uploadProgress is always null here.
                host.isTitleBar -> FragmentBackupProgressInTitleBinding.inflate(inflater, container, false).run {
                    FragmentBackupProgressBindingWrapper(root, serviceStatusIcon, serviceStatus, serviceStatusDescription, error, info, null)
                }
                else -> FragmentBackupProgressBinding.inflate(inflater, container, false).run {
                    // Both the backup entry and the more tab share this layout. info is kept only
                    // for MORE_TAB and the progress bar only for BACKUP_ENTRY. For example, a
                    // MORE_TAB host gets info but a null uploadProgress.
                    FragmentBackupProgressBindingWrapper(root, serviceStatusIcon, serviceStatus, serviceStatusDescription, error, info.takeIf { host.isMoreTab }, uploadProgress.takeIf { host.isBackupEntry })
                }
            }
        }
    }
}
