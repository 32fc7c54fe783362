package com.zalvono.projectkailash.upload.datasource

import com.zalvono.projectkailash.upload.datasource.entity.UploadQueueTable
import com.zalvono.sylibx.symediauploader.core.UploadTask

/**
 * An uploader task bound to one queue row; fast-lane rows may use the pipeline's extra slots.
 */
abstract class MyUploadTask(val task: UploadQueueTable) : UploadTask() {
    override fun isFastlane(): Boolean = task.providerType.isFastlane()
}
