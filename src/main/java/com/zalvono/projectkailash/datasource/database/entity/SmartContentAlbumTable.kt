/*
 * Links one album to a smart-album category, keyed by categoryId and categoryType, through a ToOne
 * relation to an AlbumTable row. The get factory builds such a link with pid 0, so the store
 * assigns the id.
 */
package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.AlbumRepository
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

@Entity
data class SmartContentAlbumTable(
    @Id
    var pid: Long = 0,
    var categoryId: Long = 0,
    var categoryType: AlbumRepository.SmartAlbumType = AlbumRepository.SmartAlbumType.FAVORITE,
) {
    @JvmField var album: ToOne<AlbumTable> = ToOne(this, SmartContentAlbumTable_.album)

    companion object {

        fun get(
            categoryId: Long,
            type: AlbumRepository.SmartAlbumType,
            albumId: Long
        ): SmartContentAlbumTable {
            val contentAlbum = SmartContentAlbumTable(categoryId = categoryId, categoryType = type)
            // Setting only the target id links the album by its key without loading the object.
            contentAlbum.album.targetId = albumId
            return contentAlbum
        }
    }
}
