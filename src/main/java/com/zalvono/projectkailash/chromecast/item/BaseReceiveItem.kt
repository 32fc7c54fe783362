package com.zalvono.projectkailash.chromecast.item

import com.google.gson.JsonObject

/**
 * Envelope of each message from the receiver; type tells what data holds.
 */
data class BaseReceiveItem(var type: String? = null, var data: JsonObject? = null)
