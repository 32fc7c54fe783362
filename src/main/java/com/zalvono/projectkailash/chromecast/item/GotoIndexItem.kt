/*
 * Holds a target photo position plus a flag marking the first photo.
 */
package com.zalvono.projectkailash.chromecast.item

data class GotoIndexItem(val is_first_photo: Boolean, val index: Int)
