/*
 * Holds the people selection shared across screens: the mode, the picked people in tap order, and
 * a count subject that emits on every change. enterSelectionMode and leaveSelectionMode both clear
 * the picks, publish the mode on LiveData and reset the count to 0. mergePeople sends the picks to
 * the server off the main thread and marks the shared progress status busy, then idle. It leaves
 * selection mode only when the server call succeeds.
 */
package com.zalvono.projectkailash.ui.smartalbum

import androidx.annotation.MenuRes
import android.view.Menu
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.database.entity.PersonTable
import com.zalvono.projectkailash.datasource.network.AppScope
import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.util.SnackbarHelper
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The people picked on the people screen, to show or hide them or to merge them into one, and the
 * person being renamed.
 */
@Singleton
class PersonSelectionModeManager @Inject constructor(
    private val connectionManager: ConnectionManager,
    private val personProgressStatusHelper: PersonProgressStatusHelper,
) {
    /** Each mode with the action-mode menu it shows. */
    enum class Mode(@MenuRes val actionModeMenu: Int) {
        /**
         * Pairs with Menu.NONE because no selection menu is shown in this mode.
         */
        NONE(Menu.NONE),
        SHOW_HIDE(R.menu.selection_mode_person_show_hide),
        MERGE(R.menu.selection_mode_person_merge)
    }

    var currentMode: Mode = Mode.NONE
        private set

    val isSelecting: Boolean
        get() = currentMode != Mode.NONE

    /**
     * True while people are being picked.
     */
    val selectionModeLiveData = MutableLiveData(false)

    val selectedItemCountSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * Renames the Java getter so it does not clash with getSelectedItemList below, which would
     * have the same JVM name and signature.
     */
    @get:JvmName("selectedItems")
    val selectedItemList: MutableList<PersonTable> = ArrayList()

    fun getSelectedItemList(): List<PersonTable> = selectedItemList

    val selectedItemCount: Int
        get() = selectedItemList.size

    /**
     * The person whose rename screen is open.
     */
    @set:JvmName("currentRenamePerson")
    var currentRenamePersonTable: PersonTable? = null

    /**
     * The setter clash is avoided the same way, by the rename annotation on the property.
     */
    fun setCurrentRenamePersonTable(person: PersonTable?) {
        currentRenamePersonTable = person
    }

    fun isEmpty(): Boolean = selectedItemList.isEmpty()

    fun isNotEmpty(): Boolean = selectedItemList.isNotEmpty()

    fun enterSelectionMode(mode: Mode) {
        currentMode = mode
        selectedItemList.clear()
        selectionModeLiveData.postValue(true)
        selectedItemCountSubject.onNext(0)
    }

    fun leaveSelectionMode() {
        currentMode = Mode.NONE
        selectedItemList.clear()
        selectionModeLiveData.postValue(false)
        selectedItemCountSubject.onNext(0)
    }

    fun toggleSelectedItem(person: PersonTable) {
        // remove returns false when the person was not picked, so this one call either adds or
        // removes, by PersonTable equality.
        if (!selectedItemList.remove(person)) selectedItemList.add(person)
        selectedItemCountSubject.onNext(selectedItemList.size)
    }

    /**
     * Zero or one pick uses the singular string and more use the plural; with 3 picked, the plural
     * text is formatted with 3.
     */
    fun getSelectedItemTitle(context: Context): String = context.getString(
        if (selectedItemCount <= 1) R.string.str_selected_items else R.string.str_selected_items_plurals,
        selectedItemCount,
    )

    /**
     * Merges the picked people into the first one, named [name]; [onSuccess] runs on the main
     * thread once the server did it.
     */
    fun mergePeople(name: String, onSuccess: () -> Unit) {
        val target = selectedItemList.firstOrNull() ?: return
        // With picks A, B, C the target is A, and B and C are merged into it; a single pick sends
        // an empty list.
        val mergedIds = selectedItemList.drop(1).map { it.id }
        AppScope.launch(Dispatchers.IO) {
            try {
                personProgressStatusHelper.postBusy()
                connectionManager.personMerge(target.id, mergedIds, name, target.inTeamLib)
                // On the main thread, the selection is cleared before the caller's callback runs.
                withContext(Dispatchers.Main) {
                    leaveSelectionMode()
                    onSuccess()
                }
            } catch (e: Throwable) {
                // On failure the error is shown and the picks stay as they were.
                SnackbarHelper.showError(e)
            } finally {
                personProgressStatusHelper.postIdle()
            }
        }
    }
}
