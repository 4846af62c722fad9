/*
 * Serializable holder of a tag, three texts, an enable flag (default true) and nullable result.
 */
package com.melsafen.cn.core.widget.view

import java.io.Serializable

class EditData(val tag: Int, val leftText: String, val hintText: String, val rightText: String,
               var enable: Boolean = true) : Serializable {
    var result: String? = null
}
