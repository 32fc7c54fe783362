/*
 * Base adapter for lists with sticky section headers: rows of view type TYPE_HEADER mark sections,
 * getHeader and bindHeader feed the sticky view, and selection mode from selectionModeManager
 * turns the sticky header off.
 */
package com.zalvono.projectkailash.widget.fastscroll

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.zalvono.projectkailash.datasource.selectionmode.SelectionModeScope

abstract class StickyHeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SelectionModeScope {
    companion object {
        const val TYPE_HEADER = 0
    }

    open fun getIntervalWidth(context: Context) = 0

    fun isSelectionMode(): Boolean {
        return selectionModeManager.isSelecting(key())
    }

    abstract fun getHeader(sectionedPosition: Int): IHeaderItem?

    abstract fun bindHeader(holder: RecyclerView.ViewHolder, header: IHeaderItem)
}
