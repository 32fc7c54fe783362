/*
 * Carries a single flag, enabled, switching the thumbnail contributor on or off.
 */
package com.zalvono.projectkailash.util.event

class ThumbContributorOnOffEvent(val enabled: Boolean)
