/*
 * Lets the user pick a new date and time for a timeline image and submit the change through
 * EditDateViewModel. The sheet's start arguments are built by the view model and handed back to
 * its init on creation. The pickers write into the view model, then refresh the two text fields
 * from its formatted strings. Saving calls applyEdit, and an observer on reqStatLiveData shows a
 * progress dialog while the request runs, closes the sheet on success, or shows an interpreted
 * error in a snackbar on failure.
 */
package com.zalvono.projectkailash.ui.dateeditor

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.SheetEditDateBinding
import com.zalvono.projectkailash.datasource.RequestStatus
import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.datasource.network.exception.ExceptionInterpreter
import com.zalvono.projectkailash.ui.lightbox.parcelables.LightboxAlbumItem
import com.zalvono.projectkailash.util.is24HourFormat
import com.zalvono.projectkailash.util.SnackbarHelper
import com.zalvono.projectkailash.widget.SimpleAlertDialog
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class EditDateSheet : BottomSheetDialogFragment() {
    companion object {
        private const val TAG = "EditDateSheet"
        fun showIfNotShowing(
            fm: FragmentManager,
            timelineImage: TimelineImage,
            lightboxAlbumItem: LightboxAlbumItem?,
        ) {
            // The tag lookup stops repeated calls from stacking a second sheet while one is
            // already held by the fragment manager.
            if (fm.findFragmentByTag(TAG) == null) {
                val sheet = EditDateSheet()
                sheet.arguments = getStartArguments(timelineImage, lightboxAlbumItem)
                sheet.show(fm, TAG)
            }
        }

        private fun getStartArguments(
            timelineImage: TimelineImage,
            lightboxAlbumItem: LightboxAlbumItem?,
        ): Bundle = EditDateViewModel.getStartBundle(timelineImage, lightboxAlbumItem)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set by the time onCreate
        // reaches initViewModel.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: EditDateViewModel

    private lateinit var progressDialog: SimpleAlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress dialog is built before initViewModel registers the observer, because the
        // observer's in-progress branch shows it.
        progressDialog =
            SimpleAlertDialog.createProgressDialog(
                0,
                getString(R.string.processing),
            )
        initViewModel()
    }

    private lateinit var binding: SheetEditDateBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SheetEditDateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener removes itself on the first layout pass and then forces the sheet fully
        // expanded; if the dialog is not a BottomSheetDialog it just returns.
        view.viewTreeObserver
            .addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val sheetDialog = dialog as? BottomSheetDialog ?: return
                        sheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                },
            )
        binding.btnSave.setOnClickListener {
            // Status 1 means a request is already running, so further taps are ignored rather than
            // starting a second applyEdit.
            if (viewModel.reqStatLiveData.value?.stat == 1) return@setOnClickListener
            viewModel.applyEdit()
        }
        // Each field is filled from the view model before its click listener is attached, so the
        // current values show on first display.
        invalidateModifiedDate()
        binding.date.setOnClickListener {
            showDatePicker(it.context)
        }
        invalidateModifiedTime()
        binding.time.setOnClickListener {
            showTimePicker(it.context)
        }
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(EditDateViewModel::class)
        // Without arguments the view model cannot be initialised, so the sheet dismisses itself;
        // the observer below is still registered.
        arguments?.let {
            viewModel.init(it)
        } ?: run {
            dismiss()
        }
        viewModel.reqStatLiveData.observe(
            this,
            Observer { requestStatus ->
                // 1: in progress, 2: done, 3: failed
                when (requestStatus.stat) {
                    1 -> {
                        progressDialog.showIfNotShowing(childFragmentManager)
                    }
                    2 -> {
                        progressDialog.dismissIfShowing(childFragmentManager)
                        // Posting idle after handling the result means a later observer receives
                        // idle instead of acting on the same done or failed status again.
                        viewModel.reqStatLiveData.postValue(RequestStatus.idle)
                        dismiss()
                    }
                    3 -> {
                        progressDialog.dismissIfShowing(childFragmentManager)
                        viewModel.reqStatLiveData.postValue(RequestStatus.idle)
                        // A failure without a throwable only hides the progress dialog and shows
                        // no message.
                        requestStatus.throwable?.let {
                            SnackbarHelper.show(
                                ExceptionInterpreter.interpret(requireContext(), it),
                                binding.root,
                                null,
                            )
                        }
                    }
                }
            },
        )
    }

    private fun invalidateModifiedDate() {
        binding.date.setText(viewModel.getDateStr())
    }

    private fun showDatePicker(context: Context) {
        // DatePickerDialog uses zero-based months while monthValue runs 1 to 12, so March (3) is
        // passed as 2; setDate receives the picker's month as the picker reports it.
        DatePickerDialog(
            context,
            R.style.datePickerDialogTheme,
            { _, year, month, day ->
                viewModel.setDate(year, month, day)
                invalidateModifiedDate()
            },
            viewModel.localDate.year,
            viewModel.localDate.monthValue - 1,
            viewModel.localDate.dayOfMonth,
        ).show()
    }

    private fun invalidateModifiedTime() {
        binding.time.setText(viewModel.getTimeStr())
    }

    private fun showTimePicker(context: Context) {
        // The picker opens at the view model's modified hour and minute, and uses 24-hour mode
        // when the context's is24HourFormat returns true.
        TimePickerDialog(
            context,
            R.style.timePickerDialogTheme,
            { _, hourOfDay, minute ->
                viewModel.setTime(hourOfDay, minute)
                invalidateModifiedTime()
            },
            viewModel.modifiedHour.toInt(),
            viewModel.modifiedMinute.toInt(),
            context.is24HourFormat(),
        ).show()
    }
}
