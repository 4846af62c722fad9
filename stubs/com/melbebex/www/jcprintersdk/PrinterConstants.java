/*
 * Stand-in for the printer SDK's protocol constants. The real command values are not in the source
 * tree; this is a plain protocol of its own, spoken by data.DataSend / data.DataCheck on the host
 * side and by data.PrinterDevice (the printer stand-in) at the far end of the Bluetooth socket.
 * Frames follow the layout the tree's DataFrame reads (0x55 0x55, command, length, data, xor, 0xAA 0xAA).
 * The command words the SDK's own code tests for are kept: 0xB3 page progress, 0xDB error report,
 * 0xB5 status, 0xE0 progress packet, 0xD0 cancel, 0xE4 end page, 0xF4 end job.
 * The printer answers every request with a frame of the same command word.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.NiimbotSppPacket;

public class PrinterConstants {

    // command words
    public static final int CMD_CONNECT = 0xC1;
    public static final int CMD_PRINTER_TYPE = 0x41;
    public static final int CMD_SOFTWARE_VERSION = 0x42;
    public static final int CMD_HARDWARE_VERSION = 0x43;
    public static final int CMD_SN = 0x44;
    public static final int CMD_BLUETOOTH_ADDRESS = 0x45;
    public static final int CMD_AREA_CODE = 0x46;
    public static final int CMD_AUTO_SHUTDOWN_TIME = 0x47;
    public static final int CMD_LABEL_TYPE = 0x48;
    public static final int CMD_DENSITY = 0x49;
    public static final int CMD_ELECTRICITY = 0x4A;
    public static final int CMD_SPEED = 0x4B;
    public static final int CMD_RFID_INFO = 0x4C;
    public static final int CMD_RFID_SUCCESS_TIMES = 0x4D;
    public static final int CMD_PRINTING_HISTORY = 0x4E;
    public static final int CMD_PRINTER_INFORMATION = 0x4F;
    public static final int CMD_BUSY_QUERY = 0x50;
    public static final int CMD_SET_LABEL_TYPE = 0x21;
    public static final int CMD_SET_DENSITY = 0x22;
    public static final int CMD_SET_SPEED = 0x23;
    public static final int CMD_SET_LANGUAGE = 0x24;
    public static final int CMD_SET_AUTO_SHUTDOWN_TIME = 0x25;
    public static final int CMD_SET_POSITIONING = 0x26;
    public static final int CMD_RESET = 0x27;
    public static final int CMD_START_JOB = 0x01;
    public static final int CMD_START_JOB_V3 = 0x02;
    public static final int CMD_PAGE_START = 0x03;
    public static final int CMD_PAGE_HEIGHT = 0x04;
    public static final int CMD_PAGE_SIZE = 0x05;
    public static final int CMD_PRINT_TIMES = 0x06;
    public static final int CMD_PAGE_NUMBER = 0x07;
    public static final int CMD_MARGIN_TOP = 0x08;
    public static final int CMD_ALLOW_PRINT_CLEAR = 0x09;
    public static final int CMD_CHECK_LINE = 0x0A;
    public static final int CMD_WRITE_RFID = 0x0B;
    public static final int CMD_ROW = 0x85;
    public static final int CMD_STATUS = 0xB5;
    public static final int CMD_PAGE_PROGRESS = 0xB3;
    public static final int CMD_ERROR = 0xDB;
    public static final int CMD_HEARTBEAT = 0xDC;
    public static final int CMD_PROGRESS_PACKET = 0xE0;
    public static final int CMD_CANCEL = 0xD0;
    public static final int CMD_END_PAGE = 0xE4;
    public static final int CMD_END_JOB = 0xF4;
    /** Command word of the fixed replies below (not supported, error status, failed, busy). */
    public static final int CMD_REPLY = 0xFE;

    public static byte[] frame(int command, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        return new NiimbotSppPacket(command, bytes).toBytes();
    }

    // handshake
    public static final byte[] CONNECT_COMMAND = frame(CMD_CONNECT, 1);
    public static final byte[] CONNECT_RESPONSE_PROTOCOL_V1 = frame(CMD_CONNECT, 1);
    public static final byte[] CONNECT_RESPONSE_PROTOCOL_V2 = frame(CMD_CONNECT, 2);
    public static final byte[] CONNECT_RESPONSE_PROTOCOL_V3 = frame(CMD_CONNECT, 3);
    public static final byte[] CONNECT_RESPONSE_FIRMWARE_ERROR = frame(CMD_CONNECT, 0x0F);
    public static final byte[] PRINTER_BUSY_HEAD = {0x55, 0x55, (byte) CMD_CONNECT, 0x01, 0x0E};
    public static final byte[] PRINTER_TYPE_COMMAND = frame(CMD_PRINTER_TYPE, 1);
    public static final byte[] STATUS_COMMAND = frame(CMD_STATUS, 1);
    public static final byte[] KEEP_CONNECT = frame(CMD_HEARTBEAT, 1);
    public static final byte[] HEARTBEAT_CONFIG = KEEP_CONNECT;

    // information requests (the same request under each name the SDK uses)
    public static final byte[] SOFTWARE_VERSION_COMMAND = frame(CMD_SOFTWARE_VERSION, 1);
    public static final byte[] SOFTWARE_VERSION_CMD = SOFTWARE_VERSION_COMMAND;
    public static final byte[] SOFTWARE_VERSION_HEADER = SOFTWARE_VERSION_COMMAND;
    public static final byte[] HARDWARE_VERSION_COMMAND = frame(CMD_HARDWARE_VERSION, 1);
    public static final byte[] HARDWARE_VERSION_CMD = HARDWARE_VERSION_COMMAND;
    public static final byte[] HARDWARE_VERSION_HEADER = HARDWARE_VERSION_COMMAND;
    public static final byte[] GET_HARDWARE_VERSION = HARDWARE_VERSION_COMMAND;
    public static final byte[] SN_COMMAND = frame(CMD_SN, 1);
    public static final byte[] SN_CMD = SN_COMMAND;
    public static final byte[] SN_HEAD = SN_COMMAND;
    public static final byte[] SN_HEADER = SN_COMMAND;
    public static final byte[] GET_SN = SN_COMMAND;
    public static final byte[] BLUETOOTH_ADDRESS_COMMAND = frame(CMD_BLUETOOTH_ADDRESS, 1);
    public static final byte[] BLUETOOTH_ADDRESS_CMD = BLUETOOTH_ADDRESS_COMMAND;
    public static final byte[] BLUETOOTH_ADDRESS_HEAD = BLUETOOTH_ADDRESS_COMMAND;
    public static final byte[] BLUETOOTH_ADDRESS_HEADER = BLUETOOTH_ADDRESS_COMMAND;
    public static final byte[] GET_BLUETOOTH_ADDRESS = BLUETOOTH_ADDRESS_COMMAND;
    public static final byte[] AREA_CODE_COMMAND = frame(CMD_AREA_CODE, 1);
    public static final byte[] AREA_CODE_CMD = AREA_CODE_COMMAND;
    public static final byte[] AREA_CODE_HEADER = AREA_CODE_COMMAND;
    public static final byte[] AUTO_SHUTDOWN_TIME_COMMAND = frame(CMD_AUTO_SHUTDOWN_TIME, 1);
    public static final byte[] AUTO_SHUTDOWN_TIME_CMD = AUTO_SHUTDOWN_TIME_COMMAND;
    public static final byte[] AUTO_SHUTDOWN_TIME_HEADER = AUTO_SHUTDOWN_TIME_COMMAND;
    public static final byte[] LABEL_TYPE_COMMAND = frame(CMD_LABEL_TYPE, 1);
    public static final byte[] LABEL_TYPE_CMD = LABEL_TYPE_COMMAND;
    public static final byte[] LABEL_TYPE_HEAD = LABEL_TYPE_COMMAND;
    public static final byte[] LABEL_TYPE_HEADER = LABEL_TYPE_COMMAND;
    public static final byte[] GET_LABEL_TYPE = LABEL_TYPE_COMMAND;
    public static final byte[] DENSITY_COMMAND = frame(CMD_DENSITY, 1);
    public static final byte[] DENSITY_CMD = DENSITY_COMMAND;
    public static final byte[] DENSITY_HEAD = DENSITY_COMMAND;
    public static final byte[] DENSITY_HEADER = DENSITY_COMMAND;
    public static final byte[] GET_DENSITY = DENSITY_COMMAND;
    public static final byte[] ELECTRICITY_COMMAND = frame(CMD_ELECTRICITY, 1);
    public static final byte[] ELECTRICITY_CMD = ELECTRICITY_COMMAND;
    public static final byte[] ELECTRICITY_HEADER = ELECTRICITY_COMMAND;
    public static final byte[] SPEED_COMMAND = frame(CMD_SPEED, 1);
    public static final byte[] SPEED_CMD = SPEED_COMMAND;
    public static final byte[] SPEED_HEAD = SPEED_COMMAND;
    public static final byte[] GET_SPEED = SPEED_COMMAND;

    // fixed replies
    public static final byte[] NOT_SUPPORTED_RESPONSE = frame(CMD_REPLY, 1);
    public static final byte[] NOT_SUPPORTED_REPLY = NOT_SUPPORTED_RESPONSE;
    public static final byte[] UNSUPPORTED_RESPONSE = NOT_SUPPORTED_RESPONSE;
    public static final byte[] ERROR_STATUS_RESPONSE = frame(CMD_REPLY, 2);
    public static final byte[] ERROR_RESPONSE = ERROR_STATUS_RESPONSE;
    public static final byte[] FAIL_RESPONSE = frame(CMD_REPLY, 3);
    public static final byte[] FAILED_RESPONSE = FAIL_RESPONSE;
    public static final byte[] FAILED_REPLY = FAIL_RESPONSE;
    public static final byte[] BUSY_RESPONSE = frame(CMD_REPLY, 4);
    public static final byte[] DEVICE_BUSY_RESPONSE = BUSY_RESPONSE;

    // heads of the frames the printer reports while printing
    public static final byte[] PAGE_PROGRESS_HEAD = {0x55, 0x55, (byte) CMD_PAGE_PROGRESS};
    public static final byte[] PRINT_PROGRESS_HEAD = PAGE_PROGRESS_HEAD;
    public static final byte[] PROGRESS_HEAD = PAGE_PROGRESS_HEAD;
    public static final byte[] STATUS_HEADER_2 = PAGE_PROGRESS_HEAD;
    public static final byte[] PACKET_HEADER = PAGE_PROGRESS_HEAD;
    public static final byte[] PRINT_QUANTITY_HEADER = PAGE_PROGRESS_HEAD;
    public static final byte[] PROGRESS_RESPONSE_PATTERN = PAGE_PROGRESS_HEAD;
    public static final byte[] ERROR_PACKET_HEAD = {0x55, 0x55, (byte) CMD_ERROR};
    public static final byte[] PRINT_ERROR_HEAD = ERROR_PACKET_HEAD;
    public static final byte[] END_PAGE_HEAD = ERROR_PACKET_HEAD;
    public static final byte[] STATUS_HEADER_1 = ERROR_PACKET_HEAD;
    public static final byte[] PACKET_HEADER_SUCC = ERROR_PACKET_HEAD;
    public static final byte[] ERROR_RESPONSE_PATTERN = ERROR_PACKET_HEAD;
    public static final byte[] PAGE_RESPONSE_PATTERN = {0x55, 0x55, (byte) CMD_PROGRESS_PACKET};
    public static final byte[] CANCEL_RESPONSE_PATTERN = {0x55, 0x55, (byte) CMD_CANCEL};
    public static final byte[] END_RESPONSE_PATTERN = {0x55, 0x55, (byte) CMD_END_JOB};

    // requests sent through DataSend.sendRequest
    public static final NiimbotSppPacket endJobCommand = new NiimbotSppPacket(CMD_END_JOB, (byte) 1);
    public static final NiimbotSppPacket endPageCommand = new NiimbotSppPacket(CMD_END_PAGE, (byte) 1);
    public static final NiimbotSppPacket cancelPrintCommand = new NiimbotSppPacket(CMD_CANCEL, (byte) 1);

    // state the SDK records
    public static volatile boolean printAborted;
    public static volatile boolean errorFlag;
    public static volatile boolean communicationError;
    public static volatile boolean abortFlag;
    public static volatile boolean printFailed;
    public static volatile boolean printerErrorOccurred;
    public static volatile boolean printAbnormal;
    public static volatile boolean exceptionOccurred;
    public static volatile boolean open;
    public static volatile int connectionState;
    public static volatile int heartbeatCoverState = -1;
    public static volatile int heartbeatPaperState = -1;
    public static volatile int heartbeatPowerState = -1;
    public static volatile int heartbeatRfidState = -1;
    public static volatile int heartbeatRibbonState = -1;

    /**
     * Error codes as the SDK passes them on (printer error byte shifted left 8).
     */
    public static class ErrorType {

        /**
         * Errors after which the job can't go on: cover open (1), out of paper (2), low battery (3),
         * battery fault (4), over-temperature (7), paper jam (8), no print head (10), head not locked (12),
         * ribbon faults (13-15), and a lost link (23).
         */
        public static boolean isFatal(int errorCode) {
            switch (errorCode >> 8) {
                case 1: case 2: case 3: case 4: case 7: case 8: case 10: case 12: case 13: case 14: case 15: case 23:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Errors that end the job without a cancel being sent: a manual stop (5) and busy (9).
         */
        public static boolean isIgnorable(int errorCode) {
            int code = errorCode >> 8;
            return code == 5 || code == 9;
        }
    }
}
