/*
 * Shows a screen whose RecyclerView lists two fixed DialogListData entries in a vertical
 * LinearLayoutManager, bound through DialogListAdapter with the bottom_dlg_list_item row layout.
 */
package com.melsafen.cn.core.widget.dialog

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsafen.cn.core.R
import app.dialog.DialogListAdapter

class DialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dialog)
        // The entries are rebuilt on every creation; ids 1 and 2 pair with their display text.
        val datas: MutableList<DialogListData> = mutableListOf()
        datas.add(DialogListData(1, "haha1"))
        datas.add(DialogListData(2, "haha2"))
        val list = findViewById<RecyclerView>(R.id.rv_bottom_list)!!
        list.layoutManager = LinearLayoutManager(this)
        DialogListAdapter(R.layout.bottom_dlg_list_item, datas).let {
            list.adapter = it
        }
    }
}
