/*
 * Connects a SubsamplingScaleImageView to a LightboxListener, passing clicks, long clicks and
 * finger lifts to whatever listener is set when each event happens.
 */
package com.zalvono.projectkailash.widget.lightbox

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zalvono.projectkailash.ui.lightbox.datasource.LightboxListener

class LightboxSsiv : SubsamplingScaleImageView {

    var isScaleLocked = false

    private var lightboxListener: LightboxListener? = null

    constructor(context: Context) : super(context) {
        setOnClickListener { this.lightboxListener?.onViewTap() }
        // Returns false, so the long click is not reported as consumed.
        setOnLongClickListener { this.lightboxListener?.onLongClick(); false }
        // Returns false, so the view's own touch handling still receives every event.
        setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                this.lightboxListener?.onTouchUp()
            }
            false
        }
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        setOnClickListener { this.lightboxListener?.onViewTap() }
        setOnLongClickListener { this.lightboxListener?.onLongClick(); false }
        setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                this.lightboxListener?.onTouchUp()
            }
            false
        }
    }

    /**
     * Only stores the listener; the lambdas read it at event time, so events before this call are
     * dropped.
     */
    fun setLightboxListener(listener: LightboxListener) {
        lightboxListener = listener
    }
}
