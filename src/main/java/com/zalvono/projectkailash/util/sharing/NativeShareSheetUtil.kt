/*
 * Both methods wrap a send intent in a system chooser: one for a plain-text link, one for media
 * URIs from SharingProvider with a read grant. From Android 14 the media chooser can also offer a
 * custom action that opens PublicShareActivity to create a temporary share of the same items.
 */
package com.zalvono.projectkailash.util.sharing

import android.app.PendingIntent
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.service.chooser.ChooserAction
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity
import com.zalvono.projectkailash.util.sharing.SharingExtensions.toBestShareIntentMimeType
import javax.inject.Inject

/**
 * Builds the intents of the system share sheet. Shared media are read through [SharingProvider],
 * which fetches each file only when the chosen app opens it.
 */
class NativeShareSheetUtil @Inject constructor(private val imageRepo: ImageRepository) {

    fun createLinkTextShareIntent(context: Context, link: String): Intent {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_share_link))
            putExtra(Intent.EXTRA_TEXT, link)
        }
        // A null title leaves the chooser with the system's default title.
        return Intent.createChooser(intent, null)
    }

    /**
     * With [isTemporarySharePermitted], the sheet also offers to share the items by a link of a
     * new temporary shared album.
     */
    fun createMediaShareIntent(
        context: Context,
        items: Collection<TimelineImage>,
        isTemporarySharePermitted: Boolean,
        useLargePreview: Boolean,
        getParamBuilder: ApiBrowseItem.GetParamBuilder?,
    ): Intent {
        val uris = ArrayList(items.map { SharingProvider.composeShareUri(it, useLargePreview, getParamBuilder) })
        // One URI goes out as ACTION_SEND with a single stream; two or more use
        // ACTION_SEND_MULTIPLE with a list. An empty collection also takes the else branch, giving
        // an empty list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = items.toBestShareIntentMimeType()
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The read grant covers URIs in the intent's clipData, so each stream URI is copied there,
        // the first as the raw URI and the rest as added items; with no URIs clipData stays unset.
        uris.firstOrNull()?.let { first ->
            intent.clipData = ClipData.newRawUri(null, first).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        val chooser = Intent.createChooser(intent, null)
        // Custom chooser actions exist only from API 34, so older devices get the plain chooser.
        if (isTemporarySharePermitted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // With request code 0, FLAG_UPDATE_CURRENT replaces an earlier pending intent's
            // extras, so the action carries the current item ids.
            val createShare = PendingIntent.getActivity(
                context, 0,
                PublicShareActivity.getCreateTempShareIntent(context, items.map { it.itemId }.toLongArray()),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val action = ChooserAction.Builder(
                Icon.createWithResource(context, R.drawable.bt_share_link), context.getString(R.string.str_share_link), createShare
            ).build()
            chooser.putExtra(Intent.EXTRA_CHOOSER_CUSTOM_ACTIONS, arrayOf(action))
        }
        return chooser
    }
}
