/*
 * Serializable record of a task submission: images, remarks, submitter and task id.
 */
package com.melsafen.cn.daily.task

import java.io.Serializable

data class WorkOrderCompleteTaskBean(
    var images: List<String>,
    val remarks: String,
    val submitter: String,
    val taskId: Int
): Serializable
