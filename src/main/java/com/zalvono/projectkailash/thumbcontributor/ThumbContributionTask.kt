package com.zalvono.projectkailash.thumbcontributor

import com.zalvono.projectkailash.datasource.network.vo.ConvertNeededListVo
import java.util.Comparator

class ThumbContributionTask private constructor(
    val unitId: Long,
    val fileName: String?,
    val isVideo: Boolean,
    val inTeamLib: Boolean,
    /**
     * last activity time of task since it enqueued
     */
    val accessTime: Long,
    val needThumb: Boolean,
    val needVideo: Boolean,
    val albumId: Long = -1,
    val passphrase: String? = null,
    val folderId: Long = -1
) {
    companion object {
        /**
         * invoked by the case that thumb conversion is needed from app
         */
        fun create(unitID: Long, fileName: String?,
                   isVideo: Boolean, inTeamLib: Boolean, needThumb: Boolean = false, needVideo: Boolean = false,
                   albumId: Long = -1, passphrase: String? = null, folderId: Long = -1): ThumbContributionTask{
            // accessTime is stamped with the creation time in milliseconds.
            return ThumbContributionTask(unitID, fileName, isVideo,
                inTeamLib, System.currentTimeMillis(), needThumb, needVideo, albumId, passphrase, folderId)
        }

        /**
         * invoked by the case that thumb conversion is needed from NAS
         */
        fun createByVo(vo: ConvertNeededListVo.ConvertNeededVo, inTeamLib: Boolean): ThumbContributionTask{
            // NAS-requested tasks get accessTime 0, so the comparator puts them after any
            // app-created task. isVideo is always false here.
            return ThumbContributionTask(vo.unitId, vo.fileName, false,
                inTeamLib, 0, vo.needThumbnail, vo.needVideo)
        }
    }

    class TaskComparator : Comparator<ThumbContributionTask> {
        /**
         * The newest accessTime comes first. A null o1 counts as time 0, and a null o2 makes the
         * pair compare equal.
         */
        override fun compare(o1: ThumbContributionTask?, o2: ThumbContributionTask?): Int {
            // descending order : last activity time since task enqueued
            return o2?.accessTime?.compareTo(o1?.accessTime ?: 0) ?: 0
        }
    }
}
