/*
 * Holds an upload group id and the count of items in it.
 */
package com.zalvono.projectkailash.util.event

class StartUploadEvent(val groupId: Long, val itemCount: Int)
