package com.melsafen.cn.controller.eliminate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.http.LineManager
import app.http.RequestHelper
import app.http.client.RateTaskApi
import app.net.LoggingObserver
import app.ui.form.SlidePagerBuilder
import com.melsafen.cn.R
import com.melsafen.cn.core.ui.BaseActivity

class ContainerTaskActivityManagerActivity : BaseActivity() {

    private var lineIds: String = ""
    var currentFragment: ContainerTaskManagerFragment? = null

    private fun onRoleSwitchClick(view: View) {
        val intent = Intent(this, ContainerTaskOperatorActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen, so Back from the operator screen does not return here.
        finish()
    }

    /**
     * The tab position doubles as the approveResult filter and the fragment index, so tab 0
     * ("未完成") requests "0" and tab 1 ("已完成") requests "1". The titles and fragments must stay in
     * this order.
     */
    private fun onTabSelected(fragments: ArrayList<ContainerTaskManagerFragment>, approveResult: Int) {
        currentFragment = fragments[approveResult]
        // The fragment is held in a local so a late response fills the tab that requested it, even
        // if currentFragment has moved on.
        val fragment = currentFragment ?: return
        loadRateTasks(approveResult.toString(), lineIds) {
            fragment.setRateTasks(it.body)
            fragment.adapter?.setOnItemClickListener { position, declaredTask ->
                val intent = Intent(this, DeclareManagerActivity::class.java)
                intent.putExtra("item", declaredTask)
                fragment.startActivity(intent)
            }
        }
    }

    fun loadRateTasks(approveResult: String, lineIds: String, call: (RateTaskDeclaredListBean) -> Unit) {
        val param = RateTaskApi(this).listDeclaredTasks(approveResult, lineIds)
        val callback = object : LoggingObserver<RateTaskDeclaredListBean>() {
            override fun onNext(result: RateTaskDeclaredListBean) {
                // The caller's callback runs only from onNext; nothing else in this method invokes
                // it.
                call(result)
            }
        }
        RequestHelper.getInstance().requestObject(this, param, RateTaskDeclaredListBean::class.java)
            .subscribe(callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableHomeUp()
        title = "货柜任务"
        setContentView(R.layout.activity_container_task_manager)
        findViewById<TextView>(R.id.tvRoleSwitch).setOnClickListener(this::onRoleSwitchClick)
        // This is read once here, and every later tab request reuses this string.
        lineIds = LineManager(this).joinLineIds()
        val rootView = findViewById<RelativeLayout>(R.id.rootView)
        // Clearing rootView leaves the pager added below as its only child.
        rootView.removeAllViews()
        val titleList = arrayListOf("未完成", "已完成")
        val fragments = arrayListOf(ContainerTaskManagerFragment.newInstance(), ContainerTaskManagerFragment.newInstance())
        val pagerBuilder = SlidePagerBuilder(this)
            .setTitles(titleList)
            .setFragments(fragments)
            .setup()
        rootView.addView(pagerBuilder.rootView)
        pagerBuilder.bindListeners { position -> onTabSelected(fragments, position) }
        // Initial load fills the first tab
        loadRateTasks("0", lineIds) {
            currentFragment = fragments[0]
            currentFragment?.let { fragment ->
                fragment.setRateTasks(it.body)
                fragment.adapter?.setOnItemClickListener { position, declaredTask ->
                    val intent = Intent(this, DeclareManagerActivity::class.java)
                    intent.putExtra("item", declaredTask)
                    fragment.startActivity(intent)
                }
            }
        }
    }
}
