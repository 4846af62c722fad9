/*
 * Lists nearby and bonded Bluetooth printers, lets the user bond with or connect to one, and then
 * moves on to a product or machine selection screen. It also offers a menu action that asks the
 * server to clear label data for a machine number. onCreate reads the vmCode and vmAddress extras,
 * builds the list, registers the receiver and starts a scan. The scan first lists bonded printers;
 * discovery results then arrive through the receiver. A tap starts a bond, connects through the
 * shared print manager, or proceeds if the printer is already connected, while pairing and ACL
 * broadcasts update each entry's status and close the progress.
 */
package com.melsafen.cn.print

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.UserApi
import app.http.BluetoothReflectHelper
import app.http.RequestHelper
import app.http.showActivityToast
import app.log.AppLog
import app.net.LoggingObserver
import app.util.AnimationFactory
import app.util.PermissionHelper
import app.util.SoftInputHelper
import app.dialog.MessageDialogFragment
import app.dialog.MsgBoardContent
import app.dialog.UboxDialogFragment
import com.melsafen.cn.R
import com.melsafen.cn.core.net.RequestBean
import com.melsafen.cn.core.ui.BaseActivity
import com.melsafen.cn.core.widget.dialog.DlgModel
import com.melsafen.cn.datamodel.HeadOnlyModel
import print.DeviceListAdapter
import print.ChannelDetailsFragment as LabelPrintUtil
import java.util.regex.Pattern

class ConnectPrinterActivity : BaseActivity() {

    companion object {
        private const val REQUEST_CODE_BLUETOOTH = 100
    }

    /**
     * Assigned on every checkPermissionsAndScan call, which onCreate runs before any tap can
     * happen.
     */
    private lateinit var bluetoothAdapter: BluetoothAdapter
    private lateinit var deviceAdapter: DeviceListAdapter
    /**
     * Backs the RecyclerView adapter, and click positions index into it, so it must only be
     * changed on the UI thread and then followed by a notify.
     */
    private val deviceList = mutableListOf<Device>()
    /**
     * Holds each listed address once, so the bonded pass and later ACTION_FOUND broadcasts never
     * add the same printer twice; it is cleared together with deviceList.
     */
    private val foundAddresses = mutableListOf<String>()
    /**
     * Entry last connected through the tap handler. Each scan resets it to -1, which means no
     * earlier entry needs to be set back to bonded.
     */
    private var selectedIndex: Int = 0

    // Device status: 10 unpaired, 12 paired, 14 connected
    private var connectStatus: Int = 0
    /**
     * Matched by name on the next scan: a bonded printer with this name is listed as connected
     * (14) if the print manager reports connect state 0.
     */
    private var connectedDeviceName: String = ""
    // Address of the entry the user last tapped to start a bond.
    private var pairingTargetAddress: String = ""

    /**
     * Resolved only on first use, through obtainPrinterManager.
     */
    private val printerManagerLazy: Lazy<LabelPrintUtil> = lazy { LabelPrintUtil.getInstance() }
    /**
     * When both vmCode and vmAddress are non-empty, a successful connect opens product selection
     * with them and finishes this screen.
     */
    private var vmCode: String = ""
    private var vmAddress: String = ""

    /**
     * Every branch keys off the action and the EXTRA_DEVICE extra, which may be null. List and
     * progress changes are posted through runOnUiThread.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)

            if (BluetoothDevice.ACTION_FOUND == action) {
                AppLog.logDebug("此意图用于 发现设备 action==$action deviceClass==${device?.bluetoothClass ?: ""} deviceName=${device?.name ?: ""} deviceAddress=${device?.address ?: ""}")
                val deviceAddress = device?.address ?: ""
                val deviceName = device?.name ?: ""
                // 1664: device class of printers
                val isPrinterDevice = device?.bluetoothClass?.deviceClass == 1664
                // Only classic or dual-mode devices are added, so a device reporting BLE-only or
                // unknown type is skipped even if it has the printer class.
                val isValidType = device?.type == BluetoothDevice.DEVICE_TYPE_CLASSIC ||
                        device?.type == BluetoothDevice.DEVICE_TYPE_DUAL

                // A device that fails these checks is not recorded in foundAddresses, so a later
                // broadcast for it that carries a name can still add it.
                if (deviceAddress.isNotEmpty() && deviceName.isNotEmpty() && isPrinterDevice) {
                    if (foundAddresses.contains(deviceAddress)) {
                        // Already found, skip
                    } else if (isValidType) {
                        foundAddresses.add(deviceAddress)
                        // Any bond state other than bonded, including bonding, is stored as
                        // BOND_NONE, so tapping that entry starts a bond.
                        val newDevice = if (device?.bondState == BluetoothDevice.BOND_BONDED) {
                            Device(deviceName, deviceAddress, BluetoothDevice.BOND_BONDED)
                        } else if (device?.bondState != BluetoothDevice.BOND_BONDED) {
                            Device(deviceName, deviceAddress, BluetoothDevice.BOND_NONE)
                        } else {
                            null
                        }
                        if (newDevice != null) {
                            deviceList.add(newDevice)
                        }
                    }
                }
                // Runs for every found broadcast, even when nothing was added.
                runOnUiThread { deviceAdapter.notifyDataSetChanged() }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
                AppLog.logDebug("此意图用于 状态改变")
                // Bond state changes are only logged; list statuses are set by the pairing and ACL
                // branches.
                val bondState = device?.bondState
                when (bondState) {
                    BluetoothDevice.BOND_BONDING ->
                        AppLog.logDebug("此意图用于 配对中")
                    BluetoothDevice.BOND_BONDED ->
                        AppLog.logDebug("此意图用于 配对成功")
                    BluetoothDevice.BOND_NONE ->
                        AppLog.logDebug("此意图用于 取消配对")
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST == action) {
                AppLog.logDebug("此意图用于 广播配对请求 action====$action")
                try {
                    val pairingAddress = device?.address ?: ""
                    // Requests from devices other than the tapped one go to the system prompt.
                    if (pairingAddress != pairingTargetAddress) return

                    // Answers the request through reflection with the fixed PIN "0000" and a
                    // confirmation, then aborts the broadcast so it goes no further.
                    val deviceClass: Class<out BluetoothDevice> =
                        device!!.javaClass
                    BluetoothReflectHelper.invokeSetPin(deviceClass, device, "0000")
                    BluetoothReflectHelper.invokeSetPairingConfirmation(deviceClass, device, true)
                    abortBroadcast()
                    // The entry is marked bonded as soon as the PIN is set, without waiting for
                    // the bond to complete.
                    runOnUiThread {
                        this@ConnectPrinterActivity.showActivityToast("开始配对")
                        dismissProgress()
                        for (devInfo in deviceList) {
                            if (pairingAddress == devInfo.getDeviceAddress()) {
                                devInfo.setDeviceConnectStatus(BluetoothDevice.BOND_BONDED)
                            }
                        }
                        deviceAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    // Any exception, such as one from the reflective calls, is only printed, and
                    // the progress stays open.
                    e.printStackTrace()
                }
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED == action) {
                AppLog.logDebug("此意图用于 表示已建立低级别（ACL）连接 action====$action")
                val deviceAddress = device?.address
                // Upgrades an entry to connected only if the last tapped entry was bonded when
                // tapped. Example: the user taps a printer at status 12, so connectStatus becomes
                // 12; an ACL_CONNECTED broadcast for its address then sets that entry to 14.
                if (connectStatus == BluetoothDevice.BOND_BONDED &&
                    deviceAddress is String &&
                    foundAddresses.contains(deviceAddress)
                ) {
                    for (devInfo in deviceList) {
                        if (devInfo.getDeviceAddress() == deviceAddress) {
                            if (devInfo.getDeviceStatus() == 14) {
                                runOnUiThread { dismissProgress() }
                            } else {
                                devInfo.setDeviceConnectStatus(14)
                                runOnUiThread {
                                    deviceAdapter.notifyDataSetChanged()
                                    dismissProgress()
                                }
                            }
                            // Addresses are unique in the list through foundAddresses, so the
                            // first match is the only one.
                            break
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED == action) {
                AppLog.logDebug("此意图用于 表示与网络的低级别（ACL）断开 action====$action")
                val deviceAddress = device?.address
                // A bonded entry only closes the progress. A connected or unbonded entry takes the
                // device's current bond state. Example: an entry at 14 whose device is still
                // bonded drops to 12, and an entry at 10 whose bond has since formed rises to 12.
                if (deviceAddress is String &&
                    foundAddresses.contains(deviceAddress)
                ) {
                    for (devInfo in deviceList) {
                        if (devInfo.getDeviceAddress() == deviceAddress) {
                            if (devInfo.getDeviceStatus() == BluetoothDevice.BOND_BONDED) {
                                runOnUiThread { dismissProgress() }
                            } else {
                                if (device!!.bondState == BluetoothDevice.BOND_BONDED) {
                                    devInfo.setDeviceConnectStatus(BluetoothDevice.BOND_BONDED)
                                } else if (device.bondState != BluetoothDevice.BOND_BONDED) {
                                    devInfo.setDeviceConnectStatus(BluetoothDevice.BOND_NONE)
                                }
                                runOnUiThread {
                                    deviceAdapter.notifyDataSetChanged()
                                    dismissProgress()
                                }
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * The order matters: the adapter must exist before setDeviceClickListener uses it, and the
     * receiver must be registered before the scan so discovery results are not missed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_printer)
        enableHomeUp()
        title = "连接打印机"

        intent?.let {
            vmCode = it.getStringExtra("vmCode") ?: ""
            vmAddress = it.getStringExtra("vmAddress") ?: ""
        }

        initDeviceList()
        setDeviceClickListener()
        registerBluetoothReceiver()
        checkPermissionsAndScan()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_activity_connect_print, menu)
        // Renames the first item of the inflated menu.
        menu.getItem(0).title = "清理"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the fixed list of accounts gets the clear-data dialog; every other account gets a
        // tip telling the user to ask operations to clean the data.
        if (item.itemId == R.id.action_connect_print) {
            val authorizedAccounts = mutableListOf<String>()
            authorizedAccounts.add("ops_user_01")
            authorizedAccounts.add("ops_user_02")
            authorizedAccounts.add("ops_user_03")
            authorizedAccounts.add("ops_user_04")
            authorizedAccounts.add("ops_user_05")
            authorizedAccounts.add("ops_user_06")

            if (authorizedAccounts.contains(gestureConfig.getAccount())) {
                showClearCodeDialog()
            } else {
                showTipDialog()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        unregisterReceiver(bluetoothReceiver)
    }

    override fun finish() {
        // Every close path re-enables the print manager first, including the finish calls in the
        // tap handler.
        obtainPrinterManager().setEnabled(true)
        super.finish()
    }

    /**
     * Whatever the user chose in the enable-Bluetooth request, the check runs again, and if
     * Bluetooth is still off the user is asked again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_BLUETOOTH) {
            checkPermissionsAndScan()
        }
    }

    /**
     * The search icon re-runs the full permission check and rescan.
     */
    private fun initDeviceList() {
        val layoutManager = LinearLayoutManager(this)
        findCachedView(R.id.rl_device).let { view ->
            (view as RecyclerView).layoutManager = layoutManager
        }
        deviceAdapter = DeviceListAdapter(deviceList)
        (findCachedView(R.id.rl_device) as RecyclerView).adapter = deviceAdapter
        (findCachedView(R.id.imgSearch) as ImageView).setOnClickListener { checkPermissionsAndScan() }
    }

    /**
     * The status is read once before any branch changes it. That way, a bonded entry that connects
     * here does not also fall into the connected branch. Discovery is cancelled first so it does
     * not run during bonding or connecting.
     */
    fun setDeviceClickListener() {
        deviceAdapter.setOnItemClickListener { position ->
            bluetoothAdapter?.let {
                if (it.isDiscovering) {
                    it.cancelDiscovery()
                }
            }

            showProgress()
            val itemInfo = deviceList[position]
            val printerManager = obtainPrinterManager()
            printerManager.setDevice(itemInfo)
            val address = itemInfo.getDeviceAddress()
            val status = itemInfo.getDeviceStatus()
            connectStatus = itemInfo.getDeviceStatus()
            // getRemoteDevice builds the device from the stored address.
            val btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)

            // Unbonded: only a bond is started here. Neither branch below runs, and the progress
            // is closed by the pairing or ACL broadcasts, or here when bonding fails.
            if (itemInfo.getDeviceStatus() == BluetoothDevice.BOND_NONE) {
                pairingTargetAddress = address
                try {
                    val deviceClass: Class<out BluetoothDevice> =
                        btDevice.javaClass
                    // A true result only means bonding started; the PIN step and ACL broadcasts in
                    // the receiver finish the flow.
                    val ret = BluetoothReflectHelper.invokeCreateBond(deviceClass, btDevice)
                    if (ret) {
                        runOnUiThread { showActivityToast("开始配对") }
                    } else {
                        runOnUiThread {
                            showActivityToast("配对失败")
                            dismissProgress()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    dismissProgress()
                }
            }

            if (status == BluetoothDevice.BOND_BONDED) {
                // A return value of 0 counts as success.
                if (obtainPrinterManager().printer.connect(address) == 0) {
                    // The previously connected entry is set back to bonded, so at most one entry
                    // tapped since the last scan shows as connected.
                    if (selectedIndex != -1) {
                        deviceList[selectedIndex].setDeviceConnectStatus(BluetoothDevice.BOND_BONDED)
                    }
                    itemInfo.setDeviceConnectStatus(14)
                    connectedDeviceName = itemInfo.getDeviceName()
                    showActivityToast("连接成功")
                    selectedIndex = position
                    dismissProgress()

                    // The return skips the final notify because this screen is finishing.
                    if (vmCode.isNotEmpty() && vmAddress.isNotEmpty()) {
                        openProductSelect()
                        finish()
                        return@setOnItemClickListener
                    } else {
                        // Without vm extras, an enabled print manager leads to machine selection
                        // and this screen stays open; otherwise the screen simply closes.
                        if (obtainPrinterManager().isEnabled()) {
                            startActivity(Intent(this@ConnectPrinterActivity, SelectPrinterVmActivity::class.java))
                        } else {
                            finish()
                        }
                    }
                } else {
                    showActivityToast("连接失败")
                    dismissProgress()
                }
            }

            // Already connected, so the handler does not connect again and only proceeds as after
            // a successful connect.
            if (status == 14) {
                dismissProgress()

                if (vmCode.isNotEmpty() && vmAddress.isNotEmpty()) {
                    openProductSelect()
                    finish()
                    return@setOnItemClickListener
                } else {
                    if (obtainPrinterManager().isEnabled()) {
                        startActivity(Intent(this@ConnectPrinterActivity, SelectPrinterVmActivity::class.java))
                    } else {
                        finish()
                    }
                }
            }

            // Runs after the bond branch, a failed connect, or a connect that keeps this screen
            // open.
            deviceAdapter.notifyDataSetChanged()
        }
    }

    private fun registerBluetoothReceiver() {
        // ACTION_BOND_STATE_CHANGED is not in this filter, so that branch of the receiver runs
        // only if the broadcast reaches it some other way.
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        registerReceiver(bluetoothReceiver, filter)
    }

    private fun checkPermissionsAndScan() {
        // Reads the default adapter again on each call, then either asks for location and
        // Bluetooth permissions or asks the user to turn Bluetooth on.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter.isEnabled()) {
            checkPermissions(object : PermissionHelper.PermissionCallback {
                override fun onGranted(permission: String) {
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery()
                    }
                    // Clears both lists and resets selectedIndex before refilling, so positions
                    // and the duplicate check start fresh. Bonded printers are listed first, with
                    // status 12 or 14.
                    runOnUiThread {
                        showProgress()
                        deviceList.clear()
                        foundAddresses.clear()
                        selectedIndex = -1

                        var pairedDevices = bluetoothAdapter.getBondedDevices()
                        if (pairedDevices.size > 0) {
                            AppLog.logDebug("此意图用于 pairedDevices==$pairedDevices")
                            for (device in pairedDevices) {
                                val deviceAddress = device.address
                                val deviceName = device.name
                                val isPrinterDevice = device.bluetoothClass.deviceClass == 1664

                                if (!foundAddresses.contains(deviceAddress) &&
                                    deviceName != null && deviceName.isNotEmpty() &&
                                    isPrinterDevice
                                ) {
                                    foundAddresses.add(deviceAddress)
                                    val info = if (connectedDeviceName.length != 0 &&
                                        connectedDeviceName == deviceName &&
                                        obtainPrinterManager().printer.getConnectState() == 0
                                    ) {
                                        Device(deviceName, deviceAddress, 14)
                                    } else {
                                        Device(
                                            device.name,
                                            device.address,
                                            BluetoothDevice.BOND_BONDED
                                        )
                                    }
                                    deviceList.add(info)
                                }
                            }
                        }
                        // After 2600 ms the progress is released and the list refreshed. Discovery
                        // keeps adding entries through the receiver after that.
                        Handler().postDelayed({
                            releaseProgress()
                            deviceAdapter.notifyDataSetChanged()
                        }, 2600)
                    }
                    // startDiscovery runs right after posting the refill, so ACTION_FOUND results
                    // are handled alongside the bonded list.
                    bluetoothAdapter.startDiscovery()
                }

                // A denied permission leaves the list and progress as they are.
                override fun onDenied(permission: String) {}
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        } else {
            showToast("请开启蓝牙")
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH)
        }
    }

    fun showTipDialog() {
        // Only informs the user; the confirm handler does nothing beyond the base behavior.
        MessageDialogFragment.DialogBuilder.create(
            DlgModel(DlgModel.DlgImageType.warnIcon, "价签打印成功补货时仍提示需打印，\n联系总部运营清理数据后再重新打印")
        )
            .build().setListener(object : MessageDialogFragment.ConfirmListener() {
                override fun onConfirm(dlg: MessageDialogFragment) {
                    super.onConfirm(dlg)
                }
            }).show(supportFragmentManager, "open")
    }

    /**
     * Input is rejected when it is empty or not all digits. Valid input hides the keyboard, shows
     * progress and sends the trimmed number with the current account. The callback closes the
     * progress and the dialog.
     */
    private fun showClearCodeDialog() {
        val dialogFragment = UboxDialogFragment()
        val dialogContent = MsgBoardContent(this, "清理价签冗余数据", "请输入机器号")
        dialogContent.setListener { input ->
            if (TextUtils.isEmpty(input)) {
                dialogContent.input.startAnimation(AnimationFactory.shakeAnimation(4))
                Toast.makeText(this@ConnectPrinterActivity, "请输入机器号", Toast.LENGTH_LONG).show()
                return@setListener
            }
            // The digit check runs on the untrimmed input, so " 12" is rejected even though a
            // trimmed value would be sent.
            if (!isNumeric(input)) {
                Toast.makeText(this@ConnectPrinterActivity, "请输入数字", Toast.LENGTH_LONG).show()
                return@setListener
            }
            SoftInputHelper.hideSoftInputForEditText(dialogContent.input, this@ConnectPrinterActivity)
            showProgress()

            // The toast shows the desc from the response head, or a failure text.
            fetchHeadDescription(input.trim(), gestureConfig.getAccount()) { desc ->
                dismissProgress()
                showActivityToast(desc)
                dialogFragment.dismiss()
            }
        }
        dialogFragment.setContent(dialogContent)
        dialogFragment.show(supportFragmentManager, "msgBoardDlg")
    }

    private fun isNumeric(str: String): Boolean {
        // The pattern must match the whole string: "123" passes and "12a" fails. An empty string
        // would pass, so callers check for empty first.
        val pattern: Pattern = Pattern.compile("[0-9]*")
        return pattern.matcher(str).matches()
    }

    fun fetchHeadDescription(
        inputVmCode: String,
        loginName: String,
        onCall: (String) -> Unit
    ) {
        // Builds the clear request through UserApi and subscribes silently. HeadDescCallback
        // passes onCall either the response description or the failure text.
        var basicHttpBean: RequestBean = UserApi(this).tryDeletePrintErrorData(inputVmCode, loginName)
        RequestHelper.getInstance()
            .requestObjectSilent(this, basicHttpBean, HeadOnlyModel::class.java, false)
            .subscribe(HeadDescCallback(onCall))
    }

    fun openProductSelect() {
        // Hands the same vm extras on to product selection.
        val intent = Intent(this@ConnectPrinterActivity, SelectPrinterProductActivity::class.java)
        intent.putExtra("vmCode", vmCode)
        intent.putExtra("vmAddress", vmAddress)
        startActivity(intent)
    }

    /**
     * Caches views by id for findCachedView.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(viewId: Int): View? {
        // The return inside the inline getOrPut lambda leaves findCachedView with null, so ids
        // with no view are never cached and are looked up again on each call.
        return viewCache.getOrPut(viewId) { findViewById<View?>(viewId) ?: return null }
    }

    /**
     * onNext passes the head desc to onCall. On error LoggingObserver handles the failure, then
     * onCall gets a failure text so the dialog and progress close.
     */
    private class HeadDescCallback(private val onCall: (String) -> Unit) : LoggingObserver<HeadOnlyModel>() {
        override fun onNext(head: HeadOnlyModel) {
            // The description from the response head is passed through unchanged as the toast
            // text.
            val desc = head.head.getDesc()
            onCall.invoke(desc)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            onCall.invoke("清理失败")
        }
    }

    /**
     * The only accessor for the print manager; the first call triggers getInstance.
     */
    private fun obtainPrinterManager(): LabelPrintUtil = printerManagerLazy.value
}
