/*
 * A data-free event class; only its type tells receivers anything.
 */
package com.zalvono.projectkailash.util.event

class LeaveFolderEvent
