/*
 * Wraps a JSON list of TaskInfo records as the type argument of BaseDataVo.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class TaskInfoListVo : BaseDataVo<TaskInfoListVo.TaskInfoList>() {
    class TaskInfoList {
        @SerializedName("list")
        var list: List<TaskInfo>? = null
    }
}
