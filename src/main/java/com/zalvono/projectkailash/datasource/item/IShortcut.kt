package com.zalvono.projectkailash.datasource.item

/**
 * An entry of the upload destination shortcut list.
 */
interface IShortcut
