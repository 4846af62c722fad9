/*
 * Stand-in for the Zicox zpSDK printer interface (zpSDK.zpSDK.PrinterInterface), written from the
 * SDK's callers (JCPrinter, BluetoothPrinterSdk).
 */
package zpSDK.zpSDK;

public interface PrinterInterface {

    /**
     * Print darkness, 1 (light) to 5 (dark).
     */
    void settingblackness(int level);
}
