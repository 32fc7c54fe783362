package com.zalvono.projectkailash.ui.lightbox

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.ImageOwnerHelper
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.datasource.UserSettingsManager
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Explains a photo the server could not make thumbnails of (an "AME defect": the server lacks the
 * media codecs), with the way out that applies: install the codecs on the server, have the server
 * index the photo again, or let this device make the thumbnails.
 */
class AmeDefectHelper @Inject constructor(
    private val userSettingsManager: UserSettingsManager,
    private val preferenceManager: PreferenceManager,
    private val contributionPrefManager: ThumbContributionPrefManager,
    private val imageOwnerHelper: ImageOwnerHelper,
    private val connectionManager: ConnectionManager,
) {
    /**
     * The help icon shows a bubble until the user opened the explanation once.
     */
    val showBubble: Boolean
        get() = !preferenceManager.hasShownAmeDefectDialog

    /**
     * @param canContribute The photo is in a folder the user may download from, so this device may
     * make its thumbnails.
     * @param isUnsupportedVideo The player could not decode the video.
     */
    fun showAmeInfoDialog(
        activity: FragmentActivity,
        image: TimelineImage,
        videoCodec: String,
        canContribute: Boolean,
        isUnsupportedVideo: Boolean,
    ) {
        preferenceManager.hasShownAmeDefectDialog = true
        val dialog = when {
            !userSettingsManager.isAmeInstalled || (image.isVideo && isUnsupportedVideo && !hasCodec(videoCodec)) ->
                SimpleAlertDialog.createPositiveNegativeDialog(
                    DIALOG_INSTALL_AME, 0,
                    activity.getString(R.string.str_ame_defect_title),
                    activity.getString(R.string.str_ame_not_installed_desc),
                    activity.getString(R.string.str_ok),
                    activity.getString(R.string.str_learn_more),
                    true,
                )
            canContribute && contributionPrefManager.isSupportThumbContribution() && !contributionPrefManager.isEnabledThumbContribution() -> {
                preferenceManager.hasShownAmeEnableConversionDialog = true
                SimpleAlertDialog.createPositiveNegativeDialog(
                    DIALOG_ENABLE_CONVERSION, 0,
                    activity.getString(R.string.str_ame_defect_title),
                    activity.getString(R.string.str_ame_enable_conversion_desc),
                    activity.getString(R.string.str_auto_generate_thumbnail),
                    activity.getString(R.string.str_cancel),
                    true,
                )
            }
            userSettingsManager.userIsAdmin || imageOwnerHelper.isOwnedByMe(image) -> {
                preferenceManager.hasShownAmeReindexDialog = true
                SimpleAlertDialog.createPositiveNegativeDialog(
                    DIALOG_REINDEX, 0,
                    activity.getString(R.string.str_ame_defect_title),
                    activity.getString(R.string.str_ame_reindex_desc),
                    activity.getString(R.string.str_ame_reindex),
                    activity.getString(R.string.str_cancel),
                    true,
                )
            }
            else -> SimpleAlertDialog.createPositiveNegativeDialog(
                DIALOG_INSTALL_AME, 0,
                activity.getString(R.string.str_ame_defect_title),
                activity.getString(R.string.str_ame_contact_admin_desc),
                activity.getString(R.string.str_ok),
                null,
                true,
            )
        }
        dialog.showIfNotShowing(activity.supportFragmentManager)
    }

    private fun hasCodec(videoCodec: String): Boolean {
        val codec = videoCodec.lowercase()
        return when {
            codec.contains("hevc") || codec.contains("h265") -> userSettingsManager.hasHevcCodec
            codec.contains("avc") || codec.contains("h264") -> userSettingsManager.hasH264Codec
            codec.contains("vc1") || codec.contains("vc-1") -> userSettingsManager.hasVc1Codec
            else -> true
        }
    }

    /**
     * Asks the server to index the library again, so it makes the missing thumbnails.
     */
    fun doReindex() {
        AppScope.launch(Dispatchers.IO) {
            runCatching { connectionManager.reindex() }
        }
    }

    fun logoutClean() {
        preferenceManager.hasShownAmeDefectDialog = false
        preferenceManager.hasShownAmeReindexDialog = false
        preferenceManager.hasShownAmeEnableConversionDialog = false
        preferenceManager.hasShownAmeEnableConversionSnackbar = false
    }

    companion object {
        // The ids LightboxActivity answers.
        const val DIALOG_INSTALL_AME = 7200
        const val DIALOG_REINDEX = 7201
        const val DIALOG_ENABLE_CONVERSION = 7220

        private const val AME_LEARN_MORE_URL = "https://ame-help.example/"

        fun getInstallAmeLearnMoreIntent(): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(AME_LEARN_MORE_URL))
    }
}
