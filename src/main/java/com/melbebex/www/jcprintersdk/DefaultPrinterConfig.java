package com.melbebex.www.jcprintersdk;

/**
 * Adds nothing to PrinterConfig and behaves the same as it.
 */
public class DefaultPrinterConfig extends PrinterConfig {
}
