/*
 * Serializable, immutable pair of left and right text strings.
 */
package com.melsafen.cn.core.widget.view

import java.io.Serializable

class TitleData(val leftText: String, val rightText: String) : Serializable
