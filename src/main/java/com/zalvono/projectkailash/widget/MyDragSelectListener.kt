package com.zalvono.projectkailash.widget

import android.view.MotionEvent

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener
import com.zalvono.projectkailash.datasource.SelectionModeManager
import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScopeProvider

import kotlin.math.abs

/**
 * Starts drag selection on a RecyclerView when a touch on an item moves sideways.
 * onInterceptTouchEvent records the item under ACTION_DOWN, then on ACTION_MOVE checks the
 * thresholds and asks the adapter, or the child adapter of a ConcatAdapter, to start selecting.
 * startDragSelection marks the drag active and stores whether selection is reversed; the wrapped
 * select listener then inverts each selected flag while that flag is set. When a
 * SelectionModeManager is attached, gestures are handled only while it reports selecting for the
 * context's key.
 */
class MyDragSelectListener : DragSelectTouchListener() {
	companion object {
		/**
		 * MotionEvent coordinates are in px. A drag starts only when x has moved at least this far
		 * and y has moved no more than its threshold.
		 */
		private const val DRAG_SELECT_THRESHOLD_X = 15f
		private const val DRAG_SELECT_THRESHOLD_Y = 15f
		/**
		 * The cap handed to the base listener's auto-scroll distance.
		 */
		private const val MAX_AUTO_SCROLLING_SPEED = 48
	}

	init {
		withMaxScrollDistance(MAX_AUTO_SCROLLING_SPEED)
	}

	// Member Variables
	private var mSelectionModeManager: SelectionModeManager? = null
	private var originX = 0f
	private var originY = 0f
	private var mIsActive = false
	private var mTouchedItemPosition = RecyclerView.NO_POSITION
	private var mReverseSelection = false

	// Functions
	fun activatedBySelectionMode(selectionModeManager: SelectionModeManager): MyDragSelectListener {
		mSelectionModeManager = selectionModeManager
		return this
	}

	/**
	 * The base listener's flag is flipped while mReverseSelection is set, so one drag can deselect
	 * a range instead of selecting it.
	 */
	fun withSelectListener(f: (Int, Int, Boolean) -> Unit): MyDragSelectListener {
		super.withSelectListener { indexStart, indexEnd, isSelected ->
			f.invoke(indexStart, indexEnd, if (mReverseSelection) !isSelected else isSelected)
		}
		return this
	}

	override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
		val mode = (rv.context as? SelectionModeScopeProvider)?.key()

		// With no manager every gesture is examined. With a manager, the context must supply a key
		// and the manager must report selecting for it; otherwise the event goes straight to the
		// base listener.
		if (mSelectionModeManager == null || (mode != null && mSelectionModeManager?.isSelecting(mode) == true)) {
			when (e.action) {
				MotionEvent.ACTION_DOWN -> {
					mIsActive = false
					originX = e.x
					originY = e.y
					// NO_POSITION when no child is under the finger, which later blocks MOVE from
					// starting a drag.
					mTouchedItemPosition = rv.findChildViewUnder(e.x, e.y)?.let { view ->
						rv.getChildAdapterPosition(view)
					} ?: RecyclerView.NO_POSITION
				}
				MotionEvent.ACTION_MOVE -> {
					// Activate drag selection
					if (mIsActive) return super.onInterceptTouchEvent(rv, e)
					if (mTouchedItemPosition == RecyclerView.NO_POSITION) return super.onInterceptTouchEvent(rv, e)
					// For example, a move of 20px right and 5px down passes both checks, while
					// 20px right and 30px down is left to the base handling as a scroll.
					if (abs(e.x - originX) < DRAG_SELECT_THRESHOLD_X) return super.onInterceptTouchEvent(rv, e)
					if (abs(e.y - originY) > DRAG_SELECT_THRESHOLD_Y) return super.onInterceptTouchEvent(rv, e)
					val adapter = rv.adapter
					if (adapter is ICanDragSelection) {
						adapter.startDragSelection(mTouchedItemPosition)
					} else if (adapter is ConcatAdapter) {
						// Implementation for concat list: find the adapter holding the touched position
						var count = 0
						// Adapters are walked in order to turn the global position into a local
						// one. For example, with sizes 3 and 5 and touched position 4, the first
						// adds 3 to count, and the second gets local position 1 with offset 3.
						for (each in adapter.adapters) {
							if (count + each.itemCount <= mTouchedItemPosition) {
								count += each.itemCount
								continue
							}
							if (each is IConcatableDragSelection) {
								each.startDragSelection(mTouchedItemPosition - count, count)
							}
							break
						}
					}
				}
				MotionEvent.ACTION_UP -> {
					setIsActive(false)
				}
			}
		}

		return super.onInterceptTouchEvent(rv, e)
	}

	fun startDragSelection(position: Int, reverseSelection: Boolean) {
		// While set, later MOVE events go to the base listener without re-running the start
		// checks.
		mIsActive = true
		mReverseSelection = reverseSelection
		super.startDragSelection(position)
	}
}
