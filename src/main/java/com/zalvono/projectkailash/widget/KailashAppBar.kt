/*
 * A horizontal Leanback grid that shows a row of toolbar buttons and spinners built from Type
 * values. A ListAdapter keeps every item and submits only the visible ones. Each change to an
 * item's visibility, title, icon or spinner position resubmits that filtered list, and DiffUtil
 * then rebinds the items. Clicks go to an optional AppBarCallback. One shared focus listener
 * tracks whether the bar holds focus and pushes that state to children that are ICustomStateView.
 * Two item decorations add spacing and draw the focused button's title as a hint above or below
 * it, chosen by a styled attribute.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.util.Utils

/**
 * An app bar widget whose buttons and spinners are updated dynamically through an adapter
 */
class KailashAppBar : HorizontalGridView {
    /**
     * Marker for the item kinds; AppBarItem.fromType accepts only Button and Spinner values.
     */
    interface Type

    enum class Button: Type {
        SORT,
        SLIDESHOW,
        VIEWMODE,
        INFO,
        REFRESH;

        /**
         * The title is not shown on the button itself; HintsDecoration draws it as a hint while
         * the button is focused.
         */
        @StringRes
        fun getDefaultTitle(): Int = when(this) {
            SORT -> R.string.str_sort
            SLIDESHOW -> R.string.str_slideshow
            VIEWMODE -> R.string.change_to_folder_view
            INFO -> R.string.str_info
            REFRESH -> R.string.str_refresh
        }

        @DrawableRes
        fun getDefaultIcon(): Int = when(this) {
            SORT -> R.drawable.bt_sort
            SLIDESHOW -> R.drawable.bt_slideshow
            VIEWMODE -> R.drawable.bt_folder_view
            INFO -> R.drawable.bt_information
            REFRESH -> R.drawable.bt_refresh
        }
    }
    enum class Spinner: Type {
        SPACE_SPINNER;

        @ArrayRes
        fun getDefaultArray(): Int = when(this) {
            SPACE_SPINNER -> R.array.spinner_space
        }
    }

    interface AppBarCallback {
        fun onSpinnerSelected(spinner: Spinner, position: Int)
        fun onButtonClick(button: Button)
    }

    private interface AppBarItem {
        val type: Type
        var visible: Boolean

        companion object {
            /**
             * New items always start visible, spinners at position 0, with the enum's default
             * resources; any other Type implementation throws IllegalArgumentException.
             */
            fun fromType(type: Type): AppBarItem = when(type) {
                is Button -> AppBarButton(type, strRes = type.getDefaultTitle(), drawableRes = type.getDefaultIcon())
                is Spinner -> AppBarSpinner(type, arrayRes = type.getDefaultArray())
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * position indexes the string array named by arrayRes, and that entry becomes the displayed
     * title.
     */
    private data class AppBarSpinner(
        override val type: Type,
        override var visible: Boolean = true,
        val arrayRes: Int,
        var position: Int = 0,
    ) : AppBarItem

    /**
     * Both resources are mutable because updateButton changes them in place on the stored
     * instance.
     */
    private data class AppBarButton(
        override val type: Type,
        override var visible: Boolean = true,
        @param:StringRes var strRes: Int,
        @param:DrawableRes var drawableRes: Int,
    ) : AppBarItem

    private inner class ItemDiffCallback : DiffUtil.ItemCallback<AppBarItem>() {
        override fun areItemsTheSame(oldItem: AppBarItem, newItem: AppBarItem): Boolean {
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: AppBarItem, newItem: AppBarItem): Boolean {
            // Items are mutated in place, so the old and new lists hold the same objects and a
            // field comparison could never see a change; returning false marks every kept item as
            // changed so it is rebound.
            return false
        }
    }

    private inner class ToolbarAdapter : ListAdapter<AppBarItem, AbstractHolder>(ItemDiffCallback()) {
        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        private var TYPE_SPINNER = 0
        private val TYPE_BUTTON = 1

        /**
         * Holds all items in the order given, hidden ones included; currentList holds only the
         * visible subset.
         */
        private val buttonList = ArrayList<AppBarItem>()

        private fun invalidateAppBarButtons() {
            // filter builds a new list instance, which ListAdapter needs, because submitting the
            // same list instance again is ignored.
            val newList = buttonList.filter { it.visible == true }
            submitList(newList)
        }

        fun setButtons(buttons: List<AppBarItem>) {
            buttonList.clear()
            buttonList.addAll(buttons)
            invalidateAppBarButtons()
        }

        fun setItemVisibility(type: Type, visible: Boolean) {
            // Only the first item of that type is changed, and an unknown type is ignored; the
            // list is resubmitted even when the visibility is unchanged.
            buttonList.firstOrNull { it.type == type }?.let { button ->
                button.visible = visible
                invalidateAppBarButtons()
            }
        }

        fun updateSpinner(type: Type, position: Int) {
            // Only spinners are searched, so passing a Button type does nothing.
            val spinnerList = buttonList.mapNotNull { it as? AppBarSpinner }
            spinnerList.firstOrNull { it.type == type }?.let { spinner ->
                var update = false
                if (spinner.position != position) {
                    spinner.position = position
                    update = true
                }

                if (update) invalidateAppBarButtons()
            }
        }

        /**
         * A value of 0 means keep the current resource; for example, updateButton(INFO,
         * drawableRes = x) swaps only the icon, and nothing is resubmitted when neither value
         * differs.
         */
        fun updateButton(type: Type, @StringRes strRes: Int = 0, @DrawableRes drawableRes: Int = 0) {
            // This local shadows the field and contains only buttons.
            val buttonList = buttonList.mapNotNull { it as? AppBarButton }
            buttonList.firstOrNull { it.type == type }?.let { button ->
                var update = false
                if (button.strRes != strRes && strRes != 0) {
                    button.strRes = strRes
                    update = true
                }
                if (button.drawableRes != drawableRes && drawableRes != 0) {
                    button.drawableRes = drawableRes
                    update = true
                }

                if (update) invalidateAppBarButtons()
            }
        }

        /**
         * Returns false when the item is hidden or its view holder is not currently laid out,
         * because findViewHolderForAdapterPosition then yields null.
         */
        fun requestFocusToItem(type: Type): Boolean {
            for (i in 0 until currentList.size) {
                val button = currentList[i]
                if (button.type == type) {
                    val vh = findViewHolderForAdapterPosition(i)
                    val abstractHolder = vh as? AbstractHolder
                    val view = abstractHolder?.itemView
                    if (view != null) {
                        return view.requestFocus()
                    }
                }
            }
            return false
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_SPINNER) {
                val itemView = inflater.inflate(R.layout.item_toolbar_spinner, parent, false)
                SpinnerHolder(itemView)
            } else {
                val itemView = inflater.inflate(R.layout.item_toolbar_button, parent, false)
                ButtonHolder(itemView)
            }
        }

        override fun onBindViewHolder(holder: AbstractHolder, position: Int) {
            val newItem = getItem(position)
            // HintsDecoration reads this tag to find the focused item's title.
            holder.itemView.tag = newItem
            holder.onBind(newItem)

            // update custom button state
            updateButtonState(holder.itemView, hasFocus())
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return if (item.type is Spinner) {
                TYPE_SPINNER
            } else {
                TYPE_BUTTON
            }
        }

        inner class SpinnerHolder(itemView: View): AbstractHolder(itemView) {
            override fun onBind(item: AppBarItem) {
                // A holder only binds its own item kind and silently ignores any other.
                if (item !is AppBarSpinner) return
                val spinner = item.type
                if (spinner !is Spinner) return

                val title = itemView.findViewById<TextView>(R.id.title)
                val strRes = itemView.context.resources.getStringArray(item.arrayRes)
                // getOrNull leaves the title empty, instead of throwing, when position is outside
                // the array.
                val text: String? = strRes.getOrNull(item.position)
                title.text = text

                // Reports the stored position without advancing it; the shown text changes only
                // through updateSpinnerPosition.
                itemView.setOnClickListener { callback?.onSpinnerSelected(spinner, item.position) }
            }

        }

        inner class ButtonHolder(itemView: View): AbstractHolder(itemView) {

            override fun onBind(item: AppBarItem) {
                if (item !is AppBarButton) return
                val button = item.type
                if (button !is Button) return

                // The listener is replaced on every bind, so a recycled holder reports its current
                // item.
                itemView.setOnClickListener { callback?.onButtonClick(button) }

                val icon = itemView.findViewById<ImageView>(R.id.icon)
                icon.setImageResource(item.drawableRes)
            }
        }


    }

    /**
     * Inner class of the bar so that every holder shares the single hasFocusListener.
     */
    private abstract inner class AbstractHolder(itemView: View) :  RecyclerView.ViewHolder(itemView) {

        init {
            // hasFocusListener is declared before adapter, so it is initialized before any holder
            // can exist.
            itemView.onFocusChangeListener = hasFocusListener
        }

        abstract fun onBind(item: AppBarItem)

    }

    /**
     * Tracks focus for the whole bar, not for a single item.
     */
    private val hasFocusListener = object : View.OnFocusChangeListener {
        private var currentHasFocus = false

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // When focus moves from one button to another, the loss and the gain both arrive, but
            // the posted check reads the bar's hasFocus() afterwards, sees it unchanged, and skips
            // the update.
            post { // avoid call onFocusChange many times when a button change focus
                val newFocus = hasFocus()
                if (newFocus != currentHasFocus) {
                    currentHasFocus = newFocus

                    for (i in 0 until childCount) {
                        updateButtonState(getChildAt(i), currentHasFocus)
                    }
                    // Redraw so HintsDecoration adds or removes the hint.
                    invalidate()
                }
            }
        }
    }

    /**
     * Adds a 12dp gap on the right of each item and reserves 20dp on the hint side, above or
     * below, for the hint text.
     */
    private inner class SpacingDecoration constructor (context: Context) : RecyclerView.ItemDecoration() {
        private val width = Utils.dp2px(12f, context)
        private val height = Utils.dp2px(20f, context)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (hintOnTop) {
                outRect.set(0, height, width, 0)
            } else {
                outRect.set(0, 0, width, height)
            }
        }
    }

    /**
     * Draws the focused button's title in 12dp text, placed 4dp from the item edge.
     */
    private inner class HintsDecoration constructor (context: Context): RecyclerView.ItemDecoration() {
        private val textPaint: TextPaint
        private val marginBottom = Utils.dp2px(4f, context)

        init {
            textPaint = TextPaint().apply {
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                isAntiAlias = true
                textSize = Utils.dp2px(12f, context).toFloat()
                color = ContextCompat.getColor(context, R.color.c1)
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // draw text only if item focused
            val focused = focusedChild ?: return

            // Spinners carry an AppBarSpinner tag, so they never get a hint.
            val button = focused.tag as? AppBarButton ?: return

            // draw button text
            val text = parent.context.getString(button.strRes)
            val rect = Rect()
            textPaint.getTextBounds(text, 0, text.length, rect)
            // Example: focused.x = 100 and width = 60 give center 130; a text width of 80 gives x
            // = 90.
            val center = focused.x + focused.width / 2

            // alignLeft == text left < parent.x - parent.marginStart
            val x = center - rect.width() / 2
            val parentStartMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
                MarginLayoutParamsCompat.getMarginStart(layoutParams as ViewGroup.MarginLayoutParams)
            } else {
                0 // can not get the margin attribute
            }
            // If centering would put the text left of the bar's start, minus its start margin, the
            // text is drawn left-aligned from the item's left edge instead.
            val alignLeft = x < this@KailashAppBar.x - parentStartMargin

            textPaint.textAlign = if (alignLeft) Paint.Align.LEFT else Paint.Align.CENTER

            val textX = if (alignLeft) focused.x else center
            // On top, the baseline sits marginBottom above the item. Below, it sits one text
            // height plus marginBottom under the item's bottom, so the glyphs clear it; for
            // example, bottom 200, height 14 and margin 4 give 218.
            val textY = if (hintOnTop) {
                focused.top.toFloat() - marginBottom
            } else {
                (focused.bottom + rect.height() + marginBottom).toFloat()
            }

            c.drawText(text, textX, textY, textPaint)
        }
    }

    companion object {
        /**
         * Values compared with the hint-position attribute; any value other than ATTR_TOP puts
         * hints at the bottom.
         */
        private const val ATTR_TOP = 0
        private const val ATTR_BOTTOM = 1
    }

    private val adapter = ToolbarAdapter()
    /**
     * Read by both decorations; set only from XML attributes and false for the code-only
     * constructor.
     */
    private var hintOnTop = false

    private var callback: AppBarCallback? = null

    /**
     * SpacingDecoration is added before HintsDecoration, and the adapter is attached last.
     */
    constructor(context: Context) : super(context) {
        addItemDecoration(SpacingDecoration(context))
        addItemDecoration(HintsDecoration(context))
        setAdapter(adapter)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addItemDecoration(SpacingDecoration(context))
        addItemDecoration(HintsDecoration(context))
        setAdapter(adapter)
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        addItemDecoration(SpacingDecoration(context))
        addItemDecoration(HintsDecoration(context))
        setAdapter(adapter)
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet) {
        val style = context.obtainStyledAttributes(attrs, R.styleable.KailashAppBar)
        // Reads the first attribute of the styleable and defaults to bottom when it is absent.
        val hint = style.getInt(0, ATTR_BOTTOM)
        setHintPosition(hint)
        // TypedArray must be recycled once read.
        style.recycle()
    }

    private fun setHintPosition(value: Int) {
        hintOnTop = value == ATTR_TOP
    }

    /**
     * Replaces all items with fresh defaults, which discards earlier visibility, resource and
     * position updates.
     */
    fun setButtons(buttons: List<Type>) {
        adapter.setButtons(buttons.map { AppBarItem.fromType(it) })
    }

    fun setCallback(callback: AppBarCallback?) {
        this.callback = callback
    }

    /**
     * Forwards to the adapter, where 0 keeps the current resource.
     */
    fun updateButton(item: Type, @StringRes strRes: Int = 0, @DrawableRes drawableRes: Int = 0) {
        adapter.updateButton(item, strRes, drawableRes)
    }

    fun updateSpinnerPosition(type: Type, position: Int) {
        adapter.updateSpinner(type, position)
    }

    fun setItemVisibility(type: Type, visible: Boolean) {
        adapter.setItemVisibility(type, visible)
    }

    fun requestFocusToItem(type: Type): Boolean {
        return adapter.requestFocusToItem(type)
    }

    /**
     * Passing false removes the item animator, so list changes apply without animation.
     */
    fun usesAnimator(enable: Boolean) {
        itemAnimator = if (enable) {
            DefaultItemAnimator()
        } else {
            null
        }
    }

    /**
     * custom the view state if it is a [ICustomStateView]
     */
    private fun updateButtonState(child: View, hasFocus: Boolean) {
        // Only children implementing ICustomStateView receive the bar's focus state.
        if (child !is ICustomStateView) {
            return
        }
        child.setCustomState(hasFocus)
    }
}
