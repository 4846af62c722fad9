package com.melsafen.cn.print;

/**
 * Id table lines for the print screens' layouts that the first commit's R$layout tables lack
 * (read by build/android_res.py, never compiled). SelectPrinterProductActivity uses the first two
 * numbers directly; they sit in the alphabetical slots of these names.
 */
public final class R$layout {
    public static final int activity_select_printer_product = 0x7f0c007d;
    public static final int item_print_product = 0x7f0c0145;
    public static final int item_product = 0x7f0c0146;
}
