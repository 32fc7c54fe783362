/*
 * A dialog that lets the user pick a star rating from 0 to 5 and applies it to the images of the
 * current selection mode. A tap on a star launches setRating on an IO coroutine, which calls
 * ImageRepository and posts progress and results to selectionModeManager.reqStatLiveData. The
 * observer set up in onViewCreated reacts to that status: it shows or hides the progress dialog,
 * then either leaves or clears the selection, and dismisses. The selection mode comes from the
 * hosting context when that context is a SelectionModeScopeProvider.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogSetRatingsBinding
import com.zalvono.projectkailash.datasource.ImageRepository
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider
import com.zalvono.projectkailash.ui.RoundedBgDialogFragment
import com.zalvono.projectkailash.ui.operation.FlattenUtils
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SetRatingsFragment : RoundedBgDialogFragment() {

    @Inject
    lateinit var imageRepository: ImageRepository

    @Inject
    lateinit var selectionModeManager: SelectionModeManager

    private var isFlatten: Boolean = false

    private val isBusyLiveData = MutableLiveData<Boolean>()

    private lateinit var mBinding: DialogSetRatingsBinding

    companion object {
        private const val DIALOG_BUSY_PROGRESS_DIALOG = 0

        private const val ARG_IS_FLATTEN = "arg_is_flatten"

        /**
         * Each index in this list is also the rating it sets. setupView loops over 0..5, so the
         * list must keep exactly six ids in this order.
         */
        private val tvStarsIdList: List<Int> = listOf(
            R.id.tv_stars_0, R.id.tv_stars_1, R.id.tv_stars_2,
            R.id.tv_stars_3, R.id.tv_stars_4, R.id.tv_stars_5
        )

        /**
         * When isFlatten is null, no arguments are set, and onCreate falls back to false.
         */
        fun getInstance(isFlatten: Boolean? = null) = SetRatingsFragment().apply {
            isFlatten?.let {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_FLATTEN, it)
                }
            }
        }
    }

    private lateinit var mProgressDialog: SimpleAlertDialog
    /**
     * Set by the first star tap and never reset here, so any later tap is ignored and at most one
     * rating request starts per instance.
     */
    private var isClicked: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.Theme_AppCompat_Light_Dialog
        )
        // The retained instance keeps the dialog and its request state across configuration
        // changes. onDestroyView pairs with this flag.
        retainInstance = true
        // Back and outside taps do nothing, so the dialog closes only through the cancel button or
        // a finished request.
        isCancelable = false

        isFlatten = arguments?.getBoolean(ARG_IS_FLATTEN) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mBinding = DialogSetRatingsBinding.inflate(inflater, container, false).also {
            mBinding = it
        }
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)

        isBusyLiveData.observe(viewLifecycleOwner) { isBusy ->
            if (isBusy) {
                mProgressDialog.showIfNotShowing(childFragmentManager)
            } else {
                mProgressDialog.dismissIfShowing(childFragmentManager)
                dismiss()
            }
        }

        // Code 1 only shows the progress dialog. Codes 2 and 3 also reset the shared status to
        // idle. Because LiveData replays its last value to new observers, a stale result would
        // otherwise close a later dialog at once.
        selectionModeManager.reqStatLiveData.observe(viewLifecycleOwner) { requestStatus ->
            when (requestStatus.stat) {
                1 -> {
                    mProgressDialog.showIfNotShowing(childFragmentManager)
                }

                2 -> {
                    mProgressDialog.dismissIfShowing(childFragmentManager)
                    selectionModeManager.reqStatLiveData.postValue(RequestStatus.idle)
                    // The mode's leaveAfterFinished flag decides whether the rating ends selection
                    // mode or just clears the selection.
                    if (key().leaveAfterFinished) {
                        selectionModeManager.leaveSelectionMode(key())
                    } else {
                        selectionModeManager.deselectAll(key())
                    }
                    dismiss()
                }

                3 -> {
                    mProgressDialog.dismissIfShowing(childFragmentManager)
                    selectionModeManager.reqStatLiveData.postValue(RequestStatus.idle)
                    dismiss()
                }

                else -> {
                    //do nothing
                }
            }
        }
    }

    private fun setupView(view: View) {
        mProgressDialog = SimpleAlertDialog.createProgressDialog(
            DIALOG_BUSY_PROGRESS_DIALOG,
            getString(R.string.processing),
            false
        )

        // For i = 0 the label is the unrated string. For i = 1 the singular format gets 1. For i =
        // 2 to 5 the plural format gets i, for example 4.
        for (i in 0..5) {
            view.findViewById<TextView>(tvStarsIdList[i])?.let { textView: TextView ->
                val starsString = when (i) {
                    0 -> getString(R.string.rating_unrated)
                    1 -> String.format(
                        getString(R.string.rating_one),
                        1
                    )

                    else -> String.format(
                        getString(R.string.rating_plural),
                        i
                    )
                }

                textView.text = starsString

                textView.setOnClickListener {
                    if (isClicked) return@setOnClickListener
                    isClicked = true
                    lifecycleScope.launch(Dispatchers.IO) {
                        setRating(i)
                    }
                }
            }
        }

        mBinding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when only its view is torn down.
        if (retainInstance) {
            dialog?.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    /**
     * Gives [rating] to the selected photos on the server (with the other photos of their stacks
     * when isFlatten is set). Progress goes through selectionModeManager.reqStatLiveData, which
     * the dialog observes: busy, then complete with the count, or the error (also shown in the error snackbar).
     */
    private suspend fun setRating(rating: Int) {
        val dataSource = selectionModeManager.provideDataSource(key())
        val images = FlattenUtils.flattenIfRequire(dataSource.hasRemoteImageList, isFlatten)
        // postValue is used because this code runs on Dispatchers.IO, off the main thread. Busy is
        // posted before the network call so the progress dialog shows while it runs.
        selectionModeManager.reqStatLiveData.postValue(RequestStatus.busy)
        try {
            imageRepository.editPhotosRating(images, rating)
            // The count sent is the size of the list after flattening, so 3 images give
            // complete(3).
            selectionModeManager.reqStatLiveData.postValue(RequestStatus.complete(images.size))
        } catch (e: Throwable) {
            SnackbarHelper.showError(e)
            selectionModeManager.reqStatLiveData.postValue(RequestStatus.error(e))
        }
    }

    private fun key(): SelectionModeManager.Mode {
        // A host that is not a SelectionModeScopeProvider yields Mode.NONE.
        val scopeProvider = context as? SelectionModeScopeProvider
        return scopeProvider?.key() ?: SelectionModeManager.Mode.NONE
    }
}
