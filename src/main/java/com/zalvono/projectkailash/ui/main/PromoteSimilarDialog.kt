package com.zalvono.projectkailash.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvono.projectkailash.R
import com.zalvono.projectkailash.ui.ScrollableGreetingDialogFragment

/**
 * Greeting that introduces similar-photo stacks. Registered for injection in the generated
 * fragment module; no screen opens it.
 */
class PromoteSimilarDialog : ScrollableGreetingDialogFragment() {

    override fun onCreateContentView(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        return TextView(layoutInflater.context).apply {
            setText(R.string.str_similar)
        }
    }
}
