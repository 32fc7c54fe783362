/*
 * Inserts addresses from the copied images through objectBoxHelper; any exception is caught and
 * shown through SnackbarHelper instead of reaching the caller.
 */
package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import com.zalvono.projectkailash.util.SnackbarHelper

internal fun ImageRepository.insertCopiedImages(copiedImageList: List<ImageObjectVo>) {
    kotlin.runCatching {
        objectBoxHelper.insertAddressFromImageTable(copiedImageList)
    }.onFailure { SnackbarHelper.showError(it) }
}
