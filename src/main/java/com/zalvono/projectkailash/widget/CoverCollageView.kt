/*
 * Shows up to four thumbnails in a collage whose tile arrangement depends on how many images are
 * given. bindImages caps the count at four. Only when that count differs from the last one laid
 * out does it call setPreviewSize. That method hides unused tiles, reconnects each visible tile to
 * the parent or to the horizontal and vertical guidelines through a ConstraintSet, and rounds only
 * the corners on the collage's outer edge. The caller's bind lambda loads each image, and unused
 * slots get a placeholder drawable.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.databinding.CoverCollageLayoutBinding
import com.zalvono.projectkailash.util.Utils
import com.zalvono.projectkailash.util.waitForLayout

class CoverCollageView : ConstraintLayout {

    companion object {
        private const val PREVIEW_THUMBNAIL_COUNT = 4
        private const val PREVIEW_THUMBNAIL_RADIUS = 4f
    }

    constructor(context: Context): super(context)
    /**
     * initAttrs runs after the property initializers and the init block, so it replaces
     * innerBorder's 0 default; the one-argument constructor keeps 0 and lays the tiles out with no
     * gap.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        initAttrs(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        initAttrs(attrs)
    }

    private val previewImageViewArray: Array<ShapeableImageView>
    private val coverCollageRoot: ConstraintLayout
    private val guidelineH: Guideline
    private val guidelineV: Guideline
    /**
     * This is the full gap in pixels between neighbouring tiles; each side of a guideline gets
     * half of it.
     */
    private var innerBorder: Int = 0
    /**
     * This holds the tile count of the current layout. It starts at -1 so the first bindImages
     * always lays out, since total is never below 0.
     */
    private var currentPieceCount: Int = -1

    private val cornerRadius by lazy { Utils.dp2px(PREVIEW_THUMBNAIL_RADIUS, context).toFloat() }


    fun <T> bindImages(thumbs: List<T>, bind: (ShapeableImageView, T) -> Unit) {
        // For example, 6 thumbs give a total of 4, so the last two are never bound; an empty list
        // gives 0.
        val total = thumbs.size.coerceAtMost(PREVIEW_THUMBNAIL_COUNT)

        // only works when count to be changed
        if (currentPieceCount != total){
            // Skipping an unchanged count avoids setPreviewSize, which clones and applies a
            // ConstraintSet once per visible tile.
            setPreviewSize(total)
            currentPieceCount = total
        }

        repeat(PREVIEW_THUMBNAIL_COUNT) { i ->
            val thumb = getPreviewImageView(i)
            if (i < total) {
                // Binding is deferred through waitForLayout; the lambda captures this slot's thumb
                // and thumbs[i].
                thumb.waitForLayout {
                    bind(thumb, thumbs[i])
                }
            } else {
                // Slots at or beyond total get the placeholder. For total 0, all four tiles stay
                // visible in the 2x2 grid, so four placeholders show.
                thumb.setImageResource(R.drawable.thumb_placeholder)
            }
        }
    }

    private fun initAttrs(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.CoverCollageView).apply {
            innerBorder = getDimensionPixelSize(R.styleable.CoverCollageView_inner_border_size, 0)
            recycle()
        }
    }

    private fun setPreviewSize(s: Int) {
        // A negative count is treated as 0, which falls to the else branch: a 2x2 grid with half
        // forced to 0.
        val size = if (s < 0) 0 else s
        setThumbnailVisibility(size)
        // For example, an innerBorder of 9 px gives half = 4, so tiles on either side of a
        // guideline sit 8 px apart because integer division drops 1.
        val half = if (size>0) innerBorder / 2 else 0
        when (size) {
            1 -> {
                // Target id 0 is ConstraintSet.PARENT_ID, so the single tile fills the parent with
                // no margins.
                setPreviewThumbnailConstraint(previewImageViewArray[0],          0,                  0,                  0,                  0)
                setPreviewThumbnailRadius    (previewImageViewArray[0],      topLeft=true,   topRight=true,  bottomRight=true,   bottomLeft=true)
            }
            2 -> {
                // Two tiles stack above and below guidelineH, each rounded only on its two outer
                // corners.
                setPreviewThumbnailConstraint(previewImageViewArray[0],      left=0,         right=0,        top=0,      bottom=guidelineH.id,   marginSet=MarginSet(0,0,0,half))
                setPreviewThumbnailRadius    (previewImageViewArray[0],      topLeft=true,   topRight=true,  bottomRight=false,  bottomLeft=false)

                setPreviewThumbnailConstraint(previewImageViewArray[1],      left=0,         right=0,        top=guidelineH.id,  bottom=0,               marginSet=MarginSet(0,0,half,0))
                setPreviewThumbnailRadius    (previewImageViewArray[1],      topLeft=false,  topRight=false, bottomRight=true,   bottomLeft=true)
            }
            3 -> {
                // One full-width tile sits on top, and guidelineV splits the bottom row into two
                // tiles.
                setPreviewThumbnailConstraint(previewImageViewArray[0],      left=0,         right=0,        top=0,      bottom=guidelineH.id,   marginSet=MarginSet(0,0,0,half))
                setPreviewThumbnailRadius    (previewImageViewArray[0],      topLeft=true,   topRight=true,  bottomRight=false,  bottomLeft=false)

                setPreviewThumbnailConstraint(previewImageViewArray[1],      left=0,         right=guidelineV.id, top=guidelineH.id, bottom=0,               marginSet=MarginSet(0,half,half,0))
                setPreviewThumbnailRadius    (previewImageViewArray[1],      topLeft=false,  topRight=false, bottomRight=false,  bottomLeft=true)

                setPreviewThumbnailConstraint(previewImageViewArray[2],      left=guidelineV.id, right=0,        top=guidelineH.id,  bottom=0,               marginSet=MarginSet(half,0,half,0))
                setPreviewThumbnailRadius    (previewImageViewArray[2],      topLeft=false,  topRight=false, bottomRight=true,   bottomLeft=false)
            }
            else -> {
                // Four quadrants, each rounded only at the one corner it shares with the collage's
                // outer edge.
                setPreviewThumbnailConstraint(previewImageViewArray[0],      left=0,         right=guidelineV.id, top=0,         bottom=guidelineH.id,   marginSet=MarginSet(0,half,0,half))
                setPreviewThumbnailRadius    (previewImageViewArray[0],      topLeft=true,   topRight=false, bottomRight=false,  bottomLeft=false)

                setPreviewThumbnailConstraint(previewImageViewArray[1],      left=guidelineV.id, right=0,         top=0,         bottom=guidelineH.id,   marginSet=MarginSet(half,0,0,half))
                setPreviewThumbnailRadius    (previewImageViewArray[1],      topLeft=false,  topRight=true,  bottomRight=false,  bottomLeft=false)

                setPreviewThumbnailConstraint(previewImageViewArray[2],      left=0,         right=guidelineV.id, top=guidelineH.id,    bottom=0,            marginSet=MarginSet(0,half,half,0))
                setPreviewThumbnailRadius    (previewImageViewArray[2],      topLeft=false,  topRight=false, bottomRight=false,  bottomLeft=true)

                setPreviewThumbnailConstraint(previewImageViewArray[3],      left=guidelineV.id, right=0,         top=guidelineH.id,    bottom=0,            marginSet=MarginSet(half,0,half,0))
                setPreviewThumbnailRadius    (previewImageViewArray[3],      topLeft=false,  topRight=false, bottomRight=true,   bottomLeft=false)
            }
        }
    }

    private fun setThumbnailVisibility(count: Int) {
        try {
            // A count of 0 shows all four tiles, so placeholders fill an empty collage.
            if (count <= 0) {
                for (view in previewImageViewArray) {
                    view.visibility = VISIBLE
                }
            } else {
                for (index in 0 until count) {
                    previewImageViewArray[index].visibility = VISIBLE
                }

                for (index in count until PREVIEW_THUMBNAIL_COUNT) {
                    previewImageViewArray[index].visibility = GONE
                }
            }
        } catch (e: IndexOutOfBoundsException) {
            // A count above four indexes past the array in the first loop; the exception is
            // printed, and visibility already set stays set.
            e.printStackTrace()
        }
    }

    private fun setPreviewThumbnailConstraint(thumbnailView: View, left: Int, right: Int, top: Int, bottom: Int, marginSet: MarginSet = MarginSet()) {
        ConstraintSet().apply {
            // Cloning the root's current constraints keeps the other tiles and the guidelines
            // intact. All four sides are reconnected, so constraints left from a previous count
            // are replaced.
            clone(coverCollageRoot)
            // Each side connects to the same side of its target; on a guideline both sides are one
            // line, so the margin is the distance from that line.
            connect(thumbnailView.id, ConstraintSet.START,   left,    ConstraintSet.START, marginSet.start)
            connect(thumbnailView.id, ConstraintSet.END,     right,   ConstraintSet.END,   marginSet.end)
            connect(thumbnailView.id, ConstraintSet.TOP,     top,     ConstraintSet.TOP,   marginSet.top)
            connect(thumbnailView.id, ConstraintSet.BOTTOM,  bottom,  ConstraintSet.BOTTOM, marginSet.bottom)
            applyTo(coverCollageRoot)
        }
    }

    private fun setPreviewThumbnailRadius(thumbnailView: ShapeableImageView, topLeft: Boolean, topRight: Boolean, bottomRight: Boolean, bottomLeft: Boolean) = thumbnailView.run {
        // A new model replaces the whole shape, so any corner passed as false ends up square at
        // 0f.
        shapeAppearanceModel = ShapeAppearanceModel.builder()
            .setTopLeftCornerSize(toRadiusPx(topLeft))
            .setTopRightCornerSize(toRadiusPx(topRight))
            .setBottomRightCornerSize(toRadiusPx(bottomRight))
            .setBottomLeftCornerSize(toRadiusPx(bottomLeft))
            .build()
    }

    private fun toRadiusPx(on: Boolean) = if (on) cornerRadius else 0f
    private fun getPreviewImageView(index: Int) = previewImageViewArray[index]


    /**
     * Field order is start, end, top, bottom, and the positional MarginSet(...) calls in
     * setPreviewSize depend on it.
     */
    data class MarginSet(
        var start: Int = 0,
        var end: Int = 0,
        var top: Int = 0,
        var bottom: Int = 0
    )

    init {
        /**
         * Inflating with attachToParent true makes the layout's views children of this view before
         * any secondary constructor body runs.
         */
        val binding = CoverCollageLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        /**
         * Array order fixes which tile is index 0–3 in both setPreviewSize and bindImages.
         */
        previewImageViewArray = arrayOf(
            binding.previewImage1,
            binding.previewImage2,
            binding.previewImage3,
            binding.previewImage4,
        )
        coverCollageRoot = binding.coverCollageRoot
        guidelineH = binding.guidelineH
        guidelineV = binding.guidelineV
    }
}
