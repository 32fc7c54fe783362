package com.zalvono.projectkailash.datasource.item

/**
 * The default upload folder of a space.
 */
data class SpaceShortcut(val inTeamLib: Boolean) : IShortcut
