package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * Links an image to a normal album. providerUserId is the user who put the image in the album.
 */
@Entity
data class NormalContentImageTable(
    @Id
    var pid: Long = 0,
    var albumId: Long = 0,
    var providerUserId: Long? = null,
) {
    @JvmField var image: ToOne<ImageTable> = ToOne(this, NormalContentImageTable_.image)

    companion object {
        fun newWithImageId(albumId: Long, providerUserId: Long?, imageId: Long): NormalContentImageTable =
            NormalContentImageTable(albumId = albumId, providerUserId = providerUserId).apply {
                // Links by id only, so no ImageTable is loaded.
                image.targetId = imageId
            }
    }
}
