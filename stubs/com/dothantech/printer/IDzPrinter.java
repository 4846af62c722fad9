/*
 * Stand-in for the Dothantech LPAPI printer types (com.dothantech.printer.IDzPrinter), written from
 * the SDK's callers: the address, state and progress values LpapiPrinter and DetongPrintTask use.
 */
package com.dothantech.printer;

public interface IDzPrinter {

    enum AddressType {
        SPP
    }

    enum PrinterState {
        Disconnected, Connecting, Connected, Connected2, Printing
    }

    enum PrintProgress {
        Connected, StartCopy, DataEnded, Success, Failed
    }

    /**
     * Why a print failed; the names are the ones DetongPrintTask maps to error codes.
     */
    enum PrintFailReason {
        IsRotating, VolTooLow, VolTooHigh, TphNotFound, TphTooHot, TphTooCold, TphOpened, CoverOpened,
        No_Paper, No_Ribbon, Unmatched_Ribbon, Usedup_Ribbon, Usedup_Ribbon2, Cancelled
    }

    enum ProgressInfo {
        AdapterEnabling, AdapterDisabled, DeviceBonding, DeviceBonded, DeviceUnbonded
    }

    class PrinterAddress {
        public final String macAddress;
        public final AddressType addressType;

        public PrinterAddress(String macAddress, AddressType addressType) {
            this.macAddress = macAddress;
            this.addressType = addressType;
        }
    }

    class PrinterInfo {
        public String deviceName;
        public String deviceAddress;
        /** Dots per inch. */
        public int deviceDPI;
        /** Print width in millimetres. */
        public int deviceWidth;
        public String deviceVersion;
        public String softwareVersion;
    }
}
