package com.melbebex.www.jcprintersdk;

/**
 * Adds nothing to PrinterQueryImpl and behaves the same as it.
 */
public class DefaultPrinterConfig extends PrinterQueryImpl {
}
