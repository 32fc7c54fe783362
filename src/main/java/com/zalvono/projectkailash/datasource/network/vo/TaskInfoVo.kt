/*
 * Wraps one TaskInfo under the task_info key as BaseDataVo's type argument.
 */
package com.zalvono.projectkailash.datasource.network.vo

import com.google.gson.annotations.SerializedName

class TaskInfoVo : BaseDataVo<TaskInfoVo.TaskInfoData>() {
    class TaskInfoData {
        @SerializedName("task_info")
        var taskInfo: TaskInfo? = null
    }
}
