/*
 * Binds an activity's selection-mode UI to a data source that the selection mode manager keeps for
 * this scope's key. At creation, if the manager already reports a selection for the key, the
 * activity re-enters selection mode with the source's stored mode and parameters.
 * enterSelectionMode subscribes to the source first, then builds the menus and asks the manager to
 * start. After that, the source's LiveData switches the activity between entering and leaving and
 * refreshes both menus, while an Rx stream delivers selected counts on the UI thread. The dispose
 * path and onDestroy both cancel the count subscription, and onDestroy also removes the key's
 * selection mode from the manager.
 */
package com.zalvono.projectkailash.ui.selectionmode

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.Observer
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope
import com.zalvono.projectkailash.util.SchedulerProvider
import com.zalvono.projectkailash.util.SnackbarHelper
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions

/**
 * Subclass of [BaseSelectionModeActivity] with the support of [SelectionModeScope].
 *
 * Implement the activity of [SelectionModeScope.Key] by extending this class.
 */
abstract class ImageSelectionModeActivity : BaseSelectionModeActivity(), SelectionModeScope {
    /**
     * The live count subscription; null when the signals are not observed, so both release paths
     * can call dispose without a check.
     */
    private var selectionModeCountDisposable: Disposable? = null

    /**
     * Uses the same manager check as isSelecting(), so refresh is refused for exactly as long as
     * this key is selecting.
     */
    override val isRefreshDataForbidden: Boolean
        get() = selectionModeManager.isSelecting(key())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores selection when the manager still holds one for this key at creation time, using
        // the source's own mode and parameter builder.
        if (isSelecting()) {
            val source = selectionModeManager.provideDataSource(key())
            enterSelectionMode(source.mode, source.getParamBuilder)
        }
    }

    /**
     * Runs before the manager enters selection mode, so the observers are in place when the first
     * state change arrives. The count stream starts with the source's current count, so the UI
     * gets a value before the subject emits.
     */
    override fun observeSelectionModeSignals() {
        val source = selectionModeManager.provideDataSource(key())

        source.registerUsage(this)
        // Bound to this activity's lifecycle: true enters selection mode, while false or null
        // leaves it. Both menus are then refreshed so that they reflect the new state.
        source.selectionModeLiveData.observe(this, Observer {
            when (it) {
                true -> onEnterSelectionMode()
                else -> onLeaveSelectionMode()
            }
            invalidateOptionsMenu()
            toggleSelectionModeMenu()
        })

        // Errors of the count stream are ignored.
        selectionModeCountDisposable = source.selectedItemCountSubject
            .startWith(source.selectedItemCount)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .subscribe(::onSelectedCountUpdated, Functions.emptyConsumer())
    }

    /**
     * Undoes observeSelectionModeSignals for the count stream and the usage registration; the
     * LiveData observer stays until the lifecycle removes it.
     */
    override fun disposeSelectionModeSignals() {
        val source = selectionModeManager.provideDataSource(key())

        selectionModeCountDisposable?.dispose()
        selectionModeCountDisposable = null
        source.unregisterUsage(this)
    }

    override fun isSelecting() = selectionModeManager.isSelecting(key())

    /**
     * Entering the selection mode.
     *
     * @param mode the selection mode.
     * @param getParamBuilder optional parameters for the selection mode data source.
     */
    fun enterSelectionMode(mode: SelectionModeManager.Mode, getParamBuilder: ApiBrowseItem.GetParamBuilder? = null) {
        // Order matters: signals, then menus, then the manager call, so every change the manager
        // makes reaches a prepared UI.
        observeSelectionModeSignals()
        onCreateSelectionModeMenu(mode.actionModeMenu, mode.bottomSheetMenu)
        selectionModeManager.enterSelectionMode(this, mode, getParamBuilder)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Read once, so every item in the loop below uses the same value.
        val isSelecting = isSelecting()
        menu?.let {
            // While selecting, every existing options item is hidden.
            for (i in 0 until it.size()) {
                it.getItem(i).let { menuItem ->
                    menuItem.isVisible = menuItem.isVisible && !isSelecting
                }
            }
        }

        // Runs after the loop, so select-all can become visible again, but only during selection
        // and only when the key allows it.
        menu?.findItem(R.id.action_select_all)?.let {
            it.isVisible = isSelecting && key().isEnableSelectAll
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onPrepareActionModeMenuItem(menu: Menu) {
        val source = selectionModeManager.provideDataSource(key())

        menu.let {
            for (i in 0 until it.size()) {
                it.getItem(i).let { menuItem ->
                    menuItem.isEnabled = when (menuItem.itemId) {
                        R.id.action_add_to_album -> source.isNotEmpty() && source.isHasImageCanAddToAlbum()
                        else -> source.isNotEmpty()
                    }
                }
            }
        }
        super.onPrepareActionModeMenuItem(menu)
    }

    override fun onActionModeMenuItemSelected(item: MenuItem?) {
        // A null item or id falls through to the superclass handler.
        item?.itemId?.let {
            when (it) {
                R.id.action_more -> {
                    openSelectionModeBottomSheet()
                }
                else -> {
                    super.onActionModeMenuItemSelected(item)
                }
            }
        } ?: super.onActionModeMenuItemSelected(item)
    }

    override fun menuItemPreCondition(item: MenuItem): Boolean {
        val source = selectionModeManager.provideDataSource(key())

        // Add to album is refused once the selection is over the limit. ADD_TO_ALBUM_LIMIT fills
        // the number in the message, and returning false stops the action.
        if (item.itemId == R.id.action_add_to_album && source.isExceedAddToAlbumLimit()) {
            SnackbarHelper.show(
                String.format(
                    getString(R.string.str_select_no_more_than_num_items),
                    SelectionModeManager.ADD_TO_ALBUM_LIMIT
                )
            )
            return false
        }

        return true
    }

    override fun handleOnBackPressed() {
        // Back asks the manager to leave selection mode for this key.
        selectionModeManager.leaveSelectionMode(key())
    }

    override fun onDestroy() {
        selectionModeCountDisposable?.dispose()
        selectionModeCountDisposable = null
        // Removes this key's selection mode from the manager before the superclass teardown.
        selectionModeManager.removeSelectionMode(key())
        super.onDestroy()
    }
}
