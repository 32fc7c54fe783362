package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.item.TimelineImage
import com.zalvono.projectkailash.util.LoadingPanelHelper

// Passes the observed smart album result to AlbumContentRepository together with the captured values.
class AlbumContentLambda(
        private val helper: LoadingPanelHelper,
        private val repository: AlbumContentRepository,
        private val type: AlbumRepository.SmartAlbumType,
        private val id: Long
): Function1<Any, Any?> {
    /**
     * A result that is not a List throws ClassCastException here.
     */
    override fun invoke(result: Any): Any {
        return AlbumContentRepository.smartAlbumLambda(helper, repository, type, id, result as List<TimelineImage>)
    }
}
