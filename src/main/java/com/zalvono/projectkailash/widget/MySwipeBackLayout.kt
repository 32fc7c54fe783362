package com.zalvono.projectkailash.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.gw.swipeback.SwipeBackLayout
import com.zalvono.sylibx.syserviceutil.common.SdkChecker

/**
 * Extending [SwipeBackLayout] with additional functionalities.
 *
 * A finished swipe back finishes the hosting [android.app.Activity] without a transition.
 * [isEnableSwipeBack] is used to enable/disable swipe back functionality.
 */
class MySwipeBackLayout : SwipeBackLayout {
	private var mCallback: OnSwipingBackCallback? = null

	/**
	 * whether to support swipe back
	 */
	var isEnableSwipeBack = true

	constructor(context: Context) : super(context) {
		setSwipeBackListener(object : OnSwipeBackListener {
			override fun onViewPositionChanged(mView: View?, swipeBackFraction: Float, swipeBackFactor: Float) {
				mView?.invalidate()
				// Reports true whenever the view is away from its origin and false once it is back
				// at fraction 0.
				mCallback?.onSwipingBack(swipeBackFraction != 0f)
			}

			override fun onViewSwipeFinished(mView: View?, isEnd: Boolean) {
				// isEnd is true only when the swipe completed, not when it snapped back.
				if (isEnd) finish()
			}
		})
	}

	constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
		setSwipeBackListener(object : OnSwipeBackListener {
			override fun onViewPositionChanged(mView: View?, swipeBackFraction: Float, swipeBackFactor: Float) {
				mView?.invalidate()
				mCallback?.onSwipingBack(swipeBackFraction != 0f)
			}

			override fun onViewSwipeFinished(mView: View?, isEnd: Boolean) {
				if (isEnd) finish()
			}
		})
	}

	constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
		setSwipeBackListener(object : OnSwipeBackListener {
			override fun onViewPositionChanged(mView: View?, swipeBackFraction: Float, swipeBackFactor: Float) {
				mView?.invalidate()
				mCallback?.onSwipingBack(swipeBackFraction != 0f)
			}

			override fun onViewSwipeFinished(mView: View?, isEnd: Boolean) {
				if (isEnd) finish()
			}
		})
	}

	/**
	 * Does nothing unless the context is an Activity. The transition is removed after finishing,
	 * so no close animation plays over the swipe.
	 */
	override fun finish() {
		(context as? Activity)?.let { activity ->
			super.finish()
			// On API 34 and newer, overrideActivityTransition replaces the deprecated
			// overridePendingTransition.
			if (SdkChecker.isSdk34()) {
				activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
			} else {
				@Suppress("DEPRECATION")
				activity.overridePendingTransition(0, 0)
			}
		}
	}

	override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
		// Multi-pointer gestures such as pinches are never intercepted, so children still receive
		// them. A null event counts as zero pointers.
		return if (isEnableSwipeBack && (ev?.pointerCount ?: 0) <= 1) {
			super.onInterceptTouchEvent(ev)
		} else {
			false
		}
	}

	/**
	 * Sets a callback to indicate whether swiping back has started or ended.
	 *
	 * @param runnable called with whether the view is currently swiped away from its origin.
	 */
	fun setIsSwipingBackListener(runnable: (Boolean) -> Unit) {
		// Replaces any callback set earlier. Only one listener is kept.
		mCallback = object : OnSwipingBackCallback {
			override fun onSwipingBack(isSwipingBack: Boolean) {
				runnable(isSwipingBack)
			}
		}
	}

	/**
	 * Callback for whether swiping back is in progress.
	 */
	interface OnSwipingBackCallback {
		fun onSwipingBack(isSwipingBack: Boolean)
	}
}
