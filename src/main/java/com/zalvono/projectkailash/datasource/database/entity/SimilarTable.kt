package com.zalvono.projectkailash.datasource.database.entity

import com.zalvono.projectkailash.datasource.network.vo.SimilarVo
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany

/**
 * A group of similar images, keyed by the server's group id. Its images are the ImageTable rows
 * whose similarGroup points at it.
 */
@Entity
data class SimilarTable(
    @Id(assignable = true)
    var groupId: Long = 0,
    var topPick: Long = 0,
    var count: Int = 0,
    var inTeamLib: Boolean = false,
) {
    @Backlink(to = "similarGroup")
    @JvmField var images: ToMany<ImageTable> = ToMany(this, SimilarTable_.images)

    companion object {
        fun fromVo(inTeamLib: Boolean, similarVo: SimilarVo): SimilarTable = SimilarTable(
            groupId = similarVo.id,
            topPick = similarVo.topPick,
            count = similarVo.itemId.size,
            inTeamLib = inTeamLib,
        )
    }
}
