package com.melsafen.cn.telraro.bean

import java.io.Serializable

/**
 * @property text  文字
 */
data class Cost(val id: Int, var text: String, var value: String) : Serializable
