package com.zalvono.projectkailash.widget.sharing

import android.graphics.drawable.Drawable

/**
 * An extra choice of the [ShareBottomSheet], shown before the apps.
 */
data class ShareTarget(val icon: Drawable, val label: String, val onClick: () -> Unit)
