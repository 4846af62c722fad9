/*
 * Shows a fixed list of Device entries in a RecyclerView, one row per device with its name,
 * address and a status word chosen from deviceStatus. A single click listener, set through
 * setOnItemClickListener, receives the row's position at the moment of the click, not the position
 * it had when it was bound.
 */
package print

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsafen.cn.R
import com.melsafen.cn.print.Device

/**
 * 蓝牙打印机列表：名称、地址和状态（10 未配对、12 已配对、14 已连接），点击回调位置
 */
class DeviceListAdapter(private val devices: List<Device>) : RecyclerView.Adapter<DeviceListAdapter.ViewHolder>() {

    /**
     * Stays null until a listener is set, and clicks made before that do nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_device_name)
        val address: TextView = view.findViewById(R.id.tv_device_address)
        val status: TextView = view.findViewById(R.id.tv_device_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_printer_device, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        holder.name.text = device.deviceName
        holder.address.text = device.deviceAddress
        // Only 14 and 12 get their own words; any other value, for example 10 or 13, shows as
        // unpaired.
        holder.status.text = when (device.deviceStatus) {
            14 -> "已连接"
            12 -> "已配对"
            else -> "未配对"
        }
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, so a row that moved after binding still
            // reports its current index. It is NO_POSITION while the row is being removed, and
            // that click is dropped.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(pos)
            }
        }
    }

    override fun getItemCount(): Int = devices.size
}
