package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.printer.JCPrinter;

public class D3PrintTask extends D11PrintTask {

    public static volatile D3PrintTask instance11;

    public static D3PrintTask getInstance11() {
        if (instance11 == null) {
            synchronized (D3PrintTask.class) {
                if (instance11 == null) {
                    instance11 = new D3PrintTask();
                }
            }
        }
        return instance11;
    }

    @Override
    public void handleException(JCPrinter.PrinterException e) {
        // Only 4352 is remapped, to 3840. Every other code reaches handleException unchanged.
        if (e.errorCode == 4352) {
            e.errorCode = 3840;
        }
        super.handleException(e);
    }
}
