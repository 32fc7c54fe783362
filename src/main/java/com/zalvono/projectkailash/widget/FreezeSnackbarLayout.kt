/*
 * Wraps a single message line plus a "learn more" view in a vertical-padding container whose
 * padding follows the text's line count. Every constructor inflates the generated binding into
 * this layout and keeps references to the three child views. setOnClickLearnMoreListener forwards
 * taps on the button to a caller block. onMeasure measures once, picks 24dp padding when the
 * message wraps and 10dp when it fits on one line, and measures again only when the padding
 * actually changed.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.zalvono.projectkailash.databinding.FreezeSnackbarLayoutBinding
import com.zalvono.projectkailash.util.Utils

class FreezeSnackbarLayout : LinearLayout {

    companion object {
        /**
         * Both values are dp and are converted to px on each measure; the same value goes on the
         * container's top and bottom.
         */
        private const val PADDING_MULTI_LINE = 24f
        private const val PADDING_SINGLE_LINE = 10f
    }

    private val freezeAlbumContainer: LinearLayout
    private val tvFreezeAlbum: TextView
    private val btLearnMore: TextView

    constructor(context: Context) : super(context) {
        // Attaching to this layout makes the inflated views its children, and each constructor
        // repeats this so every val is set whichever one Android calls.
        val binding = FreezeSnackbarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        freezeAlbumContainer = binding.freezeAlbumContainer
        tvFreezeAlbum = binding.tvFreezeAlbum
        btLearnMore = binding.learnMore
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val binding = FreezeSnackbarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        freezeAlbumContainer = binding.freezeAlbumContainer
        tvFreezeAlbum = binding.tvFreezeAlbum
        btLearnMore = binding.learnMore
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        val binding = FreezeSnackbarLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        freezeAlbumContainer = binding.freezeAlbumContainer
        tvFreezeAlbum = binding.tvFreezeAlbum
        btLearnMore = binding.learnMore
    }

    /**
     * A later call replaces the previous listener on the button, and the block runs once per tap.
     */
    fun setOnClickLearnMoreListener(actionBlock: () -> Unit) {
        btLearnMore.setOnClickListener {
            actionBlock.invoke()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        (if (tvFreezeAlbum.layout.lineCount > 1) {
            Utils.dp2px(PADDING_MULTI_LINE, context)
        } else {
            Utils.dp2px(PADDING_SINGLE_LINE, context)
        }).let { paddingInPx ->
            if (freezeAlbumContainer.paddingTop != paddingInPx) {
                freezeAlbumContainer.setPadding(
                    freezeAlbumContainer.paddingStart,
                    paddingInPx,
                    freezeAlbumContainer.paddingEnd,
                    paddingInPx
                )
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

}
