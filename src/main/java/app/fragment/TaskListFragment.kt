/*
 * Hosts a RecyclerView of rate task groups for one status value passed in through the fragment
 * arguments. newInstance stores the status, onCreate reads it back, and onCreateView builds a
 * fresh RateTaskGroupAdapter each time the view is created, so data must be set on
 * containerTaskAdapter after that.
 */
package app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.net.BaseFragment
import com.melsafen.cn.R

class TaskListFragment : BaseFragment() {

    companion object {
        fun newInstance(status: Int) =
            TaskListFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
    }

    private var status: Int = 1
    var viewCache = mutableMapOf<Int, View>()
    /**
     * lateinit, so reading it before onCreateView has run throws.
     */
    lateinit var containerTaskAdapter: RateTaskGroupAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_container_task, container, false)
        root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context)
        containerTaskAdapter = RateTaskGroupAdapter(root.context)
        root.findViewById<RecyclerView>(R.id.list).adapter = containerTaskAdapter
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt gives 0 when the key is missing; the field default of 1 applies only
            // when there are no arguments at all.
            status = it.getInt("status")
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
