package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvono.projectkailash.R

/**
 * Pull-to-refresh in the app's colour. Its list keeps margins (the screens set the list's bottom
 * margin as the app bar scrolls), which SwipeRefreshLayout itself neither gives nor lays out.
 */
class MySwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    init {
        setColorSchemeResources(R.color.c20)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    // The list is the first child after the spinner, which SwipeRefreshLayout adds itself.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val list = getChildAt(1) ?: return
        val lp = list.layoutParams as? MarginLayoutParams ?: return
        list.measure(
            MeasureSpec.makeMeasureSpec(list.measuredWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(list.measuredHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val list = getChildAt(1) ?: return
        val lp = list.layoutParams as? MarginLayoutParams ?: return
        val listLeft = paddingLeft + lp.leftMargin
        val listTop = paddingTop + lp.topMargin
        list.layout(listLeft, listTop, listLeft + list.measuredWidth, listTop + list.measuredHeight)
    }
}
