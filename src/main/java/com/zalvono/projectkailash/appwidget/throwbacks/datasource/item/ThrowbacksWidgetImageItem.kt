package com.zalvono.projectkailash.appwidget.throwbacks.datasource.item

import android.graphics.Bitmap
import com.zalvono.projectkailash.appwidget.common.WidgetError
import com.zalvono.projectkailash.datasource.item.TimelineImage

/**
 * What a throwbacks widget shows: the image, its bitmap and the "n years ago" label, or the error
 * that kept it from loading.
 */
data class ThrowbacksWidgetImageItem(
    val currentImage: TimelineImage? = null,
    val bitmap: Bitmap? = null,
    val text: String? = null,
    val loadTime: Long,
    val widgetError: WidgetError? = null
)
