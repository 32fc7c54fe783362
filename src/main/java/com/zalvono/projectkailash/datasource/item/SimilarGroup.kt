/*
 * An immutable snapshot of a similar-image group, built from a SimilarTable and cached for the
 * whole process by group id in a concurrent map. get returns any cached instance as it is, so
 * later table changes show only after invalidate or clear drops the entry.
 */
package com.zalvono.projectkailash.datasource.item

import com.zalvono.projectkailash.datasource.database.entity.ImageTable
import com.zalvono.projectkailash.datasource.database.entity.SimilarTable
import java.util.concurrent.ConcurrentHashMap

class SimilarGroup(
    val groupId: Long = 0,
    val topPick: Long = 0,
    val count: Int = 0,
    val inTeamLib: Boolean,
    val images: List<ImageTable>
) {
    companion object {
        // Pooled groups keyed by group id
        private val similarGroupPool = ConcurrentHashMap<Long, SimilarGroup>()

        /**
         * The first call for a group id builds the instance. Its images are copied into a new
         * list, so it does not share the table's collection.
         */
        fun get(similarTable: SimilarTable): SimilarGroup {
            return similarGroupPool.getOrPut(similarTable.groupId) {
                SimilarGroup(
                    groupId = similarTable.groupId,
                    topPick = similarTable.topPick,
                    count = similarTable.count,
                    inTeamLib = similarTable.inTeamLib,
                    images = similarTable.images.toList()
                )
            }
        }

        fun invalidate(groupId: Long) {
            similarGroupPool.remove(groupId)
        }

        fun clear() {
            similarGroupPool.clear()
        }
    }
}
