package com.zalvono.projectkailash.util.event

/**
 * Carries exactly one Reason; listeners receive no other detail.
 */
class LeaveAlbumEvent(val reason: Reason) : IEvent {
    enum class Reason {
        NO_PERMISSION,      // no longer has permission
        NO_LONGER_EXIST     // backend no longer has an album
    }
}
