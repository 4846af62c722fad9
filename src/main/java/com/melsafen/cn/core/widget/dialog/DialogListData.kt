/*
 * Serializable list entry: numeric id, display text and optional tag.
 */
package com.melsafen.cn.core.widget.dialog

import java.io.Serializable

class DialogListData(var id: Int, var text: String) : Serializable {
    var tag: String? = null
}
