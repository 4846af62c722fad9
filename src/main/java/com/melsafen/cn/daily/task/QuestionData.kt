/*
 * Holds one outcome option's label and whether it is checked.
 */
package com.melsafen.cn.daily.task

import java.io.Serializable

class QuestionData(val name: String, var checked: Boolean):Serializable
