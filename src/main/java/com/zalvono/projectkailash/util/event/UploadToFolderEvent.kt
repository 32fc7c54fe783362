/*
 * Carries a list of folder ids, which may hold any number of them.
 */
package com.zalvono.projectkailash.util.event

class UploadToFolderEvent(val folderIdList: List<Long>)
