/*
 * Runs the printer SDK against a simulated PrinterDevice. The device's byte pipes are wired in as
 * the streams of every BluetoothSocket through ShadowPrinterSocket. The end-to-end tests connect
 * PrinterApi, start a job, commit a label when the printer reports free buffer, and wait on the
 * main looper for progress events. The last two tests drive PageSizeSender directly with hand-set
 * fields. One checks its progress time-out; the other checks that a finished copy does not change
 * the page queue while another thread holds stateLock.
 */
package com.melbebex.www.jcprintersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.PrinterDevice;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The shadow routes every BluetoothSocket's streams to the static printer field, so that field
 * must be set before a connection opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPrinterSocket.class)
public class PrinterApiTest {

    static final String MAC = "11:22:33:44:55:66";
    /**
     * A 50 x 30 label with a single line element, so the printed page has some black dots.
     */
    static final String LABEL = "{\"width\":50,\"height\":30,\"rotate\":0,\"elements\":["
            + "{\"type\":\"line\",\"x\":2,\"y\":2,\"width\":46,\"height\":1}]}";
    /**
     * One copy of a 50 x 30 label, with no rotation and zero margins.
     */
    static final String INFO = "{\"printerImageProcessingInfo\":{\"orientation\":0,\"margin\":[0,0,0,0],"
            + "\"printQuantity\":1,\"width\":50,\"height\":30,\"epc\":\"\"}}";

    /**
     * Connects the SDK to the printer stand-in at the far end of the Bluetooth socket.
     */
    static PrinterApi connect(PrinterDevice printer, List<String> events) throws Exception {
        // Bluetooth is enabled and the device is named before opening, so the SDK finds a named,
        // reachable device at MAC.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("B32-12345678");
        PrinterApi api = PrinterApi.getInstance(null);
        // The connection callbacks only append to events, so a test compares the whole list of
        // connection events at once.
        api.setCallBack(new Callback() {
            @Override
            public void onConnectSuccess(String address) {
                events.add("connected " + address);
            }

            @Override
            public void onDisConnect() {
                events.add("disconnected");
            }

            @Override
            public void onFirmErrors() {
                events.add("firmware error");
            }
        });
        // Must come before openPrinterByAddress: the socket streams are read from this static
        // field when the connection opens.
        ShadowPrinterSocket.printer = printer;
        // 0 is the return value the test accepts as a successful open.
        assertEquals(0, api.openPrinterByAddress(MAC));
        return api;
    }

    @Test
    public void printsOneLabelOnThePrinter() throws Exception {
        PrinterDevice printer = new PrinterDevice(2049, 2);
        // A synchronized list, because SDK callbacks may be added from threads other than the test
        // thread.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        PrinterApi api = connect(printer, events);
        assertEquals(Collections.singletonList("connected " + MAC), events);
        // isConnection returns 0 while connected, as this test expects.
        assertEquals(0, api.isConnection());

        List<String> progress = Collections.synchronizedList(new ArrayList<>());
        api.setTotalQuantityOfPrints(1);
        api.startJob(3, 2, 1, new PrintCallback() {
            // Guards against committing the label twice if the printer reports free buffer more
            // than once.
            boolean committed;

            @Override
            public void onProgress(int pageIndex, int quantity, HashMap<String, Object> paramsMap) {
                progress.add(pageIndex + "/" + quantity);
            }

            @Override
            public void onError(int errorCode) {
                progress.add("error " + errorCode);
            }

            @Override
            public void onError(int errorCode, int printState) {
                progress.add("error " + errorCode);
            }

            @Override
            public void onCancelJob(boolean isSuccess) {
            }

            @Override
            public void onBufferFree(int pageIndex, int bufferSize) {
                if (!committed) {
                    committed = true;
                    // The label is committed only once the job reports free buffer, which is the
                    // order the SDK needs before page data is sent.
                    api.commitData(Collections.singletonList(LABEL), Collections.singletonList(INFO));
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // Waits until the first progress or error event arrives, for at most 10 seconds.
        while (progress.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one event, and it is progress 1 of 1, so no error callback fired.
        assertEquals(Collections.singletonList("1/1"), progress);
        assertTrue(api.endJob());

        // label type and density went to the printer; one 50 x 30 mm label came out at 11.81 dots/mm
        assertEquals(2, printer.labelType);
        assertEquals(3, printer.density);
        assertEquals(1, printer.printed().size());
        PrinterDevice.Page page = printer.printed().get(0);
        // 50 mm at 11.81 dots/mm is 590.5, which comes out as 591 dots.
        assertEquals(591, page.width);
        // 30 mm at 11.81 dots/mm is 354 dots, before the 12 rows the page is short by.
        assertEquals(354 - 12, page.height);
        assertTrue(page.printedDots() > 0);
        // endJob leaves no job open on the printer.
        assertTrue(!printer.isJobOpen());
        api.close();
    }

    @Test
    public void aSecondStartWhilePrintingLeavesTheRunningJobAlone() throws Exception {
        PrinterDevice printer = new PrinterDevice(2049, 2);
        PrinterApi api = connect(printer, Collections.synchronizedList(new ArrayList<>()));
        List<String> first = Collections.synchronizedList(new ArrayList<>());
        List<String> second = Collections.synchronizedList(new ArrayList<>());
        api.setTotalQuantityOfPrints(1);
        api.startJob(3, 2, 1, recorder(first));
        // "free" means the first job has reached the point of asking for page data, so it is
        // running when the second start arrives.
        waitFor(first, "free");

        // the user taps print again while the first job runs: the printer is busy (9)
        api.startJob(3, 2, 1, recorder(second));
        waitFor(second, "error 9");
        // and the running job still takes its label and prints it
        api.commitData(Collections.singletonList(LABEL), Collections.singletonList(INFO));
        // The first job's callback still reports its copy after the second start failed.
        waitFor(first, "1/1");
        assertTrue(api.endJob());
        // The rejected second start added no page to what was printed.
        assertEquals(1, printer.printed().size());
        api.close();
    }

    @Test
    public void aPageWithoutProgressTimesOutOnlyAfterMaxWaitCountPolls() {
        // A device set up to keep reporting no printed copy, so progress never completes.
        PrinterDevice printer = new PrinterDevice(2816, 3);
        // Counts the progress polls that reach the printer.
        int[] polls = {0};
        PageSizeSender task = new PageSizeSender();
        task.inputStream = printer.toHost;
        task.outputStream = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                printer.fromHost.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // As this check reads it, the command byte sits at offset 2 of each frame; only
                // progress polls are counted.
                if (len > 2 && (b[off + 2] & 0xFF) == PrinterConstants.CMD_PAGE_PROGRESS) {
                    polls[0]++;
                }
                printer.fromHost.write(b, off, len);
            }
        };
        task.printState.set(1);
        // One copy is expected, so progress of zero copies never ends the wait.
        task.totalPrints = 1;
        task.maxWaitCount = 20;
        // the printer keeps reporting no printed copy: each poll counts once toward the time-out
        try {
            // waitForProgress must throw; reaching fail() means it returned instead.
            task.waitForProgress();
            fail();
        } catch (JCPrinter.PrinterException e) {
            assertEquals(5644, e.errorCode);
        }
        // With maxWaitCount 20, the time-out comes only after 21 polls, so the check is strictly
        // greater than the limit.
        assertEquals(21, polls[0]);
    }

    @Test
    public void aFinishedCopyLeavesTheQueueAloneWhileAPageIsBeingQueued() throws Exception {
        PageSizeSender task = new PageSizeSender();
        task.outputStream = new ByteArrayOutputStream();
        // the printer reports one copy printed
        task.inputStream = new ByteArrayInputStream(PrinterConstants.frame(PrinterConstants.CMD_PAGE_PROGRESS, 0, 1, 1, 0, 4, 0, 0, 0));
        task.printState.set(1);
        // Two copies are expected, so one finished copy does not end the job.
        task.totalPrints = 2;
        PagePrintTask first = new PagePrintTask(1, null, 1);
        PagePrintTask second = new PagePrintTask(2, null, 1);
        // The first page is both the current task and the head of the queue; the reported finished
        // copy belongs to it.
        task.pagePrintTask = first;
        task.pendingTasks.add(first);
        task.pendingTasks.add(second);

        // waitProgress runs on its own thread so that it can block on stateLock while the test
        // holds it.
        Thread poller = new Thread(() -> task.waitProgress(true));
        // the caller holds stateLock as sendPageData does while it queues a page
        synchronized (task.stateLock) {
            // Started inside the lock, so the poller meets a held lock when it tries to act on the
            // finished copy.
            poller.start();
            long end = System.currentTimeMillis() + 5000;
            // Waits until the poller is blocked on the lock, has ended, or 5 seconds have passed.
            while (poller.getState() != Thread.State.BLOCKED && poller.isAlive() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            // While the lock is held, the finished copy has not yet removed anything from the
            // queue.
            assertEquals(Arrays.asList(first, second), task.pendingTasks);
        }
        // After the lock is released, the poller can take the lock and finish.
        poller.join(5000);
        // Once it has the lock, the finished first page leaves the queue, and the second becomes
        // current.
        assertEquals(Collections.singletonList(second), task.pendingTasks);
        assertEquals(second, task.pagePrintTask);
    }

    /**
     * Records every callback as a string; onBufferFree adds "free" on each call, so "free" may
     * appear more than once.
     */
    static PrintCallback recorder(List<String> events) {
        return new PrintCallback() {
            @Override
            public void onProgress(int pageIndex, int quantity, HashMap<String, Object> paramsMap) {
                events.add(pageIndex + "/" + quantity);
            }

            @Override
            public void onError(int errorCode) {
                events.add("error " + errorCode);
            }

            @Override
            public void onError(int errorCode, int printState) {
                events.add("error " + errorCode);
            }

            @Override
            public void onCancelJob(boolean isSuccess) {
            }

            @Override
            public void onBufferFree(int pageIndex, int bufferSize) {
                events.add("free");
            }
        };
    }

    /**
     * Idles the main looper every 10 ms for at most 10 seconds; on failure the message lists every
     * event seen.
     */
    static void waitFor(List<String> events, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains(event));
    }
}
