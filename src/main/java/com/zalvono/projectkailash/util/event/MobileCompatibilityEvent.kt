/*
 * Wraps one CompatibilityException as the result it reports; not an IEvent.
 */
package com.zalvono.projectkailash.util.event

import com.zalvono.projectkailash.datasource.network.exception.CompatibilityException

class MobileCompatibilityEvent(val compatibilityResult: CompatibilityException)
