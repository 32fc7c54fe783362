/*
 * Shows a small popup for choosing among three Google Maps map types. The type passed in is a
 * GoogleMap map-type constant, and its icon and label are highlighted when the popup is built. A
 * tap on any button reports that button's type through Callback and then closes the popup. The
 * popup never updates its own highlight, so a new popup is needed to show a new selection.
 */
package com.zalvono.projectkailash.ui.smartalbum.mapview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.GoogleMap
import com.zalvono.projectkailash.R

class MapTypePopup(
        private val context: Context,
        private val type: Int,
        private val callback: Callback
) : PopupWindow() {

    interface Callback {
        fun onSelectType(type: Int)
    }

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.popup_map_type, null)

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take input focus away from the window beneath it.
        isFocusable = true

        setupView()
    }

    private fun setupView() {
        // Any other constant, such as MAP_TYPE_SATELLITE or MAP_TYPE_NONE, falls through to the
        // default highlight.
        val pair = when (type) {
            GoogleMap.MAP_TYPE_NORMAL -> R.id.img_default to R.id.tv_default
            GoogleMap.MAP_TYPE_TERRAIN -> R.id.img_terrain to R.id.tv_terrain
            GoogleMap.MAP_TYPE_HYBRID -> R.id.img_satellite to R.id.tv_satellite
            else -> R.id.img_default to R.id.tv_default
        }

        val selectedBackground = ContextCompat.getDrawable(context, R.drawable.bg_map_type_btn_selected)
        // Views are looked up as nullable, so a layout without one of these ids skips that step
        // instead of throwing.
        contentView.findViewById<ImageView?>(pair.first)?.background = selectedBackground
        contentView.findViewById<TextView?>(pair.second)?.apply {
            setTextAppearance(R.style.LF8)
            setTextColor(ContextCompat.getColor(context, R.color.AC4))
        }

        contentView.findViewById<View?>(R.id.btn_default)?.setOnClickListener {
            callback.onSelectType(GoogleMap.MAP_TYPE_NORMAL)
            dismiss()
        }
        // the satellite button selects the hybrid map type
        contentView.findViewById<View?>(R.id.btn_satellite)?.setOnClickListener {
            callback.onSelectType(GoogleMap.MAP_TYPE_HYBRID)
            dismiss()
        }
        contentView.findViewById<View?>(R.id.btn_terrain)?.setOnClickListener {
            callback.onSelectType(GoogleMap.MAP_TYPE_TERRAIN)
            dismiss()
        }
    }
}
