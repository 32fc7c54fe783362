/*
 * Holds a sharing link and whether a snackbar should show for it.
 */
package com.zalvono.projectkailash.util.event

class PhotoRequestCreatedEvent(val sharingLink: String, val showSnackBar: Boolean)
