/*
 * Shows a confirmation dialog that either merges the people currently selected or moves a selected
 * face into a target person. The factory functions set the mode, name editing and callback on a
 * new instance. When the view is created, the dialog builds its item list, then fills the title,
 * name field, description and a horizontal list. The adapter gets its items from this fragment
 * through the provider interface. The merge button hands the chosen name to the manager for the
 * current mode and dismisses the dialog, and the callback runs only when that manager invokes the
 * completion lambda.
 */
package com.zalvono.projectkailash.ui.smartalbum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.DialogMergePeopleBinding
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.item.IMergePeopleItem
import com.zalvono.projectkailash.ui.RoundedBgDialogFragment
import com.zalvono.projectkailash.util.toVisibility
import javax.inject.Inject

class MergePeopleDialogFragment : RoundedBgDialogFragment(), MergePeopleDialogAdapter.MergePeopleProvider {
    companion object {
        /**
         * These settings are stored in plain fields rather than in the arguments Bundle, so they
         * survive a configuration change only because the instance is retained.
         */
        fun getMergePeopleInstance(editName: Boolean = true, onMergeSuccess: Callback): MergePeopleDialogFragment {
            val fragment = MergePeopleDialogFragment()
            fragment.mMode = Mode.MERGE_PEOPLE
            fragment.isEditName = editName
            fragment.mCallback = onMergeSuccess
            return fragment
        }

        /**
         * Confirm-face mode never lets the user edit the name, so the default name taken from the
         * displayed items is always the one used.
         */
        fun getConfirmFaceInstance(onMergeSuccess: Callback): MergePeopleDialogFragment {
            val fragment = MergePeopleDialogFragment()
            fragment.mMode = Mode.CONFIRM_FACE
            fragment.isEditName = false
            fragment.mCallback = onMergeSuccess
            return fragment
        }
    }

    @Inject
    lateinit var personSelectionModeManager: PersonSelectionModeManager

    @Inject
    lateinit var confirmFaceManager: ConfirmFaceManager

    @Inject
    lateinit var mAdapter: MergePeopleDialogAdapter

    private lateinit var mBinding: DialogMergePeopleBinding
    private var mCallback: Callback? = null
    private var mergePeopleList: List<IMergePeopleItem> = listOf()
    private var isEditName: Boolean = true
    private var mMode: Mode = Mode.MERGE_PEOPLE

    enum class Mode { MERGE_PEOPLE, CONFIRM_FACE }

    fun interface Callback {
        fun onMergeSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance is kept alive when being detached from the current activity.
        retainInstance = true
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // buttons or when the list is empty.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogMergePeopleBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        mergePeopleList = getDisplayItems()

        if (mergePeopleList.isEmpty()) {
            // Nothing to show, close the dialog.
            dismiss()
        }

        // The count comes from the displayed items, so three selected people give 3, while
        // confirm-face mode gives at most 2.
        mBinding.toolbar.setTitle(String.format(getString(R.string.str_merge_people_confirm_title), mergePeopleList.size))
        // The name is computed once and used in two places: as the pre-filled text, and as the
        // final name when editing is off.
        val defaultPersonName = getDefaultName(mergePeopleList)
        mBinding.mergeNameTextInputLayout.visibility = isEditName.toVisibility()
        if (isEditName) {
            // When editing merge name, once mergeName is focused, show keyboard.
            mBinding.mergeName.apply {
                setText(defaultPersonName)
                onFocusChangeListener = android.view.View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        dialog?.window?.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        )
                    }
                }
                // Sets focus to mergeName once dialog is shown.
                requestFocus()
            }
        }
        mBinding.tvDescription.text = if (isEditName) getString(R.string.str_merge_people_confirm_desc)
        else String.format(getString(R.string.str_merge_people_confirm_desc_default_name), defaultPersonName)
        mBinding.peopleRecyclerview.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Passing the fragment as provider makes the adapter read the same getDisplayItems
            // result that sized the title.
            mAdapter.setupProvider(this@MergePeopleDialogFragment)
            adapter = mAdapter
        }
        mBinding.apply {
            cancelButton.setOnClickListener {
                dismiss()
            }
            mergeButton.setOnClickListener {
                // A null edit text becomes an empty string, so newName is never null.
                val newName = if (isEditName) mergeName.text?.toString() ?: "" else defaultPersonName
                if (mMode == Mode.MERGE_PEOPLE) {
                    // With fewer than two selected people the click does nothing and the dialog
                    // stays open.
                    if (personSelectionModeManager.getSelectedItemList().size >= 2) {
                        personSelectionModeManager.mergePeople(newName) {
                            mCallback?.onMergeSuccess()
                        }
                        dismiss()
                    }
                } else {
                    // If there is no target person, 0L is passed as the id.
                    val personId = confirmFaceManager.getTargetPersonTable()?.id ?: 0L
                    confirmFaceManager.separateFace(newName, personId) {
                        mCallback?.onMergeSuccess()
                    }
                    // The dialog closes right away without waiting for separateFace, so the
                    // callback may arrive after the fragment is gone.
                    dismiss()
                }
            }
        }
    }

    private fun getDefaultName(peopleList: List<IMergePeopleItem>): String {
        // Items are scanned in list order and anything that is not a PersonTable is skipped, so
        // [face item, PersonTable named "A"] gives "A", and a list with no named person gives "".
        return peopleList.firstOrNull { it is PersonTable && it.name.isNotEmpty() }?.let { (it as PersonTable).name } ?: ""
    }

    override fun onDestroyView() {
        if (retainInstance) {
            // Clearing the message stops the retained dialog's dismissal, which happens when its
            // view is torn down on a configuration change, from dismissing the fragment itself.
            dialog?.setDismissMessage(null)
        }

        super.onDestroyView()
    }

    /**
     * In confirm-face mode the face comes before the target person, and each is left out if null,
     * so the list holds zero to two items.
     */
    override fun getDisplayItems(): List<IMergePeopleItem> {
        val items = mutableListOf<IMergePeopleItem>()
        if (mMode == Mode.MERGE_PEOPLE) {
            items.addAll(personSelectionModeManager.getSelectedItemList())
        } else {
            confirmFaceManager.getFirstSelectedFaceItem()?.let { items.add(it) }
            confirmFaceManager.getTargetPersonTable()?.let { items.add(it) }
        }
        return items
    }
}
