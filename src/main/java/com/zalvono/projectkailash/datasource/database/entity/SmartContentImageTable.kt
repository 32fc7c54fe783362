/*
 * Links one image to a smart-album category, keyed by categoryId and categoryType, through a ToOne
 * relation to an ImageTable row. The get factory builds such a link with pid 0, so the store
 * assigns the id.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.AlbumRepository
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class SmartContentImageTable(
    @Id
    var pid: Long = 0,
    var categoryId: Long = 0,
    var categoryType: AlbumRepository.SmartAlbumType = AlbumRepository.SmartAlbumType.FAVORITE,
) {
    @JvmField var image: ToOne<ImageTable> = ToOne(this, SmartContentImageTable_.image)

    companion object {

        fun get(
            categoryId: Long,
            type: AlbumRepository.SmartAlbumType,
            imageId: Long
        ): SmartContentImageTable {
            val contentImage = SmartContentImageTable(categoryId = categoryId, categoryType = type)
            // Setting only the target id links the image by its key without loading the object.
            contentImage.image.targetId = imageId
            return contentImage
        }
    }
}
