package com.melsafen.cn.tool

/**
 * One tile of the partner tool grid: its title and what a tap on it does.
 */
class ToolItem(val title: String, val onClick: () -> Unit)
