package com.zalvono.projectkailash.widget.tagview

/**
 * A label of a [TagAdapter]; [id] is the tag's id on the server, when it is one.
 */
data class MyTag(val name: String, val id: Long = 0)
