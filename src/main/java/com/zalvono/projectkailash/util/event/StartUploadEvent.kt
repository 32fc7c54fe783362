package com.zalvono.projectkailash.util.event

class StartUploadEvent(val groupId: Long, val itemList: List<*>) {
    val itemCount: Int
        get() = itemList.size
}
