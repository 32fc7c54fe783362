/*
 * Joins a folder id to one ImageTable row through a ToOne relation, with pid as the key.
 */
package com.zalvono.projectkailash.datasource.database.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * Links an image to the folder that holds it.
 */
@Entity
data class FolderImageTable(
    @Id
    var pid: Long = 0,
    var folderId: Long = 0,
) {
    @JvmField var image: ToOne<ImageTable> = ToOne(this, FolderImageTable_.image)

    companion object {
        fun fromRelation(folderId: Long, itemId: Long): FolderImageTable =
            FolderImageTable(folderId = folderId).apply {
                // Only the target id is set, so no ImageTable object is needed to link it.
                image.targetId = itemId
            }
    }
}
