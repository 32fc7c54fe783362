/*
 * Declares an empty class that carries no data.
 */
package com.zalvono.projectkailash.util.event

class PromoteConceptEvent
