/*
 * Holds the int IDs of the app's menu XML resources, as accepted by calls such as
 * MenuInflater.inflate. Each value is a compile-time constant copied into every caller.
 */
package com.melsafen.cn.transfer;

public final class R$menu {
    public static final int __picker_menu_picker = 2131558400;
    public static final int __picker_menu_preview = 2131558401;
    public static final int __picker_menu_save = 2131558402;
    public static final int menu_add_new_pro = 2131558403;
    public static final int menu_bingxiang_querystock = 2131558404;
    public static final int menu_daochu = 2131558405;
    public static final int menu_display_template = 2131558406;
    /**
     * The step from 2131558406 to 2131558408 shows the IDs are not contiguous.
     */
    public static final int menu_laymachine_complete = 2131558408;
    public static final int menu_main = 2131558409;
    public static final int menu_navigation = 2131558410;
    public static final int menu_search_upload = 2131558411;
    public static final int menu_single = 2131558412;

    private R$menu() {
    }
}
