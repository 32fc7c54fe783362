package com.zalvono.sylibx.symediauploader.core

/**
 * An item waiting in a provider's queue; the app's task converter turns it into an [UploadTask].
 */
interface IUploadQueueItem
