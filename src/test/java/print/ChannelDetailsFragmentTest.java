/*
 * Robolectric tests of label printing through ChannelDetailsFragment's companion instance, with
 * the printer socket shadowed. connectedPrinter enables the Bluetooth adapter, names the device
 * and connects it through that instance. Each test then sets a print list, starts printing with a
 * page callback and an error callback, and polls the main looper until a toast or an error shows
 * up. They check the labels printed, the pages reported and the job state.
 */
package print;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.melbebex.www.jcprintersdk.ShadowPrinterSocket;
import com.melbebex.www.jcprintersdk.data.PrinterDevice;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrinterSocket.class)
public class ChannelDetailsFragmentTest {

    /**
     * Builds a 500 ml bottle product with the given name, price and activity price; the tests vary
     * only these three.
     */
    static PMProductModel product(String name, String price, String priceOfActivity) {
        PMProductModel p = new PMProductModel();
        p.setProductName(name);
        p.capacity = "500";
        p.gollonName = "ml";
        p.packageSpecName = "瓶";
        p.price = price;
        p.priceOfActivity = priceOfActivity;
        return p;
    }

    /**
     * A connected printer stand-in, as ConnectPrinterActivity leaves it.
     */
    static PrinterDevice connectedPrinter(String mac) {
        // The adapter must be enabled and the remote device named, so the connection sees a
        // powered adapter and a named printer.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(mac)).setName("B32-12345678");
        PrinterDevice printer = new PrinterDevice(2049, 2);
        // The shared static field makes the shadowed socket use this device, so printed labels and
        // the error code can be read from it.
        ShadowPrinterSocket.printer = printer;
        // The connect result must be 0 for the tests to go on printing.
        assertEquals(0, ChannelDetailsFragment.Companion.getInstance().getPrinter().connect(mac));
        return printer;
    }

    @Test
    public void printsEveryLabelAndSaysPrintDone() throws Exception {
        PrinterDevice printer = connectedPrinter("22:33:44:55:66:77");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelDetailsFragment util = ChannelDetailsFragment.Companion.getInstance();
        // Two products give two labels: one with activity price "0" and one with "300".
        util.setPrintList(Arrays.asList(product("矿泉水", "2.00", "0"), product("可乐", "3.50", "300")));

        // Callbacks may come from another thread, so the list is synchronized.
        List<Integer> progress = Collections.synchronizedList(new ArrayList<>());
        // Successful pages are added as they are, and failed pages are added negated, so one list
        // shows both in order.
        util.startPrint(activity, page -> {
            progress.add(page);
            return null;
        }, page -> {
            progress.add(-page);
            return null;
        });
        // The loop idles the main looper every 10 ms until the done toast appears or 20 seconds
        // pass, so queued toasts and callbacks can run.
        long end = System.currentTimeMillis() + 20000;
        while (!"打印完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("打印完成", ShadowToast.getTextOfLatestToast());
        // Pages 1 and 2 are reported in order with no negative entries, which means no errors.
        assertEquals(Arrays.asList(1, 2), progress);
        assertEquals(2, printer.printed().size());
        // After the last label the device's job must be closed.
        assertEquals(false, printer.isJobOpen());
    }

    @Test
    public void outOfPaperShowsItsMessage() throws Exception {
        PrinterDevice printer = connectedPrinter("33:44:55:66:77:88");
        // The device reports error code 2; the test expects the out-of-paper text for it.
        printer.error = 2;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelDetailsFragment util = ChannelDetailsFragment.Companion.getInstance();
        util.setPrintList(Collections.singletonList(product("矿泉水", "2.00", "0")));

        List<Integer> errors = Collections.synchronizedList(new ArrayList<>());
        util.startPrint(activity, page -> null, page -> {
            errors.add(page);
            return null;
        });
        long end = System.currentTimeMillis() + 20000;
        // Here the loop stops as soon as the error callback has fired, rather than on a toast.
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The error callback gets page 0, and nothing is printed.
        assertEquals(Collections.singletonList(0), errors);
        assertEquals("缺纸", ShadowToast.getTextOfLatestToast());
        assertEquals(0, printer.printed().size());
    }
}
