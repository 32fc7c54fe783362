/*
 * A data-free IEvent, so SnackbarHelper can post it as an error.
 */
package com.zalvono.projectkailash.util.event

class PeopleUnderMigrationEvent : IEvent
