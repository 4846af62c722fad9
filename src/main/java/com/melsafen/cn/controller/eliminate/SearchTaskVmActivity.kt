/*
 * Lists the machines grouped under one entry and filters them by machine code as the user types.
 * onCreate copies childBodyList from the "item" extra into a RateTaskGroupAdapter and wires its
 * declare and execute callbacks. Those callbacks open DeclareActivity or DisplayTemplateActivity
 * for the tapped machine.
 */
package com.melsafen.cn.controller.eliminate

import android.content.Intent
import android.os.Bundle
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import app.fragment.RateTaskGroupAdapter
import app.http.setupTextListeners

import com.melsafen.cn.R
import com.melsafen.cn.core.RateTaskGroupByLineBean
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivity

class SearchTaskVmActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        enableHomeUp()
        title = "搜索机器号"

        val intent = getIntent()
        // When there is no intent, all of the setup is skipped, including the adapter and the
        // search listener.
        if (intent != null) {
            val body = intent.getSerializableExtra("item") as RateTaskGroupByLineBean.Body
            // Copies into a new ArrayList, so the adapter is given its own list rather than
            // body.childBodyList itself.
            val items = ArrayList<RateTaskGroupByLineBean.Body>()
            items.clear()
            val filteredList = body.childBodyList
            items.addAll(filteredList)
            val vmAdapter = RateTaskGroupAdapter(this)
            vmAdapter.setData(items)
            findViewById<RecyclerView>(R.id.listVm).adapter = vmAdapter

            vmAdapter.onDeclareClick = { adapter, item ->
                openDeclare(item)
            }

            vmAdapter.onExecuteClick = { adapter, item ->
                openDisplayTemplate(item)
            }


            val editText = findViewById<EditText>(R.id.editText)

            // An empty query calls restoreAll instead of filtering. For example, deleting the last
            // character of "A1" brings back the full list.
            editText.setupTextListeners(
                afterTextChanged = { s ->
                    val query = s.toString()
                    if (query.isEmpty()) {
                        vmAdapter.restoreAll()
                    } else {
                        vmAdapter.filterByInnerCode(query)
                    }
                }
            )
        }

    }


    /**
     * Passes only the innerCode, under the key "vmCode".
     */
    fun openDisplayTemplate(item: RateTaskGroupByLineBean.Body) {
        var intent = Intent(this, DisplayTemplateActivity::class.java)
        intent.putExtra("vmCode", item.innerCode)
        startActivity(intent)
    }

    /**
     * Puts the whole Body under "item", which is the key and type that DeclareActivity casts in
     * its onCreate.
     */
    fun openDeclare(item: RateTaskGroupByLineBean.Body) {
        var intent = Intent(this, DeclareActivity::class.java)
        intent.putExtra("item", item)
        startActivity(intent)

    }

}
