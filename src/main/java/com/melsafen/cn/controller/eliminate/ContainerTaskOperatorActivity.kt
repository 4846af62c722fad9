/*
 * Shows a screen of two swipeable task lists, where each list holds line-level groups and each
 * group can expand to show its child rows. onCreate reads the role and the joined line ids, builds
 * the two-page pager, and calls loadGroups for the first page and again on each page change. The
 * groups arrive as RateTaskGroupByLineBean bodies, which bindFragment hands to the page's adapter
 * along with click callbacks. Expanding a group, or opening its search screen, calls
 * loadLineStatus to fetch the children. The children are marked as group 1, tagged with isGray,
 * sorted by lossType with the highest first, and then spliced into the shared list.
 */
package com.melsafen.cn.controller.eliminate

import com.melsafen.cn.R

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import app.http.client.RateTaskApi
import com.melsafen.cn.core.RateTaskGroupByLineBean
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivity
import app.ui.form.SlidePagerBuilder
import app.fragment.TaskListFragment
import app.http.LineManager
import app.http.RequestHelper
import app.log.AppLog
import app.net.BaseFragment
import app.net.LoggingObserver
import app.http.store.UserSessionPrefs
import app.util.DateHelper
import java.math.BigDecimal

class ContainerTaskOperatorActivity : BaseActivity() {

    private var currentFragment : TaskListFragment? = null
    /**
     * Copied onto every child row; set once in onCreate before the first request.
     */
    private var isGray = false
    private var role: Int = 0
    /**
     * Holds the line ids joined by LineManager, which every group query sends; it stays empty
     * until onCreate fills it, so loadGroups must run after that.
     */
    private var lineIds = ""
    /**
     * Passes index and status back unchanged, so the callback knows which page the response
     * belongs to even if the user has switched tabs since.
     */
    fun loadGroups(
        index: Int,
        status: Int,
        iCall: (index: Int, status: Int, response: RateTaskGroupByLineBean) -> Unit
    ) {
        val api = RateTaskApi(this)
        val requestBean = api.queryTasksByLine(status.toString(),lineIds)
        val helper = RequestHelper.getInstance()
        helper.requestObject(this, requestBean, RateTaskGroupByLineBean::class.java)
            .subscribe(object : LoggingObserver<RateTaskGroupByLineBean>() {
                override fun onNext(response: RateTaskGroupByLineBean) {
                    AppLog.logDebug("$response")
                    iCall(index, status, response)
                }
            })
    }

    /**
     * Fetches the child rows of one line; call runs only from onNext, so a request that never
     * delivers a response invokes nothing.
     */
    fun loadLineStatus(
        status: Int,lineId: String,call: (response: RateTaskGroupByLineBean) -> Unit
    ) {
        val api = RateTaskApi(this)
        val requestBean = api.queryLineStatus(status.toString(),lineId)
        val helper = RequestHelper.getInstance()
        helper.requestObject(this, requestBean, RateTaskGroupByLineBean::class.java)
            .subscribe(object : LoggingObserver<RateTaskGroupByLineBean>() {
                override fun onNext(response: RateTaskGroupByLineBean) {
                    call(response)
                }
            })
    }

    /**
     * Gives rList to the adapter and wires its callbacks; the switch callback then changes this
     * same list in place, so the adapter and the callback must share one instance.
     */
    fun bindFragment(
        fragment: TaskListFragment,
        rList: MutableList<RateTaskGroupByLineBean.Body>,
        status: Int,
    ) {
        val adapter = fragment.containerTaskAdapter
        if (adapter != null) {
            adapter.setDisplayList(rList)
            adapter.onSwitchClick = { position, item ->
                item.isOpen = !item.isOpen

                if (item.isOpen) {
                    // The response can arrive after the user has collapsed the group, so a closed
                    // item is ignored, as is an item no longer in rList.
                    loadLineStatus(item.status,item.lineId){ response ->
                        if (!item.isOpen) return@loadLineStatus
                        val parentPos = rList.indexOf(item)
                        if (parentPos < 0) return@loadLineStatus
                        val childList: MutableList<RateTaskGroupByLineBean.Body> = response.body
                        childList.forEach { it.group = 1 }
                        childList.forEach { it.isGray = isGray }
                        // highest loss type first
                        if(childList.size>1){
                            // Sorts in descending order by swapping the arguments: lossType 1,3,2
                            // becomes 3,2,1; compareValues ranks null below any value, so null
                            // lossType rows go last.
                            childList.sortWith(object: Comparator<RateTaskGroupByLineBean.Body> {
                                override fun compare(o1: RateTaskGroupByLineBean.Body?, o2: RateTaskGroupByLineBean.Body?): Int {
                                    return compareValues(o2!!.lossType,o1!!.lossType)
                                }
                            })
                        }
                        childList.forEach{ it.status= status }
                        // Drops any children from an earlier expansion before inserting fresh
                        // ones, so expanding twice never duplicates rows.
                        rList.removeAll(item.childBodyList)
                        item.childBodyList.clear()
                        item.childBodyList.addAll(childList)
                        // Inserts right after the parent; for example, a parent at index 2 gets
                        // its children at 3, 4 and so on.
                        rList.addAll(rList.indexOf(item)+1, childList)
                        adapter.notifyDataSetChanged()
                    }
                }else{
                    // Collapsing removes the rows from the display but keeps childBodyList, which
                    // onChildClick can reuse.
                    val children : MutableList<RateTaskGroupByLineBean.Body> = item.childBodyList
                    rList.removeAll(children)
                    adapter.notifyDataSetChanged()
                }
            }
            adapter.onDeclareClick = { _, item ->
                openDeclare(item)
            }
            adapter.onExecuteClick = { _, item ->
                openDisplay(item)
            }
            adapter.onSearchClick = { position, item ->
                onChildClick(position, item)
            }
        }
    }

    fun openDeclare(item: RateTaskGroupByLineBean.Body){
        val intent = Intent(this@ContainerTaskOperatorActivity,DeclareActivity::class.java)
        intent.putExtra("item",item)
        startActivity(intent)
    }

    /**
     * Passes only innerCode, under the key "vmCode", rather than the whole item.
     */
    fun openDisplay(item: RateTaskGroupByLineBean.Body){
        val intent = Intent(this@ContainerTaskOperatorActivity,DisplayTemplateActivity::class.java)
        intent.putExtra("vmCode",item.innerCode)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableHomeUp()
        gestureConfig = UserSessionPrefs(this)
        role = gestureConfig.empRole
        val lineManager = LineManager(this)
        lineIds =lineManager.joinLineIds()
        title = "货柜任务"
        setContentView(R.layout.activity_container_task_operator)

        // Roles 1 and 3 get the history button, which replaces this screen rather than stacking on
        // it.
        if (role == 1 || role == 3) {
            findViewById<View>(R.id.containerTaskHistoryBtn).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    startActivity(Intent(this@ContainerTaskOperatorActivity,ContainerTaskActivityManagerActivity::class.java))
                    finish()
                }
            }
        }

        val container = findViewById<RelativeLayout>(R.id.slidePagerHost)
        // Clears the host before the pager's root view is added below, so it holds only that one
        // view.
        container.removeAllViews()

        val titles = ArrayList<String>()
        titles.add("未完成")
        titles.add("已完成")

        val fragments = ArrayList<TaskListFragment>()
        fragments.add(TaskListFragment.newInstance(1))
        fragments.add(TaskListFragment.newInstance(2))

        val slidePager =
            SlidePagerBuilder(this).setTitles(titles).setFragments(fragments as List<BaseFragment>).setup()

        // True when the current day of the month is greater than the value built from
        // formatDayOfMonth(15): 20 against 15 gives compareTo 1, so isGray is true.
        isGray = BigDecimal(DateHelper.currentDayOfMonth())
            .compareTo(BigDecimal(DateHelper.formatDayOfMonth(15)))
            .run { this > 0 }

        slidePager.bindListeners { index ->
            currentFragment = fragments[index]
            // The page index is also used as the status, so page 0 queries status 0 and page 1
            // queries status 1.
            loadGroups(index, index) { requestIndex, requestStatus, response ->
                val rList: MutableList<RateTaskGroupByLineBean.Body> = response.body
                rList.forEach { it.group = 0 }
                rList.forEach { it.status = requestStatus }
                bindFragment(fragments[requestIndex], rList, requestStatus)
            }
        }

        container.addView(slidePager.rootView)

        currentFragment = fragments[0]
        // Loads the first page by hand; only a later page change goes through the bindListeners
        // callback.
        loadGroups(0, 0) { requestIndex, requestStatus, response ->
            val rList: MutableList<RateTaskGroupByLineBean.Body> = response.body
            rList.forEach { it.group = 0 }
            rList.forEach { it.status = requestStatus }
            bindFragment(fragments[requestIndex], rList, requestStatus)
        }

    }

    /**
     * Opens the search screen for a group, fetching its children first if it has none cached, so
     * the item always carries its children when they can be loaded.
     */
    fun onChildClick(position: Int, item: RateTaskGroupByLineBean.Body) {
        val child: MutableList<RateTaskGroupByLineBean.Body>? = item.childBodyList
        if(child.isNullOrEmpty()){
            loadLineStatus(item.status,item.lineId){ response ->
                val childList: MutableList<RateTaskGroupByLineBean.Body> = response.body
                childList.forEach { it.group = 1 }
                childList.forEach { it.isGray = isGray }
                // highest loss type first
                if(childList.size>1){
                    childList.sortWith(object: Comparator<RateTaskGroupByLineBean.Body> {
                        override fun compare(o1: RateTaskGroupByLineBean.Body?, o2: RateTaskGroupByLineBean.Body?): Int {
                            return compareValues(o2!!.lossType,o1!!.lossType)
                        }
                    })
                }
                // Caches the children on the item, so the next click takes the else branch without
                // a request; unlike bindFragment, this path does not set status on the children.
                item.childBodyList.clear()
                item.childBodyList.addAll(childList)
                val intent = Intent(this@ContainerTaskOperatorActivity,SearchTaskVmActivity::class.java)
                intent.putExtra("item",item)
                startActivity(intent)
            }
        }else{
            val intent = Intent(this@ContainerTaskOperatorActivity,SearchTaskVmActivity::class.java)
            intent.putExtra("item",item)
            startActivity(intent)
        }
    }

}
