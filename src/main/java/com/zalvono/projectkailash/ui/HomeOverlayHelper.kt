/*
 * Keeps the home overlay, a segmented view-mode control plus a backup status toolbar, in step with
 * selection state, the home flag and the bound contract. The segment views, backup toolbar,
 * contract and recycler view are bound separately, and each bind recomputes visibility, so they
 * may arrive in any order; any piece not yet bound is skipped through null checks. A segment tap
 * flows through onPositionChanged to the contract, while updateViewMode pushes the stored
 * preference back onto the segment group. updateVisibility also sets the list's bottom padding so
 * content can scroll clear of whichever overlay is shown.
 */
package com.zalvono.projectkailash.ui

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.zalvono.projectkailash.databinding.SegmentViewModeBinding
import com.zalvono.projectkailash.datasource.PreferenceManager
import com.zalvono.projectkailash.photobackup.PhotoBackupConfig
import com.zalvono.projectkailash.ui.main.HomeFragment
import com.zalvono.projectkailash.ui.timeline.TimelineAdapter
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper
import com.zalvono.projectkailash.util.toVisibility
import com.zalvono.projectkailash.widget.CapsuleContainerLayout
import com.zalvono.projectkailash.widget.ExpandableFrameLayout
import com.zalvono.projectkailash.widget.fastscroll.FastScrollRecyclerView
import javax.inject.Inject

/**
 * This is a helper class that helps to handle the "HomeOverlay" which includes segment view
 * mode and upload status toolbar.
 */
class HomeOverlayHelper @Inject constructor(
	private val photoBackupConfig: PhotoBackupConfig,
	private val preferenceManager: PreferenceManager,
	private val firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
) : SegmentedButtonGroup.OnPositionChangedListener {

	interface CapsuleSegmentHost {
		fun provideHomeOverlayHelper(): HomeOverlayHelper
	}

	/**
	 * id doubles as the segment position: onPositionChanged maps a position through fromId, and
	 * updateViewMode selects a segment by id.
	 */
	enum class CapsuleMode(val id: Int) {
		YEAR(0), MONTH(1), DAY(2), FOLDER(3);

		companion object {
			/**
			 * Any unknown id falls back to YEAR, e.g. fromId(7) gives YEAR.
			 */
			fun fromId(id: Int): CapsuleMode {
				return when (id) {
					MONTH.id -> MONTH
					DAY.id -> DAY
					FOLDER.id -> FOLDER
					else -> YEAR
				}
			}
		}

		private fun isTimeline(): Boolean {
			return this != FOLDER
		}

		fun toTimelineAdapterModeOrNull(): TimelineAdapter.ViewMode? {
			return when (this) {
				YEAR -> TimelineAdapter.ViewMode.YEAR
				MONTH -> TimelineAdapter.ViewMode.MONTH
				DAY -> TimelineAdapter.ViewMode.DAY
				else -> null
			}
		}

		/**
		 * Yields a list mode only when the switch crosses between timeline and folder: MONTH to
		 * FOLDER gives FOLDER, FOLDER to DAY gives TIMELINE, YEAR to DAY gives null.
		 */
		fun toUdcModeOrNull(newMode: CapsuleMode): HomeFragment.HomeListMode? {
			return when {
				isTimeline() && !newMode.isTimeline() -> HomeFragment.HomeListMode.FOLDER
				!isTimeline() && newMode.isTimeline() -> HomeFragment.HomeListMode.TIMELINE
				else -> null
			}
		}
	}

	/**
	 * Mutated in place by the two setters; updateVisibility reads both flags together.
	 */
	private data class ShowCondition(
		var inSelectionMode: Boolean,
		var inHome: Boolean
	)

	private val condition = ShowCondition(false, false)
	/**
	 * Stays null until the first segment tap, since only onPositionChanged assigns it.
	 */
	private var currentViewMode: CapsuleMode? = null

	private var binding: SegmentViewModeBinding? = null
	private var contract: CapsuleContainerLayout.CapsuleSegmentContract? = null
	private var recyclerView: FastScrollRecyclerView? = null
	private var toolbarBackupStatus: ExpandableFrameLayout? = null

	override fun onPositionChanged(position: Int) {
		val newMode = CapsuleMode.fromId(position)
		// Tapping the already active segment scrolls to the top instead of switching modes.
		if (newMode == currentViewMode) {
			contract?.scrollToTop()
			return
		}
		// Logged before currentViewMode changes so the log still sees the old mode.
		logUdcEvent(newMode)
		currentViewMode = newMode
		contract?.setViewMode(newMode)
	}

	fun setSelectionMode(isSelection: Boolean) {
		condition.inSelectionMode = isSelection
		updateVisibility()
	}

	fun setIsHome(isHome: Boolean) {
		condition.inHome = isHome
		updateVisibility()
	}

	fun bindView(binding: SegmentViewModeBinding) {
		this.binding = binding
		binding.segmentGroup?.setOnPositionChangedListener(this)
		updateViewMode()
	}

	fun bindBackupStatusView(toolbarBackupStatus: ExpandableFrameLayout) {
		this.toolbarBackupStatus = toolbarBackupStatus
		// Goes through updateViewMode, which also resyncs the segment before recomputing
		// visibility.
		updateViewMode()
	}

	fun bindContract(contract: CapsuleContainerLayout.CapsuleSegmentContract) {
		this.contract = contract
		updateVisibility()
	}

	fun updateViewMode() {
		// It updates the capsule segment based on the recorded view mode.
		val mode = when {
			// The folder preference wins over whatever timeline view mode is stored.
			preferenceManager.homeListMode.isFolder -> CapsuleMode.FOLDER
			else -> when (preferenceManager.timelineViewMode) {
				TimelineAdapter.ViewMode.YEAR -> CapsuleMode.YEAR
				TimelineAdapter.ViewMode.MONTH -> CapsuleMode.MONTH
				TimelineAdapter.ViewMode.DAY -> CapsuleMode.DAY
			}
		}
		// While currentViewMode is null, any stored mode moves the segment.
		if (currentViewMode != mode) {
			binding?.segmentGroup?.setPosition(mode.id, true)
		}
		updateVisibility()
	}

	fun bindRecyclerView(view: FastScrollRecyclerView) {
		this.recyclerView = view
		updateVisibility()
	}

	fun show() {
		binding?.root?.show()
	}

	fun hide() {
		binding?.root?.hide()
	}

	/**
	 * Determine whether the general condition is fulfilled to show or hide the overlay.
	 */
	private fun determineGeneralShowCondition(): Boolean {
		// Without a contract only the home flag decides; with one the contract must also report
		// root.
		var shouldShow = condition.inHome
		contract?.let {
			shouldShow = shouldShow && it.isRoot()
		}
		return shouldShow
	}

	fun determineCanShowCapsule(): Boolean {
		// In a team library the capsule is also hidden when the contract reports no timeline
		// permission.
		var shouldShow = !condition.inSelectionMode && determineGeneralShowCondition()
		contract?.let {
			if (it.inTeamLib()) {
				shouldShow = shouldShow && !it.noTimelinePermission()
			}
		}
		return shouldShow
	}

	fun determineShowBackupOnHome(): Boolean {
		// Because && binds tighter than ||, an activated backup shows even if the user dismissed
		// it; the dismissal flag only gates the record-exists case, while the general condition
		// and dev switch gate every case.
		return determineGeneralShowCondition() &&
			// Check backup record & activation to show backup on home.
			(photoBackupConfig.isBackupActivated || photoBackupConfig.isBackupRecordExisted() &&
				// Check whether the user dismissed the menu to hide it.
				!preferenceManager.userDismissedShowBackupOnHome) &&
			// Development switch for the feature.
			preferenceManager.devShowBackupOnHome
	}

	fun updateVisibility() {
		val canShowCapsule = determineCanShowCapsule()
		val shouldShowBackup = determineShowBackupOnHome()
		binding?.root?.visibility = canShowCapsule.toVisibility()
		toolbarBackupStatus?.visibility = shouldShowBackup.toVisibility()

		// Calculate the listview padding no matter which capsule mode is currently showing.
		recyclerView?.let { rv ->
			val context = rv.context
			val bigPad = Utils.dp2px(54f, context)
			val addPad = toolbarBackupStatus?.expandedHeight ?: 0
			// Example: capsule and backup both shown with expandedHeight 120 px gives 54 dp in px
			// plus 120; capsule alone gives just the 54 dp.
			val padding = if (condition.inSelectionMode) {
				// In selection mode, no need to care about capsule padding.
				rv.insets.bottom
			} else {
				(if (canShowCapsule) bigPad else 0) + (if (shouldShowBackup) addPad else 0)
			}

			// Clipping is turned off whenever anything sits over the list's bottom, so items can
			// draw beneath the overlay.
			rv.clipToPadding = !(condition.inSelectionMode || canShowCapsule || shouldShowBackup)
			rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, padding)
			// The fast scroller gets the same bottom padding as the list.
			rv.fastScrollDelegate.paddingBottom = padding
		}
	}

	fun tearDown() {
		// Only view references are cleared; the contract, condition flags and currentViewMode
		// remain and are still read by later calls.
		binding = null
		recyclerView = null
		toolbarBackupStatus = null
	}

	private fun logUdcEvent(newMode: CapsuleMode) {
		// The first tap after creation is never logged because there is no previous mode.
		val oldMode = currentViewMode ?: return
		val handle = oldMode.toUdcModeOrNull(newMode)
		if (handle != null) {
			firebaseAnalyticsHelper.logViewTypeChange(handle)
		}
	}
}
