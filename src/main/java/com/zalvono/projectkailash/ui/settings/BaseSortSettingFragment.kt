/*
 * Shows a sort settings dialog whose sort-by radio group comes from a layout that each subclass
 * supplies. The layout is inflated in onCreateView. setupView then reads the saved direction and
 * the default-sorting flag from the arguments and wires the buttons. Save asks the subclass to
 * report its result and then dismisses the dialog. Subclasses fill in three hooks: the layout id,
 * pre-selecting the stored sort-by option, and reading the choice back; getSortDirectionResult
 * supplies the direction.
 */
package com.zalvono.projectkailash.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogSortSettingsBinding
import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.ui.RoundedBgDialogFragment
import com.zalvono.projectkailash.util.toVisibility

/**
 * BaseSortSettingFragment holds the UI controls shared by the sort settings dialogs
 */
abstract class BaseSortSettingFragment : RoundedBgDialogFragment() {
    /**
     * Argument keys that subclass factory methods write and setupView and the subclasses read
     * back.
     */
    companion object {
        const val DEFAULT_SORT_BY = "default_sort_by"
        const val DEFAULT_SORT_DIRECTION = "default_sort_direction"
        const val IS_DEFAULT_SORTING = "is_default_sorting"
    }

    private lateinit var sortDirectionGroup: RadioGroup
    /**
     * Assigned in setupView by looking up sort_by_group in the subclass layout, so subclasses may
     * use it only from setupSortByView or later.
     */
    protected lateinit var sortByGroup: RadioGroup
    private lateinit var mBinding: DialogSortSettingsBinding

    // region Override Spec
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog)
        // Retaining the instance keeps the fragment and its fields across configuration changes;
        // onDestroyView relies on this flag.
        retainInstance = true
        // Back presses and outside taps do not close the dialog, so only the cancel and save
        // buttons dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DialogSortSettingsBinding.inflate(inflater, container, false)
        val layoutId = getSortByViewId()
        // Inflated with attachToRoot false and then added by hand, so the container's layout
        // params apply without returning the container itself.
        val layout = inflater.inflate(layoutId, mBinding.sortByRadioGroupContainer, false)
        mBinding.sortByRadioGroupContainer.addView(layout)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onDestroyView() {
        if (retainInstance) {
            // Clearing the dismiss message keeps the retained dialog from being dismissed when its
            // view is torn down during a configuration change.
            dialog?.setDismissMessage(null)
        }
        super.onDestroyView()
    }
    // endregion

    // region. Click Listener
    private fun setupView() {
        // When there are no arguments, the dialog is treated as non-default sorting.
        val isDefaultSorting = arguments?.getBoolean(IS_DEFAULT_SORTING, false) ?: false
        mBinding.defaultSortingDesc.visibility = isDefaultSorting.toVisibility()
        mBinding.toolbar.title =
            getString(if (isDefaultSorting) R.string.str_default_sorting else R.string.str_sort_by)
        sortByGroup = mBinding.root.findViewById(R.id.sort_by_group)
        sortDirectionGroup = mBinding.sortDirectionGroup

        // Any key other than ASC checks descending; with no direction argument, nothing is checked
        // here.
        arguments?.getString(DEFAULT_SORT_DIRECTION)?.let {
            when (it) {
                SortingManager.SortDirection.ASC.key -> {
                    sortDirectionGroup.check(R.id.sort_direction_ascending)
                }

                else -> {
                    sortDirectionGroup.check(R.id.sort_direction_descending)
                }
            }
        }

        mBinding.cancelButton.setOnClickListener {
            dismiss()
        }
        mBinding.saveButton.setOnClickListener {
            // The result is read before dismiss, while the radio groups still exist.
            onSortSettingResult()
            dismiss()
        }

        // Called last, after sortByGroup is assigned, because subclasses check buttons on it.
        setupSortByView()
    }
    // endregion

    // region Callback
    fun getSortDirectionResult(): SortingManager.SortDirection {
        // Any state other than ascending, including nothing checked (-1), yields DESC.
        return if (sortDirectionGroup.checkedRadioButtonId == R.id.sort_direction_ascending) {
            SortingManager.SortDirection.ASC
        } else {
            SortingManager.SortDirection.DESC
        }
    }
    // endregion

    protected abstract fun setupSortByView()
    protected abstract fun onSortSettingResult()
    protected abstract fun getSortByViewId(): Int
}
