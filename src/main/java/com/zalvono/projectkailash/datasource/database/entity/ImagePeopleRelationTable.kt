package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.network.vo.objects.SmartCategoryObjectVo
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

/**
 * A person found in an image: id is the person's id, image the image (the other side of
 * ImageTable.peopleRelation).
 */
@Entity
data class ImagePeopleRelationTable(
    @Id
    var pid: Long = 0,
    var id: Long = 0,
    var inTeamLib: Boolean = false,
) {
    @JvmField var image: ToOne<ImageTable> = ToOne(this, ImagePeopleRelationTable_.image)

    companion object {
        fun fromSmartCategory(smartCategory: SmartCategoryObjectVo, inTeamLib: Boolean): ImagePeopleRelationTable =
            ImagePeopleRelationTable(id = smartCategory.categoryId, inTeamLib = inTeamLib)
    }
}
