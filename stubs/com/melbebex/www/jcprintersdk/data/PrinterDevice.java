/*
 * Stand-in for the label printer itself, the device at the far end of the Bluetooth serial socket.
 * It speaks the plain protocol of PrinterConstants / DataSend / DataCheck (the real byte protocol is
 * not in the source tree): answers each request frame with a frame of the same command word, keeps
 * the settings it is given, collects the rows of each page and "prints" a page on end-page, counting
 * the copies. A test hands fromHost / toHost to the Bluetooth socket; printed() holds what came out.
 */
package com.melbebex.www.jcprintersdk.data;

import com.melbebex.www.jcprintersdk.PrinterConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrinterDevice {

    /**
     * One printed label: its size in dots and its dots, one row after another (1 = printed).
     */
    public static class Page {
        public int width;
        public int height;
        public int copies;
        public byte[] dots;

        public int printedDots() {
            int n = 0;
            for (byte b : dots) {
                n += b;
            }
            return n;
        }
    }

    public final int printerType;
    /** Protocol version the handshake announces: 1, 2 or 3. */
    public final int protocol;
    public String softwareVersion = "5.10";
    public String hardwareVersion = "5.00";
    public String serialNumber = "P0001";
    public byte[] macAddress = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    public int battery = 4;

    public volatile int labelType = 1;
    public volatile int density = 3;
    public volatile int speed = 1;
    public volatile int autoShutDownTime = 2;
    /** A printer error (e.g. 2 = out of paper): pages are not printed and progress queries get it; 0 for none. */
    public volatile int error = 0;

    private final List<Page> printed = new ArrayList<>();
    private volatile boolean jobOpen;
    private int copiesInJob;
    private int pageHeight;
    private int pageWidth;
    private int pageCopies = 1;
    private int rowsReceived;
    private byte[][] rows = new byte[0][];

    public PrinterDevice(int printerType, int protocol) {
        this.printerType = printerType;
        this.protocol = protocol;
    }

    public synchronized List<Page> printed() {
        return new ArrayList<>(printed);
    }

    public boolean isJobOpen() {
        return jobOpen;
    }

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream answers = new ByteArrayOutputStream();
    private int answersRead;
    private volatile boolean closed;

    /**
     * What the host writes to the printer: each whole frame is answered at once.
     */
    public final OutputStream fromHost = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("printer link closed");
            }
            receive(Arrays.copyOfRange(b, off, off + len));
        }

        @Override
        public void close() {
            closed = true;
        }
    };

    /**
     * What the host reads from the printer: the answers, in order.
     */
    public final InputStream toHost = new InputStream() {
        @Override
        public int available() throws IOException {
            synchronized (answers) {
                if (closed) {
                    throw new IOException("printer link closed");
                }
                return answers.size() - answersRead;
            }
        }

        @Override
        public int read() throws IOException {
            synchronized (answers) {
                while (answers.size() == answersRead) {
                    if (closed) {
                        return -1;
                    }
                    try {
                        answers.wait(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
                return answers.toByteArray()[answersRead++] & 0xFF;
            }
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            int first = read();
            if (first < 0) {
                return -1;
            }
            b[off] = (byte) first;
            synchronized (answers) {
                int n = Math.min(len - 1, answers.size() - answersRead);
                System.arraycopy(answers.toByteArray(), answersRead, b, off + 1, n);
                answersRead += n;
                return n + 1;
            }
        }

        @Override
        public void close() {
            closed = true;
        }
    };

    /**
     * The link drops: reads end and writes fail from now on.
     */
    public void disconnect() {
        closed = true;
        synchronized (answers) {
            answers.notifyAll();
        }
    }

    private synchronized void receive(byte[] bytes) {
        pending.write(bytes, 0, bytes.length);
        byte[] buffer = pending.toByteArray();
        int start = 0;
        for (int i = 0; i + 7 <= buffer.length; ) {
            int end = NiimbotSppPacket.frameEnd(buffer, i);
            if (end < 0) {
                i++;
                continue;
            }
            int len = buffer[i + 3] & 0xFF;
            byte[] reply = handle(buffer[i + 2] & 0xFF, Arrays.copyOfRange(buffer, i + 4, i + 4 + len));
            if (reply != null) {
                synchronized (answers) {
                    answers.write(reply, 0, reply.length);
                    answers.notifyAll();
                }
            }
            i = end;
            start = end;
        }
        pending.reset();
        pending.write(buffer, start, buffer.length - start);
    }

    private static byte[] reply(int command, int... data) {
        return PrinterConstants.frame(command, data);
    }

    private static byte[] text(int command, String value) {
        return new NiimbotSppPacket(command, value.getBytes(StandardCharsets.US_ASCII)).toBytes();
    }

    private static int word(byte[] data, int index) {
        return index + 1 < data.length ? ((data[index] & 0xFF) << 8) + (data[index + 1] & 0xFF) : 0;
    }

    synchronized byte[] handle(int command, byte[] data) {
        switch (command) {
            case PrinterConstants.CMD_CONNECT:
                return reply(command, protocol);
            case PrinterConstants.CMD_PRINTER_TYPE:
                return reply(command, printerType >> 8, printerType);
            case PrinterConstants.CMD_SOFTWARE_VERSION:
                return text(command, softwareVersion);
            case PrinterConstants.CMD_HARDWARE_VERSION:
                return text(command, hardwareVersion);
            case PrinterConstants.CMD_SN:
                return text(command, serialNumber);
            case PrinterConstants.CMD_BLUETOOTH_ADDRESS:
                return new NiimbotSppPacket(command, macAddress).toBytes();
            case PrinterConstants.CMD_AREA_CODE:
                return reply(command, 1);
            case PrinterConstants.CMD_AUTO_SHUTDOWN_TIME:
                return reply(command, autoShutDownTime);
            case PrinterConstants.CMD_LABEL_TYPE:
                return reply(command, labelType);
            case PrinterConstants.CMD_DENSITY:
                return reply(command, density);
            case PrinterConstants.CMD_ELECTRICITY:
                return reply(command, battery);
            case PrinterConstants.CMD_SPEED:
                return reply(command, speed);
            case PrinterConstants.CMD_BUSY_QUERY:
                return jobOpen ? PrinterConstants.BUSY_RESPONSE : reply(command, 0);
            case PrinterConstants.CMD_STATUS:
                // batch size (rows the buffer holds) and packet size
                return reply(command, 0, 0, 0x04, 0x00, 0x00, 0xC8);
            case PrinterConstants.CMD_HEARTBEAT:
                return reply(command, 0, error == 2 ? 1 : 0, battery, 0, 0);
            case PrinterConstants.CMD_SET_LABEL_TYPE:
                labelType = data[0];
                return reply(command, 1);
            case PrinterConstants.CMD_SET_DENSITY:
                density = data[0];
                return reply(command, 1);
            case PrinterConstants.CMD_SET_SPEED:
                speed = data[0];
                return reply(command, 1);
            case PrinterConstants.CMD_SET_AUTO_SHUTDOWN_TIME:
                autoShutDownTime = data[0];
                return reply(command, 1);
            case PrinterConstants.CMD_SET_POSITIONING:
            case PrinterConstants.CMD_RESET:
            case PrinterConstants.CMD_ALLOW_PRINT_CLEAR:
            case PrinterConstants.CMD_MARGIN_TOP:
            case PrinterConstants.CMD_PAGE_NUMBER:
                return reply(command, 1);
            case PrinterConstants.CMD_START_JOB:
            case PrinterConstants.CMD_START_JOB_V3:
                jobOpen = true;
                copiesInJob = 0;
                return reply(command, 1);
            case PrinterConstants.CMD_PAGE_START:
                rowsReceived = 0;
                pageCopies = 1;
                return reply(command, jobOpen ? 1 : 0);
            case PrinterConstants.CMD_PAGE_HEIGHT:
                pageHeight = word(data, 0);
                rows = new byte[pageHeight][];
                return reply(command, 1);
            case PrinterConstants.CMD_PAGE_SIZE:
                pageHeight = word(data, 0);
                pageWidth = word(data, 2);
                if (data.length >= 6) {
                    pageCopies = Math.max(1, word(data, 4));
                }
                rows = new byte[pageHeight][];
                return reply(command, 1);
            case PrinterConstants.CMD_PRINT_TIMES:
                pageCopies = Math.max(1, word(data, 0));
                return reply(command, 1);
            case PrinterConstants.CMD_ROW:
                int y = word(data, 0);
                int repeat = data[2] & 0xFF;
                byte[] bits = Arrays.copyOfRange(data, 3, data.length);
                for (int r = 0; r < repeat && y + r < rows.length; r++) {
                    rows[y + r] = bits;
                }
                rowsReceived = Math.max(rowsReceived, y + repeat);
                return null;
            case PrinterConstants.CMD_CHECK_LINE:
                return reply(command, rowsReceived >= Math.min(word(data, 0), pageHeight) ? 1 : 3);
            case PrinterConstants.CMD_END_PAGE:
                // the page is taken; with an error set it is not printed and the error is reported
                if (error == 0) {
                    printPage();
                }
                return reply(command, 1);
            case PrinterConstants.CMD_PAGE_PROGRESS:
                if (protocol == 3) {
                    // copies printed, status, free buffer rows, error, pause
                    return reply(command, copiesInJob >> 8, copiesInJob, jobOpen ? 1 : 0, 0, 0x04, 0x00, error, 0);
                }
                if (error != 0) {
                    return reply(PrinterConstants.CMD_ERROR, error);
                }
                return reply(command, copiesInJob >> 8, copiesInJob);
            case PrinterConstants.CMD_END_JOB:
            case PrinterConstants.CMD_CANCEL:
                jobOpen = false;
                return reply(command, 1);
            default:
                return PrinterConstants.NOT_SUPPORTED_RESPONSE;
        }
    }

    private void printPage() {
        Page page = new Page();
        page.height = pageHeight;
        int bytesPerRow = 0;
        for (byte[] row : rows) {
            if (row != null) {
                bytesPerRow = Math.max(bytesPerRow, row.length);
            }
        }
        // the dots of the rows sent; page size requests name the width in dots or (V3) the length in 0.1 mm
        page.width = pageWidth > 0 ? Math.min(pageWidth, bytesPerRow * 8) : bytesPerRow * 8;
        page.copies = pageCopies;
        page.dots = new byte[page.width * page.height];
        for (int y = 0; y < page.height; y++) {
            byte[] row = rows[y];
            for (int x = 0; row != null && x < page.width && x / 8 < row.length; x++) {
                page.dots[y * page.width + x] = (byte) ((row[x / 8] >> (7 - x % 8)) & 1);
            }
        }
        printed.add(page);
        copiesInJob += pageCopies;
        rows = new byte[pageHeight][];
        rowsReceived = 0;
    }
}
