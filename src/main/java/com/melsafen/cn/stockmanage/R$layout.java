/*
 * Maps each layout name to a fixed int ID so code can refer to a layout resource by a compile-time
 * constant instead of a string. The class holds only public static final int fields and a private
 * constructor, so nothing is computed or stored at run time and there is no shared mutable state
 * or call order to keep. Every value here has 0x7f in its top byte and 0x0c in the next byte, and
 * only the low 16 bits tell entries apart, so all IDs in this class form one type block.
 */
package com.melsafen.cn.stockmanage;

/**
 * Final class whose only job is to hold the layout constants below; other code reads them
 * statically and never needs an object of this type.
 */
public final class R$layout {
  /**
   * Each field is static final with a constant initializer, so Java inlines the number into every
   * class that reads it. Changing a value here has no effect on callers that are already compiled
   * until they are recompiled. All values in this class are distinct; two fields sharing one would
   * make their layouts indistinguishable to callers.
   */
  public static final int __picker_activity_photo_pager = 0x7f0c0000;

  public static final int __picker_activity_photo_picker = 0x7f0c0001;

  public static final int __picker_fragment_photo_picker = 0x7f0c0002;

  public static final int __picker_item_directory = 0x7f0c0003;

  public static final int __picker_item_photo = 0x7f0c0004;

  public static final int __picker_picker_fragment_image_pager = 0x7f0c0005;

  public static final int __picker_picker_item_pager = 0x7f0c0006;

  public static final int __picker_simple_item_photo = 0x7f0c0007;

  public static final int __picker_toolbar = 0x7f0c0008;

  /**
   * The nine fields above take entry indices 0x0000 to 0x0008, and the abc_ block continues from
   * 0x0009 here without a gap up to abc_tooltip at 0x0024.
   */
  public static final int abc_action_bar_title_item = 0x7f0c0009;

  public static final int abc_action_bar_up_container = 0x7f0c000a;

  public static final int abc_action_menu_item_layout = 0x7f0c000b;

  public static final int abc_action_menu_layout = 0x7f0c000c;

  public static final int abc_action_mode_bar = 0x7f0c000d;

  public static final int abc_action_mode_close_item_material = 0x7f0c000e;

  public static final int abc_activity_chooser_view = 0x7f0c000f;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0010;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0011;

  public static final int abc_alert_dialog_material = 0x7f0c0012;

  public static final int abc_alert_dialog_title_material = 0x7f0c0013;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0014;

  public static final int abc_dialog_title_material = 0x7f0c0015;

  public static final int abc_expanded_menu_layout = 0x7f0c0016;

  public static final int abc_list_menu_item_checkbox = 0x7f0c0017;

  public static final int abc_list_menu_item_icon = 0x7f0c0018;

  public static final int abc_list_menu_item_layout = 0x7f0c0019;

  public static final int abc_list_menu_item_radio = 0x7f0c001a;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c001b;

  public static final int abc_popup_menu_item_layout = 0x7f0c001c;

  public static final int abc_screen_content_include = 0x7f0c001d;

  public static final int abc_screen_simple = 0x7f0c001e;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c001f;

  public static final int abc_screen_toolbar = 0x7f0c0020;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0021;

  public static final int abc_search_view = 0x7f0c0022;

  public static final int abc_select_dialog_material = 0x7f0c0023;

  public static final int abc_tooltip = 0x7f0c0024;

  /**
   * The low 16 bits jump from 0x0024 on abc_tooltip to 0x0026 here, so 0x7f0c0025 belongs to no
   * field in this class. Deriving an ID by adding one to a neighbour can therefore land on a value
   * with no field here; each layout has to be named by its own field.
   */
  public static final int activity_add_goods = 0x7f0c0026;

  public static final int activity_custom_scanner = 0x7f0c003f;

  public static final int activity_dialog = 0x7f0c0044;

  public static final int activity_dialog_close = 0x7f0c0045;

  public static final int activity_filter_vm = 0x7f0c004e;

  public static final int activity_filter_vm2 = 0x7f0c004f;

  public static final int activity_goods_manage = 0x7f0c0050;

  public static final int activity_return_stock = 0x7f0c0077;

  public static final int activity_rtn_stock_detail_by_qr = 0x7f0c0079;

  public static final int activity_show_qr_code_activty = 0x7f0c007f;

  public static final int activity_stock = 0x7f0c0081;

  public static final int activity_sub_succ_detail_return = 0x7f0c0082;

  public static final int activity_submit_succ = 0x7f0c0083;

  /**
   * Worked split of an ID: 0x7f0c0097 has 0x7f in bits 31 to 24, 0x0c in bits 23 to 16, and
   * 0x0097, decimal 151, in the low 16 bits. Only that low part differs between layout fields.
   */
  public static final int activity_web_view_core = 0x7f0c0097;

  public static final int base_dialog = 0x7f0c009e;

  public static final int base_dlg = 0x7f0c009f;

  public static final int best_sale_goods_item = 0x7f0c00a2;

  public static final int bingxiang_item_layout2 = 0x7f0c00a3;

  public static final int bottom_dlg_list = 0x7f0c00a4;

  public static final int bottom_dlg_list_item = 0x7f0c00a5;

  public static final int brvah_quick_view_load_more = 0x7f0c00a6;

  public static final int channel_dialog = 0x7f0c00ba;

  public static final int choice_line_item_layout = 0x7f0c00bd;

  public static final int choice_lines_pop = 0x7f0c00be;

  public static final int comm_ui_tablayout = 0x7f0c00bf;

  public static final int content_item_layout = 0x7f0c00c8;

  public static final int core_add_photo_item = 0x7f0c00ca;

  public static final int core_photo_item_publish = 0x7f0c00cb;

  public static final int core_take_photo_item = 0x7f0c00cc;

  public static final int custom_barcode_scanner = 0x7f0c00cf;

  public static final int custom_dialog = 0x7f0c00d0;

  /**
   * Across this class the values rise in the same order as the field names sorted by character
   * code, with '_' ranking below lowercase letters. That ordering is why the __picker fields take
   * 0x0000 to 0x0008, and why the design_ entries fall between custom_dialog at 0x00d0 and
   * dialog_adapter_msg_view at 0x00f0.
   */
  public static final int design_bottom_navigation_item = 0x7f0c00e0;

  public static final int design_bottom_sheet_dialog = 0x7f0c00e1;

  public static final int design_layout_snackbar = 0x7f0c00e2;

  public static final int design_layout_snackbar_include = 0x7f0c00e3;

  public static final int design_layout_tab_icon = 0x7f0c00e4;

  public static final int design_layout_tab_text = 0x7f0c00e5;

  public static final int design_menu_item_action_area = 0x7f0c00e6;

  public static final int design_navigation_item = 0x7f0c00e7;

  public static final int design_navigation_item_header = 0x7f0c00e8;

  public static final int design_navigation_item_separator = 0x7f0c00e9;

  public static final int design_navigation_item_subheader = 0x7f0c00ea;

  public static final int design_navigation_menu = 0x7f0c00eb;

  public static final int design_navigation_menu_item = 0x7f0c00ec;

  public static final int design_text_input_password_icon = 0x7f0c00ed;

  public static final int dialog_adapter_msg_view = 0x7f0c00f0;

  public static final int dialog_bottom_fixed_list = 0x7f0c00f1;

  public static final int dialog_channel_product_info_layout = 0x7f0c00f2;

  public static final int dialog_channel_setting_layout = 0x7f0c00f3;

  public static final int dialog_edit_count_layout = 0x7f0c00f4;

  public static final int dialog_fragment_simple = 0x7f0c00f7;

  public static final int dialog_image = 0x7f0c00f8;

  public static final int dialog_list = 0x7f0c00f9;

  public static final int dialog_msg = 0x7f0c00fa;

  public static final int dialog_msg_board_layout = 0x7f0c00fb;

  public static final int dialog_notice = 0x7f0c00fc;

  public static final int dialog_order_ordinary_kind = 0x7f0c00fd;

  public static final int dialog_pick = 0x7f0c00fe;

  public static final int dialog_progress = 0x7f0c00ff;

  /**
   * dialog_progress at 0x00ff and dlg_layout_img_core at 0x0102 show the entry index moving past
   * one byte while the 0x0c type byte stays the same, because the index is 16 bits wide, not 8.
   */
  public static final int dlg_layout_img_core = 0x7f0c0102;

  public static final int dlg_layout_img_core_test = 0x7f0c0103;

  public static final int dlg_list_layout = 0x7f0c0104;

  public static final int flext_item_layout = 0x7f0c010b;

  public static final int footer_take_order_layout = 0x7f0c010d;

  public static final int goods_manage_top_preview_layout = 0x7f0c0118;

  public static final int include_pickerview_topbar = 0x7f0c011d;

  public static final int item_add_photo_core = 0x7f0c0120;

  public static final int item_edit = 0x7f0c012e;

  public static final int item_linear = 0x7f0c0139;

  public static final int item_make_photo = 0x7f0c013c;

  public static final int item_my_line = 0x7f0c013d;

  public static final int item_order_ordinary_kind = 0x7f0c0141;

  public static final int item_photo = 0x7f0c0144;

  public static final int item_remark = 0x7f0c0147;

  public static final int item_search_tag = 0x7f0c014a;

  public static final int item_select = 0x7f0c014b;

  public static final int item_title = 0x7f0c014d;

  public static final int item_warehouse = 0x7f0c014f;

  public static final int layout_basepickerview = 0x7f0c0153;

  public static final int leaving_msg_edi_layout = 0x7f0c0156;

  public static final int line_task_item = 0x7f0c0158;

  public static final int listview_item = 0x7f0c015a;

  public static final int listview_layout = 0x7f0c015b;

  public static final int maintain_guide_change_new_vm = 0x7f0c0166;

  public static final int maintain_guide_change_vm = 0x7f0c0167;

  public static final int maintain_guide_reset_vmc = 0x7f0c0169;

  public static final int menu_action_edit_date = 0x7f0c0172;

  public static final int menu_action_edit_warehouse_layout = 0x7f0c0173;

  public static final int mtrl_layout_snackbar = 0x7f0c0176;

  public static final int mtrl_layout_snackbar_include = 0x7f0c0177;

  public static final int navigation_item = 0x7f0c0178;

  public static final int new_dialog_progress = 0x7f0c017e;

  /**
   * The trailing underscore is part of the name as written. new_invoice_pick_vm_ and
   * new_invoice_pick_vm_2 are separate layouts with adjacent IDs 0x0181 and 0x0182, so adding or
   * dropping the digit still compiles but silently selects the other layout.
   */
  public static final int new_invoice_pick_vm_ = 0x7f0c0181;

  public static final int new_invoice_pick_vm_2 = 0x7f0c0182;

  public static final int new_line_layout = 0x7f0c0183;

  public static final int new_line_layout_2 = 0x7f0c0184;

  public static final int new_spinner_layout = 0x7f0c0187;

  public static final int new_tui_jian_list_layout = 0x7f0c0188;

  public static final int new_tui_jian_list_layout2 = 0x7f0c0189;

  public static final int new_tuijian_item = 0x7f0c018a;

  /**
   * The notification_ fields run from 0x018e to 0x01a0 with no field at 0x0190 to 0x0193, the same
   * gapped pattern seen elsewhere in this class.
   */
  public static final int notification_action = 0x7f0c018e;

  public static final int notification_action_tombstone = 0x7f0c018f;

  public static final int notification_media_action = 0x7f0c0194;

  public static final int notification_media_cancel_action = 0x7f0c0195;

  public static final int notification_template_big_media = 0x7f0c0196;

  public static final int notification_template_big_media_custom = 0x7f0c0197;

  public static final int notification_template_big_media_narrow = 0x7f0c0198;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c0199;

  public static final int notification_template_custom_big = 0x7f0c019a;

  public static final int notification_template_icon_group = 0x7f0c019b;

  public static final int notification_template_lines_media = 0x7f0c019c;

  public static final int notification_template_media = 0x7f0c019d;

  public static final int notification_template_media_custom = 0x7f0c019e;

  public static final int notification_template_part_chronometer = 0x7f0c019f;

  public static final int notification_template_part_time = 0x7f0c01a0;

  public static final int order_factor_layout = 0x7f0c01ae;

  public static final int order_line_layout = 0x7f0c01af;

  public static final int order_ordinary_layout = 0x7f0c01b0;

  public static final int pic_of_binxiang_item_layouut = 0x7f0c01b4;

  public static final int pic_of_binxiang_item_layouut_head = 0x7f0c01b5;

  public static final int picker_bill = 0x7f0c01b8;

  public static final int pickerview_options = 0x7f0c01ba;

  public static final int pickerview_time = 0x7f0c01bb;

  public static final int pro_log_list_item = 0x7f0c01c4;

  public static final int question_item = 0x7f0c01cb;

  public static final int search_editext_layout = 0x7f0c01fe;

  public static final int search_history_tags = 0x7f0c01ff;

  public static final int select_dialog_item_material = 0x7f0c0200;

  public static final int select_dialog_multichoice_material = 0x7f0c0201;

  public static final int select_dialog_singlechoice_material = 0x7f0c0202;

  public static final int slide_layout = 0x7f0c0207;

  public static final int srl_classics_footer = 0x7f0c0208;

  public static final int srl_classics_header = 0x7f0c0209;

  public static final int stock_product_item_layout = 0x7f0c020a;

  public static final int sub_detail_pro_item_layout = 0x7f0c020b;

  public static final int submit_succ_layout = 0x7f0c020c;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c020d;

  public static final int task_info_item = 0x7f0c0210;

  public static final int toast_custom = 0x7f0c0211;

  public static final int unsalable_goods_item = 0x7f0c0214;

  /**
   * The values jump from 0x0214 to 0x0233 here. zxing_capture at 0x7f0c0234 carries the highest
   * entry index in this class, but because indices skip values, the number of fields is well below
   * 0x0234 + 1.
   */
  public static final int zxing_barcode_scanner = 0x7f0c0233;

  public static final int zxing_capture = 0x7f0c0234;

  /**
   * The private no-argument constructor stops code outside this class from creating an instance;
   * the class has no instance members, so an instance would serve no purpose.
   */
  private R$layout() {}
}
