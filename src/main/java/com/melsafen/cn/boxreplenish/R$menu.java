/*
 * Holds the menu resource ids, one static final int per menu, for calls such as
 * MenuInflater.inflate. Every value carries type byte 0x0d, so a menu id never equals a layout id
 * even at the same entry index, for example 0x7f0d0000 versus 0x7f0c0000.
 */
package com.melsafen.cn.boxreplenish;

public final class R$menu {
  public static final int __picker_menu_picker = 0x7f0d0000;
  public static final int __picker_menu_preview = 0x7f0d0001;
  public static final int __picker_menu_save = 0x7f0d0002;
  public static final int menu_add_new_pro = 0x7f0d0003;
  public static final int menu_bingxiang_querystock = 0x7f0d0004;
  public static final int menu_daochu = 0x7f0d0005;
  public static final int menu_display_template = 0x7f0d0006;
  public static final int menu_laymachine_complete = 0x7f0d0008;
  public static final int menu_main = 0x7f0d0009;
  public static final int menu_navigation = 0x7f0d000a;
  public static final int menu_search_upload = 0x7f0d000b;
  public static final int menu_single = 0x7f0d000c;

  private R$menu() {}
}
