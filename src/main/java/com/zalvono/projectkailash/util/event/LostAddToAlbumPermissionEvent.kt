package com.zalvono.projectkailash.util.event

/**
 * Sending this event means that we no longer have permission to add item to album
 */
class LostAddToAlbumPermissionEvent : IEvent
