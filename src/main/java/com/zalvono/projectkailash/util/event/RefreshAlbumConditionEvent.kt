package com.zalvono.projectkailash.util.event

/**
 * The album's conditions changed on the server; [needToResolve] asks the page to resolve it
 * (reload, or go back where it can't).
 */
class RefreshAlbumConditionEvent(goBack: Boolean = true) : IEvent {
    val needToResolve: Boolean = goBack
}
