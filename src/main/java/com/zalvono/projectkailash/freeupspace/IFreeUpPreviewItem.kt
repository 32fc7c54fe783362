package com.zalvono.projectkailash.freeupspace

/**
 * A row of the free-up preview: the banner, a section title or an image.
 */
interface IFreeUpPreviewItem
