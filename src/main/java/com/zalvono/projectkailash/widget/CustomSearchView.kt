/*
 * Lets layout attributes restyle the query field inside the AppCompat SearchView. Each constructor
 * finds the inner SearchAutoComplete and applies any text appearance, text color and hint color
 * set through the CustomSearchView styleable.
 */
package com.zalvono.projectkailash.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SearchView
import com.zalvono.projectkailash.R

class CustomSearchView : SearchView {
    /**
     * With null attrs, applyHintAppearance returns at once, so this constructor applies no
     * styling.
     */
    constructor(context: Context) : super(context) {
        applyHintAppearance(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyHintAppearance(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyHintAppearance(context, attrs, defStyleAttr)
    }

    private fun applyHintAppearance(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The field comes from the layout the SearchView superclass inflates, so it already exists
        // when this runs; if it isn't found, styling is skipped.
        val searchAutoComplete = findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        if (searchAutoComplete == null || attrs == null) {
            return
        }
        val types = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CustomSearchView,
            defStyleAttr,
            defStyleAttr
        )
        // An attribute that was not set leaves the current value unchanged. -1 marks an unset text
        // appearance; the colors are checked with hasValue, as opaque white is -1 too.
        val textAppearance = types.getResourceId(R.styleable.CustomSearchView_customSearchTextAppearance, -1)
        if (textAppearance != -1) {
            // The appearance is applied before the colors, so explicit color attributes override
            // colors from the text appearance.
            searchAutoComplete.setTextAppearance(textAppearance)
        }
        val textColor = types.getColor(R.styleable.CustomSearchView_customSearchTextColor, -1)
        if (types.hasValue(R.styleable.CustomSearchView_customSearchTextColor)) {
            searchAutoComplete.setTextColor(textColor)
        }
        val hintColor = types.getColor(R.styleable.CustomSearchView_customSearchHintTextColor, -1)
        if (types.hasValue(R.styleable.CustomSearchView_customSearchHintTextColor)) {
            searchAutoComplete.setHintTextColor(hintColor)
        }
        // The early return happens before the array is obtained, so recycling is only needed on
        // this path.
        types.recycle()
    }
}
