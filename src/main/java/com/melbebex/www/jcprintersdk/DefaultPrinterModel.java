/*
 * Empty subclass that adds nothing to DefaultPrinterInfoSetter.
 */
package com.melbebex.www.jcprintersdk;

public class DefaultPrinterModel extends DefaultPrinterInfoSetter {
}
