package com.zalvono.projectkailash.ui

import com.google.android.material.snackbar.Snackbar

/**
 * An activity that shows, for its pages, the snackbar telling that more items are loading.
 */
interface SnackbarAnchorHost {
    fun showLoadMoreSnackbar(): Snackbar?
}
