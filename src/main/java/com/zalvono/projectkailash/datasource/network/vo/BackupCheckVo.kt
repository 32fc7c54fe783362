package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

/**
 * One result per checked file, in the order of the request.
 */
class BackupCheckVo : BaseDataVo<BackupCheckVo.BackupCheckList>() {
    data class BackupCheckList(
        @SerializedName("list")
        val list: List<BaseBackupCheckVo>? = null
    )

    data class BaseBackupCheckVo(
        @SerializedName("is_new")
        @get:JvmName("getIsNew")
        val isNew: Boolean = false,

        @SerializedName("duplicate_id_array")
        val duplicateIdArray: List<DuplicateId>? = null
    ) {
        fun isNew(): Boolean = isNew

        companion object {
            /**
             * Joins the results of the two legacy checks of one file (original name and altered
             * name): new only if both say so, with the duplicates of both.
             */
            fun merge(first: BaseBackupCheckVo, second: BaseBackupCheckVo): BaseBackupCheckVo {
                val duplicates = (first.duplicateIdArray.orEmpty() + second.duplicateIdArray.orEmpty())
                    .distinctBy { it.itemId }
                return BaseBackupCheckVo(
                    first.isNew && second.isNew,
                    duplicates.ifEmpty { null }
                )
            }
        }
    }

    data class DuplicateId(
        @SerializedName("item_id")
        val itemId: Long = 0
    )
}
