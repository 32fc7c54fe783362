/*
 * Common RecyclerView holder type for the free-up preview's header and image rows.
 */
package com.zalvono.projectkailash.freeupspace

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class AbsFreeUpPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view)
