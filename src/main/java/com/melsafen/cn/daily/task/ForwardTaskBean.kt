/*
 * Serializable holder for a forwarded fault task; since only errorDetail is a constructor
 * property, the generated equals, hashCode, toString and copy use errorDetail alone.
 */
package com.melsafen.cn.daily.task

import java.io.Serializable

data class ForwardTaskBean(
    var errorDetail: String
    )  : Serializable {

    var taskId: Int = 0
    var vmCode: String = ""
    var orgName: String = ""
    var keyCode: String = ""
    var errorType: String = ""
     var remarks: String = ""
    var nodeName: String = ""
     var serials: String = ""
     var lineName: String = ""
     var images: MutableList<String> = ArrayList()
     var vmType: String = ""
     var submitter: String = ""}
