package com.zalvono.projectkailash.ui.lightbox.preview.datasource

/**
 * An item the preview lightbox can page through: a photo of the library or of the phone.
 */
interface PreviewImage
