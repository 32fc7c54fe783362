/*
 * Names a folder and an album by id, with a passphrase that may be null.
 */
package com.zalvono.projectkailash.util.event

class ThumbNeededEvent(val folderId: Long, val albumId: Long, val passphrase: String?)
