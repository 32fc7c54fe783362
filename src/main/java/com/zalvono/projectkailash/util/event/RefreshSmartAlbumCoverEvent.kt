/*
 * A data-free event; unlike several siblings it does not implement IEvent.
 */
package com.zalvono.projectkailash.util.event

class RefreshSmartAlbumCoverEvent
