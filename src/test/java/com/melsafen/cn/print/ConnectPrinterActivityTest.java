/*
 * Connects to a paired Bluetooth label printer through the connect screen, with the printer socket
 * replaced by ShadowPrinterSocket. pairedPrinter sets up the Bluetooth shadows and stores a
 * PrinterDevice in the shadow's static printer field; PrintPreviewActivityTest reuses this helper.
 * After a device row is clicked, the test checks the toast, the next screen and the shared printer
 * singletons.
 */
package com.melsafen.cn.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.melbebex.www.jcprintersdk.ShadowPrinterSocket;
import com.melbebex.www.jcprintersdk.data.PrinterDevice;
import com.melsafen.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrinterSocket.class)
public class ConnectPrinterActivityTest {

    /**
     * A paired label printer (device class 1664) whose far end is the printer stand-in.
     */
    static PrinterDevice pairedPrinter(String mac) {
        Application app = RuntimeEnvironment.getApplication();
        // Location and Bluetooth permissions are granted on the application shadow so permission
        // checks on the device scan path pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("B32-12345678");
        // Class 0x0680 together with the BONDED state and the bonded set below makes this the
        // adapter's only paired device.
        shadowOf(device).setBluetoothClass(new BluetoothClass(0x0680));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        PrinterDevice printer = new PrinterDevice(2049, 2);
        // Kept in the shadow's static field, where the connection opened by the app is expected to
        // reach it.
        ShadowPrinterSocket.printer = printer;
        return printer;
    }

    @Test
    public void connectsAPairedPrinterAndOpensProductSelection() {
        pairedPrinter("44:55:66:77:88:99");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectPrinterActivity.class)
                .putExtra("vmCode", "0001001")
                .putExtra("vmAddress", "一号楼");
        ConnectPrinterActivity activity = Robolectric.buildActivity(ConnectPrinterActivity.class, intent).setup().get();
        // Advances the main looper clock by three seconds so tasks posted with a delay during
        // startup run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        RecyclerView list = activity.findViewById(R.id.rl_device);
        // Exactly one row, for the single bonded device.
        assertEquals(1, list.getAdapter().getItemCount());
        // Measure and layout create the row views so that getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();

        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPrinterProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0001001", next.getStringExtra("vmCode"));
        assertEquals("一号楼", next.getStringExtra("vmAddress"));
        assertTrue(activity.isFinishing());
        // The connection is held by the ChannelDetailsFragment singleton, whose device takes the
        // Bluetooth name, and PrinterManager.status() is expected to read 0 afterwards.
        assertEquals("B32-12345678", print.ChannelDetailsFragment.Companion.getInstance().getDevice().getDeviceName());
        assertEquals(0, print.PrinterManager.status());
    }
}
