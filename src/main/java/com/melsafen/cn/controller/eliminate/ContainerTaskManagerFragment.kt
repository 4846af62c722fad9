/*
 * Shows a list of declared tasks, each row giving the machine code, node name and reason. The
 * adapter is created either when the view is made or when setRateTasks is called, whichever comes
 * first. Tasks handed in before the view exists are therefore kept, and they appear once
 * onCreateView attaches that same adapter. Taps go to whatever listener has been set on the
 * adapter.
 */
package com.melsafen.cn.controller.eliminate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseFragment
import com.melsafen.cn.R

/**
 * One tab of the manager's container-task screen: the declared tasks of one approval state.
 * A tap on a task goes to the adapter's item listener.
 */
class ContainerTaskManagerFragment : BaseFragment() {

    companion object {
        fun newInstance() = ContainerTaskManagerFragment()
    }

    var adapter: DeclaredTaskAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_container_task_manager, container, false)
        val list = root.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(context)
        if (adapter == null) adapter = DeclaredTaskAdapter()
        list.adapter = adapter
        return root
    }

    fun setRateTasks(tasks: List<RateTaskDeclaredListBean.Body>?) {
        if (adapter == null) adapter = DeclaredTaskAdapter()
        // A null list clears the rows.
        adapter?.setData(tasks ?: emptyList())
    }

    class DeclaredTaskAdapter : RecyclerView.Adapter<DeclaredTaskAdapter.Holder>() {
        private val items = mutableListOf<RateTaskDeclaredListBean.Body>()
        /**
         * Defaults to a no-op, so taps before a listener is set do nothing.
         */
        private var onItemClick: (Int, RateTaskDeclaredListBean.Body) -> Unit = { _, _ -> }

        /**
         * Replaces all rows and redraws the whole list; the elements are copied into items, so the
         * caller's list is not kept.
         */
        fun setData(tasks: List<RateTaskDeclaredListBean.Body>) {
            items.clear()
            items.addAll(tasks)
            notifyDataSetChanged()
        }

        fun setOnItemClickListener(listener: (Int, RateTaskDeclaredListBean.Body) -> Unit) {
            onItemClick = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_declared_task, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.vm.text = item.innerCode
            holder.node.text = item.nodeName
            holder.reason.text = item.declaredReason
            // The position is read at tap time, while the item is the one bound here.
            holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition, item) }
        }

        override fun getItemCount() = items.size

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val vm: TextView = view.findViewById(R.id.tv_declared_vm)
            val node: TextView = view.findViewById(R.id.tv_declared_node)
            val reason: TextView = view.findViewById(R.id.tv_declared_reason)
        }
    }
}
