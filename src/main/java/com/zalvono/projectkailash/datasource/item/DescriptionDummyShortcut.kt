package com.zalvono.projectkailash.datasource.item

/**
 * The description row between the space and the folder shortcuts.
 */
class DescriptionDummyShortcut : IShortcut
