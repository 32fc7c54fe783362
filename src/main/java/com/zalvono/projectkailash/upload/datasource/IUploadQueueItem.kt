package com.zalvono.projectkailash.upload.datasource

/**
 * A row of the upload queue screen: a task, a section header or an empty placeholder.
 */
typealias IUploadQueueItem = com.zalvono.sylibx.symediauploader.core.IUploadQueueItem
