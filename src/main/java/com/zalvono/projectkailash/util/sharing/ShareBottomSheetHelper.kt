/*
 * Builds and shows a share sheet for timeline items or for a text link. The helper hands out a
 * builder from an injected Provider. The caller sets either an item list or a URL, then calls
 * show. Picking an app for items fetches their URIs through an Rx chain and starts an ACTION_SEND
 * or ACTION_SEND_MULTIPLE intent. The link card instead creates a temporary shared album on IO and
 * opens PublicShareActivity. The builder's fields (list, text, sheet reference, callback) are
 * shared by every step, so the setters must run before show.
 */
package com.zalvono.projectkailash.util.sharing

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.startActivityAndSkipPassCode
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import com.zalvono.projectkailash.widget.sharing.ShareBottomSheet
import com.zalvono.projectkailash.widget.sharing.ShareTarget
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareBottomSheetHelper @Inject constructor(private val shareBottomSheetProvider: Provider<ShareBottomSheetBuilder>) {

    /**
     * Each call asks the injected Provider for a builder; configure what it returns before calling
     * show.
     */
    fun builder(): ShareBottomSheetBuilder {
        return shareBottomSheetProvider.get()
    }

    /**
     * Every method has an empty default, so callers override only what they need. Both item paths
     * call onShareStart just before onShared, while the link-text path calls only onShared.
     */
    interface Callback {
        fun onShareStart() {}
        fun onDismiss() {}

        /**
         * The items or the link went to the chosen target.
         */
        fun onShared() {}
    }

    class ShareBottomSheetBuilder @Inject constructor(
        val context: Context,
        private val imageRepo: Provider<ImageRepository>,
        private val albumRepo: Provider<AlbumRepository>,
        private val firebaseAnalyticsHelper: Provider<FirebaseAnalyticsHelper>,
    ) {
        /**
         * Set by initShareBottomSheet and cleared by dismissShareBottomSheet.
         * getCurrentFragmentManager reads it to decide where progress dialogs go.
         */
        private var mShareBottomSheet: ShareBottomSheet? = null
        /**
         * Items win over shareText: when both are set, initShareBottomSheet builds the sheet from
         * the list alone.
         */
        private var shareItemList: List<TimelineImage> = mutableListOf()
        private var shareText = ""
        var mCallback: Callback? = null
        /**
         * When false, the temporary-share card is left out, so only app targets appear.
         */
        private var isTemporarySharePermitted = true
        /**
         * Handed unchanged to getSharePhotoUris when the URIs are fetched.
         */
        private var getParamBuilder: ApiBrowseItem.GetParamBuilder? = null

        /**
         * Replaces the list and also resets both flags. A later call that omits them goes back to
         * sharing permitted and no param builder.
         */
        fun setShareList(
            shareList: List<TimelineImage>,
            isTemporarySharePermitted: Boolean = true,
            getParamBuilder: ApiBrowseItem.GetParamBuilder? = null,
        ): ShareBottomSheetBuilder {
            shareItemList = shareList
            this.isTemporarySharePermitted = isTemporarySharePermitted
            this.getParamBuilder = getParamBuilder
            return this
        }

        fun setShareTextUrl(urlString: String): ShareBottomSheetBuilder {
            shareText = urlString
            return this
        }

        /**
         * Overwrites any callback stored by an earlier show.
         */
        fun show(fm: FragmentManager, callback: Callback? = null) {
            mCallback = callback

            val dialog =
                SimpleAlertDialog.createProgressDialog(0, context.getString(R.string.str_loading), false)
            dialog.showIfNotShowing(fm)
            // Runs on Main so the sheet's fragment transaction happens on the UI thread.
            AppScope.launch(Dispatchers.Main) {
                try {
                    // If neither items nor text produced a sheet, the null result is turned into a
                    // throw. The catch only closes the loading dialog, and no callback fires.
                    initShareBottomSheet()?.apply {
                        // The loading dialog stays up until the sheet reports that it is showing.
                        setOnShowBottomSheetListener {
                            dialog.dismissIfShowing(fm)
                        }
                        setOnDismissBottomSheetListener {
                            mCallback?.onDismiss()
                        }
                        show(fm, null)
                    } ?: throw Exception()
                } catch (e: Throwable) {
                    dialog.dismissIfShowing(fm)
                }
            }
        }

        private fun initShareBottomSheet(): ShareBottomSheet? {
            if (shareItemList.isNotEmpty()) {
                val cardItem: ArrayList<ShareTarget> = ArrayList()
                if (isTemporarySharePermitted) {
                    val item1 = ShareTarget(
                        ContextCompat.getDrawable(context, R.drawable.bt_share_link)!!,
                        context.getString(R.string.str_share)
                    ) {
                        // For example, 5001 items show the limit snackbar and create no album,
                        // while 5000 go ahead. Either way the sheet is then dismissed.
                        if (shareItemList.size > 5000) {
                            SnackbarHelper.show(
                                String.format(
                                    context.getString(R.string.str_select_no_more_than_num_items),
                                    5000
                                )
                            )
                        } else {
                            createTemporarySharedAlbum(shareItemList, mCallback)
                        }
                        // Runs as soon as the album request is launched, not when it ends.
                        // createTemporarySharedAlbum has already looked up the fragment manager by
                        // then, while the sheet was still attached.
                        dismissShareBottomSheet()
                    }
                    cardItem.add(item1)
                }
                // Never null here, because the list is known to be non-empty.
                getShareIntent()?.let {
                    mShareBottomSheet = ShareBottomSheet(
                        it,
                        object : ShareBottomSheet.OnTargetChosenListener {
                            // Kept per sheet so that onTerminated can cancel a URI fetch still
                            // running when the sheet goes away.
                            private var disposable: Disposable? = null

                            override fun onTargetChosen(target: ComponentName) {
                                disposable = getUrisAsync(target)
                            }

                            override fun onTerminated() {
                                disposable?.dispose()
                            }
                        },
                        cardItem
                    )
                }
            } else if (shareText.isNotEmpty()) {
                getShareTextIntent()?.let {
                    mShareBottomSheet = ShareBottomSheet(
                        it,
                        object : ShareBottomSheet.OnTargetChosenListener {
                            override fun onTargetChosen(target: ComponentName) {
                                // Mutates the same intent that was given to the sheet, pointing it
                                // explicitly at the chosen component.
                                it.apply {
                                    component = target
                                    putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.str_share_link))
                                    putExtra(Intent.EXTRA_TEXT, shareText)
                                }
                                // The intent carries FLAG_ACTIVITY_NEW_TASK from
                                // getShareTextIntent, which starting from a non-Activity context
                                // requires.
                                context.startActivityAndSkipPassCode(it)
                                mCallback?.onShared()
                                dismissShareBottomSheet()
                            }
                        }
                    )
                }
            }
            return mShareBottomSheet
        }

        /**
         * dismissAllowingStateLoss avoids the exception a commit after state saving would raise.
         * Clearing the field makes later getCurrentFragmentManager calls return null.
         */
        fun dismissShareBottomSheet() {
            mShareBottomSheet?.dismissAllowingStateLoss()
            mShareBottomSheet = null
        }

        private fun getShareIntent(): Intent? {
            val shareIntent = Intent()
            if (shareItemList.isEmpty()) return null
            // One item gets ACTION_SEND with a single EXTRA_STREAM; two or more get
            // ACTION_SEND_MULTIPLE with a URI list.
            shareIntent.action = if (shareItemList.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE
            shareIntent.type = if (shareItemList.areAllVideo()) "video/*" else "image/*"
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return shareIntent
        }

        private fun List<TimelineImage>.areAllVideo(): Boolean = all {
            it.isVideo
        }

        private fun getShareTextIntent(): Intent? {
            val shareIntent = Intent()
            if (shareText.isEmpty()) return null
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/plain"
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return shareIntent
        }

        private fun createTemporarySharedAlbum(itemList: List<TimelineImage>, callback: Callback? = null) {
            val dialog = SimpleAlertDialog.createProgressDialog(0, context.getString(R.string.str_loading))
            val currentFragmentManager = getCurrentFragmentManager()
            currentFragmentManager?.let { dialog.showIfNotShowing(it) }
            // Only the item ids go to the repository.
            val itemIdList = itemList.map { it.itemId }
            // The repository call runs on IO. The code switches to Main to start the activity,
            // fire the callbacks and close the dialog.
            AppScope.launch(Dispatchers.IO) {
                try {
                    val albumObject = albumRepo.get().createTemporarySharedAlbum(itemIdList)
                        ?: throw IllegalStateException("No temporary shared album created")
                    withContext(Dispatchers.Main) {
                        val intent = PublicShareActivity.getAlbumShareIntent(
                            context, albumObject.id, albumObject.name ?: "", true
                        ).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context.startActivityAndSkipPassCode(intent)
                        callback?.onShareStart()
                        callback?.onShared()
                        currentFragmentManager?.let { dialog.dismissIfShowing(it) }
                    }
                } catch (e: Throwable) {
                    SnackbarHelper.showError(e)
                    currentFragmentManager?.let { dialog.dismissIfShowing(it) }
                }
            }
            // Logged right after the coroutine launches, whether or not album creation later
            // succeeds.
            firebaseAnalyticsHelper.get().logSetupTempShare(itemList.size)
        }

        private fun getUrisAsync(target: ComponentName): Disposable {
            val dialog = SimpleAlertDialog.createProgressDialog(0, context.getString(R.string.str_start_downloading))
            val currentFragmentManager = getCurrentFragmentManager()
            currentFragmentManager?.let { dialog.showIfNotShowing(it) }
            // The repository emits URIs one at a time. collectInto gathers them into one list,
            // which is delivered once on the UI scheduler after the last URI arrives.
            return imageRepo.get().getSharePhotoUris(shareItemList, getParamBuilder)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.ui())
                .collectInto(ArrayList<Uri>()) { list, uri -> list.add(uri) }
                .subscribe({
                    // The manager is looked up again before dismissShareBottomSheet clears the
                    // sheet, so the lookup can still find it if the sheet is attached.
                    getCurrentFragmentManager()?.let { dialog.dismissIfShowing(it) }
                    dismissShareBottomSheet()
                    mCallback?.onShareStart()
                    // onGotUri rebuilds the intent through getShareIntent, so its action and MIME
                    // type follow the current shareItemList.
                    onGotUri(it, target)
                    mCallback?.onShared()
                }, {
                    getCurrentFragmentManager()?.let { dialog.dismissIfShowing(it) }
                    dismissShareBottomSheet()
                    SnackbarHelper.showError(it)
                })
        }

        private fun onGotUri(uris: ArrayList<Uri>, target: ComponentName) {
            getShareIntent()?.let {
                it.component = target
                // The branch follows the number of URIs returned, not the number of items.
                if (uris.size == 1) {
                    it.putExtra(Intent.EXTRA_STREAM, uris[0])
                } else {
                    it.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                }
                context.startActivityAndSkipPassCode(it)
            }
        }

        /**
         * Returns null if the sheet is dismissed or not yet attached. In that case progress
         * dialogs are neither shown nor dismissed.
         */
        private fun getCurrentFragmentManager(): FragmentManager? {
            return if (mShareBottomSheet?.isAdded == true) {
                mShareBottomSheet?.parentFragmentManager
            } else {
                null
            }
        }
    }
}
