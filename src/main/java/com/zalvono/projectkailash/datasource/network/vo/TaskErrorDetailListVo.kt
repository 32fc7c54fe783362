/*
 * A data payload wrapping the task error entries read from the list field, which is null when
 * absent.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class TaskErrorDetailListVo : BaseDataVo<TaskErrorDetailListVo.TaskErrorDetailList>() {

    class TaskErrorDetailList {
        @SerializedName("list")
        var list: List<TaskErrorEntry>? = null
    }
}
