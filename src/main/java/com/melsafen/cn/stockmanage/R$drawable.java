/*
 * Maps drawable resource names to the int identifiers that Android resource lookups take, such as
 * setImageResource or getDrawable on a Resources or Context object. The fields are listed in
 * ascending string order of their names, and their values rise from 0x7f080006 to 0x7f0802c0 in
 * that same order. Most neighbouring entries differ by one, but the sequence skips some values, so
 * no caller can safely derive one identifier from another by adding an offset. The class holds no
 * mutable state and cannot be instantiated, so the fields are the only thing callers use.
 */
package com.melsafen.cn.stockmanage;

/**
 * Final, with static fields only, so callers read identifiers as R$drawable.name and never
 * subclass or extend the table. Each field is a static final int set from a literal, which makes
 * it a compile-time constant under the Java language rules. Classes that use a constant may
 * therefore hold a copy of its value, so changing a value here takes effect in those classes only
 * after they are rebuilt too.
 */
public final class R$drawable {
    /**
     * The two leading underscores put this group first: in character order an underscore (95)
     * comes before a lowercase letter (97), so "__picker_..." sorts ahead of "abc_...". The table
     * starts at 0x7f080006 rather than at 0x7f080000, and no constant in this class uses the six
     * values below it.
     */
    public static final int __picker_bg_material_item = 0x7f080006;
    /**
     * Values inside this group step by exactly one, 0x7f080006, 0x7f080007, 0x7f080008 and so on,
     * but that spacing follows from the name order and from nothing being listed between the
     * names. It is not a promise that the picker entries stay contiguous.
     */
    public static final int __picker_camera = 0x7f080007;
    public static final int __picker_checkbox_bg = 0x7f080008;
    public static final int __picker_checkbox_checked = 0x7f080009;
    public static final int __picker_checkbox_n = 0x7f08000a;
    public static final int __picker_delete = 0x7f08000b;
    /**
     * This entry sits between __picker_delete and __picker_ic_camera_n because "delete" <
     * "ic_broken..." < "ic_camera..." character by character. The order is by the whole string,
     * not by words or by what an entry depicts.
     */
    public static final int __picker_ic_broken_image_black_48dp = 0x7f08000c;
    public static final int __picker_ic_camera_n = 0x7f08000d;
    public static final int __picker_ic_camera_p = 0x7f08000e;
    public static final int __picker_ic_delete_n = 0x7f08000f;
    public static final int __picker_ic_delete_p = 0x7f080010;
    public static final int __picker_photo_bg = 0x7f080011;
    /**
     * The abc_ entries run without a skip from 0x7f080012 to 0x7f080067, so they fill 0x56
     * consecutive values, which is 86 constants. Code must still look each one up by name, because
     * the count and the first value change if any name sorting before them is added or removed.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080012;
    public static final int abc_action_bar_item_background_material = 0x7f080013;
    public static final int abc_btn_borderless_material = 0x7f080014;
    public static final int abc_btn_check_material = 0x7f080015;
    public static final int abc_btn_check_material_anim = 0x7f080016;
    /**
     * The numeric suffixes _000 and _015 take part only in string ordering. These two sit next to
     * each other at 0x7f080017 and 0x7f080018, one apart, so the identifier values carry no
     * information about the suffix numbers.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080017;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080018;
    public static final int abc_btn_colored_material = 0x7f080019;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001a;
    public static final int abc_btn_radio_material = 0x7f08001b;
    public static final int abc_btn_radio_material_anim = 0x7f08001c;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001d;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08001e;
    /**
     * Same rule as the suffixes above: _00001 and _00012 land on 0x7f08001f and 0x7f080020.
     * Padding with zeros keeps them in numeric order here only because both strings are the same
     * length.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001f;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080020;
    public static final int abc_cab_background_internal_bg = 0x7f080021;
    public static final int abc_cab_background_top_material = 0x7f080022;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080023;
    public static final int abc_control_background_material = 0x7f080024;
    public static final int abc_dialog_material_background = 0x7f080025;
    public static final int abc_edit_text_material = 0x7f080026;
    public static final int abc_ic_ab_back_material = 0x7f080027;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080028;
    public static final int abc_ic_clear_material = 0x7f080029;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002a;
    public static final int abc_ic_go_search_api_material = 0x7f08002b;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002c;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002d;
    public static final int abc_ic_menu_overflow_material = 0x7f08002e;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002f;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080030;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080031;
    public static final int abc_ic_search_api_material = 0x7f080032;
    /**
     * The star icons are grouped by full-versus-half first and by size second. For example
     * abc_ic_star_black_48dp is 0x7f080035, and abc_ic_star_half_black_16dp is the next value,
     * 0x7f080036. Code that chooses between sizes needs an explicit choice per name, not an
     * offset.
     */
    public static final int abc_ic_star_black_16dp = 0x7f080033;
    public static final int abc_ic_star_black_36dp = 0x7f080034;
    public static final int abc_ic_star_black_48dp = 0x7f080035;
    public static final int abc_ic_star_half_black_16dp = 0x7f080036;
    public static final int abc_ic_star_half_black_36dp = 0x7f080037;
    public static final int abc_ic_star_half_black_48dp = 0x7f080038;
    public static final int abc_ic_voice_search_api_material = 0x7f080039;
    public static final int abc_item_background_holo_dark = 0x7f08003a;
    public static final int abc_item_background_holo_light = 0x7f08003b;
    public static final int abc_list_divider_material = 0x7f08003c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08003d;
    public static final int abc_list_focused_holo = 0x7f08003e;
    public static final int abc_list_longpressed_holo = 0x7f08003f;
    public static final int abc_list_pressed_holo_dark = 0x7f080040;
    public static final int abc_list_pressed_holo_light = 0x7f080041;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080042;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080043;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080044;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080045;
    public static final int abc_list_selector_holo_dark = 0x7f080046;
    public static final int abc_list_selector_holo_light = 0x7f080047;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080048;
    public static final int abc_popup_background_mtrl_mult = 0x7f080049;
    public static final int abc_ratingbar_indicator_material = 0x7f08004a;
    public static final int abc_ratingbar_material = 0x7f08004b;
    public static final int abc_ratingbar_small_material = 0x7f08004c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08004e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080050;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080051;
    public static final int abc_seekbar_thumb_material = 0x7f080052;
    public static final int abc_seekbar_tick_mark_material = 0x7f080053;
    public static final int abc_seekbar_track_material = 0x7f080054;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080055;
    public static final int abc_spinner_textfield_background_material = 0x7f080056;
    public static final int abc_switch_thumb_material = 0x7f080057;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080058;
    public static final int abc_tab_indicator_material = 0x7f080059;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005a;
    public static final int abc_text_cursor_material = 0x7f08005b;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005c;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005d;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08005e;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005f;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080060;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080061;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080062;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080063;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080064;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080065;
    public static final int abc_textfield_search_material = 0x7f080066;
    public static final int abc_vector_test = 0x7f080067;
    /**
     * The abc_ block ends at 0x7f080067 and the next name, "add", takes 0x7f080068 with no skip.
     * Names from here on are plain lowercase words and are still placed by string comparison, so
     * "add" < "add_icon" < "add_photo_press" because a shorter prefix sorts first.
     */
    public static final int add = 0x7f080068;
    public static final int add_icon = 0x7f080069;
    public static final int add_photo_press = 0x7f08006a;
    public static final int add_picture = 0x7f08006b;
    public static final int add_picture_normal = 0x7f08006c;
    public static final int add_to_selector = 0x7f08006d;
    public static final int already_complete_change_vm = 0x7f08006e;
    public static final int already_complete_change_vm_manager = 0x7f08006f;
    public static final int already_distribution_change_vm_manager = 0x7f080070;
    public static final int are_you_sure = 0x7f080071;
    public static final int are_you_sure_3x = 0x7f080072;
    public static final int arrow = 0x7f080073;
    public static final int arrow_down = 0x7f080074;
    public static final int arrow_right = 0x7f080075;
    public static final int avd_hide_password = 0x7f080076;
    public static final int avd_show_password = 0x7f080077;
    public static final int background_gray = 0x7f080078;
    public static final int background_tab = 0x7f080079;
    public static final int barcode_icon = 0x7f08007a;
    public static final int base_tab_item_bg_select = 0x7f08007b;
    public static final int base_tab_item_text_select = 0x7f08007c;
    /**
     * The value jumps here from 0x7f08007c on the previous line to 0x7f08007e, and no constant in
     * this class holds 0x7f08007d. Anything that walks identifiers by adding one would reach a
     * value with no name in this table.
     */
    public static final int bg_alert = 0x7f08007e;
    public static final int bg_apply_install = 0x7f08007f;
    public static final int bg_base_dlg = 0x7f080080;
    public static final int bg_btn_bottom = 0x7f080081;
    public static final int bg_btn_bottomleft_round = 0x7f080082;
    public static final int bg_btn_bottomright_round = 0x7f080083;
    public static final int bg_btn_close_selector = 0x7f080084;
    public static final int bg_btn_goods_manage_retrun_selector = 0x7f080085;
    public static final int bg_btn_goods_manage_selector = 0x7f080086;
    /**
     * Another skip: bg_btn_goods_manage_selector is 0x7f080086 and this entry is 0x7f080089, so
     * the two values between them have no name here. The order of names is still intact, since
     * "bg_btn_g..." < "bg_btn_q...".
     */
    public static final int bg_btn_qrcode = 0x7f080089;
    public static final int bg_btn_see = 0x7f08008a;
    public static final int bg_button_jiaocheng_normal = 0x7f08008b;
    public static final int bg_circle_red = 0x7f08008c;
    /**
     * The value skips 0x7f08008d between bg_circle_red (0x7f08008c) and this entry (0x7f08008e).
     * The two bg_gray_ entries that follow are consecutive with each other.
     */
    public static final int bg_gray_left = 0x7f08008e;
    public static final int bg_gray_right = 0x7f08008f;
    public static final int bg_item_selector = 0x7f080090;
    public static final int bg_jiagepeizhi = 0x7f080091;
    /**
     * The value skips 0x7f080092 here: bg_jiagepeizhi is 0x7f080091 and bg_loading is 0x7f080093.
     */
    public static final int bg_loading = 0x7f080093;
    public static final int bg_main_search_selector = 0x7f080094;
    public static final int bg_maintain_cabinet = 0x7f080095;
    public static final int bg_notice_dialog = 0x7f080096;
    public static final int bg_order_state_already_check_shape = 0x7f080097;
    public static final int bg_order_state_bill_already_shape = 0x7f080098;
    public static final int bg_order_state_refuse_shape = 0x7f080099;
    public static final int bg_order_state_wait_bill_shape = 0x7f08009a;
    public static final int bg_out_stroke = 0x7f08009b;
    public static final int bg_ready_or_return_check_selector = 0x7f08009c;
    public static final int bg_rectangle_brown = 0x7f08009d;
    public static final int bg_rectangle_brown_solid_normal = 0x7f08009e;
    public static final int bg_rectangle_brown_solid_press = 0x7f08009f;
    public static final int bg_rectangle_gray = 0x7f0800a0;
    public static final int bg_rectangle_transparent = 0x7f0800a1;
    public static final int bg_rectangle_white = 0x7f0800a2;
    /**
     * The value skips 0x7f0800a3 between bg_rectangle_white (0x7f0800a2) and this entry
     * (0x7f0800a4).
     */
    public static final int bg_search_selector = 0x7f0800a4;
    public static final int bg_select_selector = 0x7f0800a5;
    public static final int bg_spinner = 0x7f0800a6;
    public static final int bg_stoke_color_a = 0x7f0800a7;
    public static final int bg_white_corners = 0x7f0800a8;
    public static final int box_check_pro = 0x7f0800a9;
    /**
     * These eight entries take consecutive values from 0x7f0800aa to 0x7f0800b1, so bp0 plus 7
     * happens to equal bp7 today. That holds only while no other name sorts between them, and a
     * name such as bp10 would be placed between bp1 and bp2 by string order. Reference each one by
     * its own field.
     */
    public static final int bp0 = 0x7f0800aa;
    public static final int bp1 = 0x7f0800ab;
    public static final int bp2 = 0x7f0800ac;
    public static final int bp3 = 0x7f0800ad;
    public static final int bp4 = 0x7f0800ae;
    public static final int bp5 = 0x7f0800af;
    public static final int bp6 = 0x7f0800b0;
    public static final int bp7 = 0x7f0800b1;
    public static final int brvah_sample_footer_loading = 0x7f0800b2;
    public static final int brvah_sample_footer_loading_progress = 0x7f0800b3;
    public static final int btn_adjust_count_add_normal = 0x7f0800b4;
    public static final int btn_adjust_count_reduce_normal = 0x7f0800b5;
    public static final int btn_bg = 0x7f0800b6;
    /**
     * The checkbox and radio entries interleave static states with transitions purely by name. For
     * example checked_mtrl (0x7f0800b7) comes before checked_to_unchecked_mtrl_animation
     * (0x7f0800b8), because the shorter string is a prefix of the longer one.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800b7;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800b8;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800b9;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ba;
    public static final int btn_float = 0x7f0800bb;
    public static final int btn_radio_off_mtrl = 0x7f0800bc;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800bd;
    public static final int btn_radio_on_mtrl = 0x7f0800be;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800bf;
    public static final int btn_see_1 = 0x7f0800c0;
    public static final int btn_see_2 = 0x7f0800c1;
    /**
     * "button" sorts before every "button_..." name for the same prefix reason, so the bare name
     * gets 0x7f0800c2 and button_add_normal follows at 0x7f0800c3.
     */
    public static final int button = 0x7f0800c2;
    /**
     * Most button_ entries come in _normal and _press pairs on adjacent values, such as 0x7f0800c3
     * and 0x7f0800c4 here. The pairing breaks at button_check, button_date_normal and
     * button_drop_down_normal, which have no partner, so code that maps one state to the other
     * should not assume the partner is at the next value.
     */
    public static final int button_add_normal = 0x7f0800c3;
    public static final int button_add_press = 0x7f0800c4;
    public static final int button_bottle_normal = 0x7f0800c5;
    public static final int button_bottle_press = 0x7f0800c6;
    public static final int button_check = 0x7f0800c7;
    public static final int button_close_normal = 0x7f0800c8;
    public static final int button_close_press = 0x7f0800c9;
    public static final int button_date_normal = 0x7f0800ca;
    public static final int button_drop_down_normal = 0x7f0800cb;
    public static final int button_factory_normal = 0x7f0800cc;
    public static final int button_factory_press = 0x7f0800cd;
    public static final int button_line_normal = 0x7f0800ce;
    public static final int button_line_press = 0x7f0800cf;
    public static final int button_list_normal = 0x7f0800d0;
    public static final int button_list_press = 0x7f0800d1;
    public static final int button_prize_normal = 0x7f0800d2;
    public static final int button_prize_press = 0x7f0800d3;
    public static final int button_return_normal = 0x7f0800d4;
    public static final int button_return_press = 0x7f0800d5;
    public static final int button_selector = 0x7f0800d6;
    public static final int button_storehouse_normal = 0x7f0800d7;
    public static final int button_storehouse_press = 0x7f0800d8;
    public static final int button_submit_normal = 0x7f0800d9;
    public static final int button_submit_press = 0x7f0800da;
    public static final int button_tools_normal = 0x7f0800db;
    public static final int button_tools_press = 0x7f0800dc;
    public static final int button_write_normal = 0x7f0800dd;
    public static final int button_write_press = 0x7f0800de;
    public static final int cancel_ico_ = 0x7f0800df;
    public static final int change_cup_finish = 0x7f0800e0;
    public static final int change_machine_status = 0x7f0800e1;
    public static final int changeline_list_context_left_item = 0x7f0800e2;
    public static final int changeline_list_context_right_item = 0x7f0800e3;
    public static final int changeline_list_title_left_item = 0x7f0800e4;
    public static final int changeline_list_title_right_item = 0x7f0800e5;
    public static final int changevm_finish = 0x7f0800e6;
    public static final int charge_person = 0x7f0800e7;
    public static final int checkbox_bg = 0x7f0800e8;
    public static final int checked_container_stock = 0x7f0800e9;
    public static final int choice_no = 0x7f0800ea;
    public static final int choice_ok = 0x7f0800eb;
    public static final int co_58d6ea_bg = 0x7f0800ec;
    public static final int compete_install_big_ico = 0x7f0800ed;
    public static final int compete_revoke_big_ico = 0x7f0800ee;
    public static final int confirm_tip = 0x7f0800ef;
    public static final int container_stock = 0x7f0800f0;
    public static final int container_stock_checked = 0x7f0800f1;
    public static final int container_stock_empty = 0x7f0800f2;
    public static final int container_stock_unchecked = 0x7f0800f3;
    public static final int core_add_photo_press = 0x7f0800f4;
    public static final int corner = 0x7f0800f5;
    public static final int daily_check = 0x7f0800f6;
    public static final int daily_group_icbg = 0x7f0800f7;
    public static final int daily_main_list_item_selector = 0x7f0800f8;
    public static final int daily_main_list_item_text_selector = 0x7f0800f9;
    public static final int daily_normal = 0x7f0800fa;
    public static final int daily_stock = 0x7f0800fb;
    public static final int daily_stock_search_icon = 0x7f0800fc;
    public static final int design_bottom_navigation_item_background = 0x7f0800fd;
    public static final int design_fab_background = 0x7f0800fe;
    public static final int design_ic_visibility = 0x7f0800ff;
    public static final int design_ic_visibility_off = 0x7f080100;
    public static final int design_password_eye = 0x7f080101;
    public static final int design_snackbar_background = 0x7f080102;
    public static final int divider_match = 0x7f080103;
    public static final int divider_pleft = 0x7f080104;
    public static final int dlg_img_ok = 0x7f080105;
    public static final int dlg_img_warn = 0x7f080106;
    public static final int ds_custom = 0x7f080107;
    public static final int ds_custom_gray = 0x7f080108;
    public static final int ds_exe = 0x7f080109;
    public static final int ds_up_done = 0x7f08010a;
    public static final int ds_up_failed = 0x7f08010b;
    public static final int ds_up_ing = 0x7f08010c;
    /**
     * The level words sort alphabetically, not by level: high (0x7f08010d), high_high
     * (0x7f08010e), low (0x7f08010f), middle (0x7f080110), tiny (0x7f080111). Code that picks an
     * icon from a level therefore needs an explicit mapping from each level to its field rather
     * than an index into this run.
     */
    public static final int dsa_am_high = 0x7f08010d;
    public static final int dsa_am_high_high = 0x7f08010e;
    public static final int dsa_am_low = 0x7f08010f;
    public static final int dsa_am_middle = 0x7f080110;
    public static final int dsa_am_tiny = 0x7f080111;
    /**
     * The pm set in this group has four entries while the am set above has five, because there is
     * no dsa_pm_high_high. A lookup keyed on a period plus a level has to handle that combination
     * having no constant.
     */
    public static final int dsa_pm_high = 0x7f080112;
    public static final int dsa_pm_low = 0x7f080113;
    public static final int dsa_pm_middle = 0x7f080114;
    public static final int dsa_pm_tiny = 0x7f080115;
    /**
     * The dsc_ sets mirror dsa_ but have four am entries and four pm entries, with no high_high in
     * either. They follow at 0x7f080116 directly after dsa_pm_tiny at 0x7f080115.
     */
    public static final int dsc_am_high = 0x7f080116;
    public static final int dsc_am_low = 0x7f080117;
    public static final int dsc_am_middle = 0x7f080118;
    public static final int dsc_am_tiny = 0x7f080119;
    public static final int dsc_pm_high = 0x7f08011a;
    public static final int dsc_pm_low = 0x7f08011b;
    public static final int dsc_pm_middle = 0x7f08011c;
    public static final int dsc_pm_tiny = 0x7f08011d;
    public static final int edit_pic = 0x7f08011e;
    public static final int empty_channel_bg = 0x7f08011f;
    public static final int empty_ide_bg = 0x7f080120;
    public static final int expand_parent_bg = 0x7f080121;
    public static final int eye_close = 0x7f080122;
    public static final int eye_open = 0x7f080123;
    public static final int fab_add_selector = 0x7f080124;
    public static final int fab_tools_selector = 0x7f080125;
    public static final int fab_write_selector = 0x7f080126;
    /**
     * The value skips two here: fab_write_selector is 0x7f080126 and gest_bg is 0x7f080129, so
     * 0x7f080127 and 0x7f080128 have no name in this class.
     */
    public static final int gest_bg = 0x7f080129;
    public static final int goods_optimiza_icon = 0x7f08012a;
    public static final int gray_selector = 0x7f08012b;
    public static final int gray_stoke = 0x7f08012c;
    public static final int gray_stoke_bg = 0x7f08012d;
    public static final int group_bg = 0x7f08012e;
    public static final int ic_add_disabled = 0x7f08012f;
    public static final int ic_add_normal = 0x7f080130;
    public static final int ic_close2x = 0x7f080131;
    public static final int ic_coco = 0x7f080132;
    public static final int ic_coffee = 0x7f080133;
    public static final int ic_end = 0x7f080134;
    public static final int ic_fault = 0x7f080135;
    public static final int ic_group_edit = 0x7f080136;
    public static final int ic_hideable_item = 0x7f080137;
    public static final int ic_hideable_white_item = 0x7f080138;
    public static final int ic_juice = 0x7f080139;
    public static final int ic_label_red = 0x7f08013a;
    /**
     * Anything that refers to this name by resource lookup rather than through the field resolves
     * to the same value, 0x7f08013b, while this table is in use. Renaming the field changes the
     * name that such lookups must use.
     */
    public static final int ic_launcher = 0x7f08013b;
    public static final int ic_manager = 0x7f08013c;
    public static final int ic_manager3 = 0x7f08013d;
    public static final int ic_manager_not = 0x7f08013e;
    public static final int ic_manager_not3 = 0x7f08013f;
    public static final int ic_minus_disabled = 0x7f080140;
    public static final int ic_minus_normal = 0x7f080141;
    public static final int ic_mtrl_chip_checked_black = 0x7f080142;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080143;
    public static final int ic_mtrl_chip_close_circle = 0x7f080144;
    public static final int ic_notice_banner_red = 0x7f080145;
    public static final int ic_notice_xx = 0x7f080146;
    public static final int ic_off_goods = 0x7f080147;
    /**
     * ic_optimize (0x7f080148) and the later ico_optimize (0x7f0801a8) are separate fields with
     * separate values. They sort far apart because "ic_" < "ico" compares '_' (95) against 'o'
     * (111), so the two prefixes form distinct runs in the table.
     */
    public static final int ic_optimize = 0x7f080148;
    public static final int ic_piliangseach = 0x7f080149;
    public static final int ic_position = 0x7f08014a;
    public static final int ic_put_goods = 0x7f08014b;
    public static final int ic_qrcode2x = 0x7f08014c;
    public static final int ic_singlechoice_selector = 0x7f08014d;
    public static final int ic_task_special = 0x7f08014e;
    public static final int ic_tool_containertask = 0x7f08014f;
    public static final int icebox_restart = 0x7f080150;
    public static final int icn_faultback = 0x7f080151;
    public static final int ico_58d6ea_square_bg = 0x7f080152;
    public static final int ico_add_to_normal = 0x7f080153;
    public static final int ico_add_to_pressed = 0x7f080154;
    public static final int ico_al = 0x7f080155;
    public static final int ico_already = 0x7f080156;
    public static final int ico_arr_1right = 0x7f080157;
    public static final int ico_arr_left = 0x7f080158;
    public static final int ico_arr_right = 0x7f080159;
    public static final int ico_arrow_green = 0x7f08015a;
    public static final int ico_arrow_orange = 0x7f08015b;
    public static final int ico_arrow_right = 0x7f08015c;
    public static final int ico_barcode_orange = 0x7f08015d;
    public static final int ico_beihuo = 0x7f08015e;
    public static final int ico_biangengjixing = 0x7f08015f;
    public static final int ico_bill = 0x7f080160;
    public static final int ico_change = 0x7f080161;
    public static final int ico_check_hide = 0x7f080162;
    public static final int ico_check_show = 0x7f080163;
    public static final int ico_checkbox_high = 0x7f080164;
    public static final int ico_checkbox_high_bohui = 0x7f080165;
    public static final int ico_checkbox_high_gray = 0x7f080166;
    public static final int ico_checkbox_normal = 0x7f080167;
    public static final int ico_checked = 0x7f080168;
    public static final int ico_choice = 0x7f080169;
    public static final int ico_cloesed = 0x7f08016a;
    public static final int ico_complete = 0x7f08016b;
    public static final int ico_container_task = 0x7f08016c;
    public static final int ico_daily = 0x7f08016d;
    public static final int ico_delete_rotate = 0x7f08016e;
    public static final int ico_down_gray = 0x7f08016f;
    public static final int ico_down_solid = 0x7f080170;
    public static final int ico_down_solid_gray = 0x7f080171;
    public static final int ico_down_white = 0x7f080172;
    public static final int ico_eliminate = 0x7f080173;
    public static final int ico_eliminate2 = 0x7f080174;
    public static final int ico_empty = 0x7f080175;
    public static final int ico_export_email = 0x7f080176;
    public static final int ico_finish = 0x7f080177;
    public static final int ico_fresh_0 = 0x7f080178;
    public static final int ico_fresh_1 = 0x7f080179;
    public static final int ico_gesture = 0x7f08017a;
    public static final int ico_gesture2 = 0x7f08017b;
    public static final int ico_goods = 0x7f08017c;
    public static final int ico_green_type = 0x7f08017d;
    public static final int ico_have_assigned_deploy = 0x7f08017e;
    public static final int ico_have_assigned_withdraw = 0x7f08017f;
    public static final int ico_high = 0x7f080180;
    public static final int ico_history = 0x7f080181;
    public static final int ico_important = 0x7f080182;
    public static final int ico_infoma = 0x7f080183;
    public static final int ico_ing = 0x7f080184;
    public static final int ico_item_reduce_orange = 0x7f080185;
    public static final int ico_item_top_right = 0x7f080186;
    public static final int ico_item_y = 0x7f080187;
    public static final int ico_item_y_none = 0x7f080188;
    public static final int ico_kong = 0x7f080189;
    public static final int ico_last = 0x7f08018a;
    public static final int ico_lastone = 0x7f08018b;
    public static final int ico_left_white = 0x7f08018c;
    public static final int ico_line_task = 0x7f08018d;
    /**
     * String order puts ico_loading_10 (0x7f08018f) between ico_loading_1 (0x7f08018e) and
     * ico_loading_2 (0x7f080190). So ico_loading_1 + 1 is the _10 entry, not _2, and a frame
     * sequence built by adding to the first value would come out in the wrong order. List the ten
     * fields explicitly in the order needed.
     */
    public static final int ico_loading_1 = 0x7f08018e;
    public static final int ico_loading_10 = 0x7f08018f;
    public static final int ico_loading_2 = 0x7f080190;
    public static final int ico_loading_3 = 0x7f080191;
    public static final int ico_loading_4 = 0x7f080192;
    public static final int ico_loading_5 = 0x7f080193;
    public static final int ico_loading_6 = 0x7f080194;
    public static final int ico_loading_7 = 0x7f080195;
    public static final int ico_loading_8 = 0x7f080196;
    public static final int ico_loading_9 = 0x7f080197;
    public static final int ico_location_address = 0x7f080198;
    public static final int ico_low = 0x7f080199;
    public static final int ico_machine_gray = 0x7f08019a;
    public static final int ico_maintain = 0x7f08019b;
    public static final int ico_manage = 0x7f08019c;
    public static final int ico_middle = 0x7f08019d;
    public static final int ico_more = 0x7f08019e;
    public static final int ico_nav_statistics = 0x7f08019f;
    public static final int ico_navigate_up = 0x7f0801a0;
    public static final int ico_navigate_up2 = 0x7f0801a1;
    public static final int ico_new_home = 0x7f0801a2;
    public static final int ico_next = 0x7f0801a3;
    public static final int ico_nextone = 0x7f0801a4;
    public static final int ico_notify = 0x7f0801a5;
    public static final int ico_ok_main_item = 0x7f0801a6;
    public static final int ico_open_or_close_vm_status = 0x7f0801a7;
    public static final int ico_optimize = 0x7f0801a8;
    /**
     * The trailing underscore is part of the name and must be written as is,
     * ico_oval_checked_white_ at 0x7f0801a9. The unchecked partner is the next value, because
     * "checked" < "unchecked".
     */
    public static final int ico_oval_checked_white_ = 0x7f0801a9;
    public static final int ico_oval_unchecked_white_ = 0x7f0801aa;
    public static final int ico_pack_up = 0x7f0801ab;
    public static final int ico_pen = 0x7f0801ac;
    public static final int ico_photograph = 0x7f0801ad;
    public static final int ico_pliers = 0x7f0801ae;
    public static final int ico_prepare = 0x7f0801af;
    public static final int ico_price_config = 0x7f0801b0;
    public static final int ico_print_count = 0x7f0801b1;
    public static final int ico_print_price = 0x7f0801b2;
    public static final int ico_product = 0x7f0801b3;
    public static final int ico_pulldown_gray = 0x7f0801b4;
    public static final int ico_push = 0x7f0801b5;
    public static final int ico_qr_code = 0x7f0801b6;
    public static final int ico_red_type = 0x7f0801b7;
    public static final int ico_refresh_2 = 0x7f0801b8;
    public static final int ico_replenish = 0x7f0801b9;
    public static final int ico_report = 0x7f0801ba;
    public static final int ico_report_high = 0x7f0801bb;
    public static final int ico_right_chengse = 0x7f0801bc;
    public static final int ico_right_white = 0x7f0801bd;
    public static final int ico_rubbish = 0x7f0801be;
    public static final int ico_search = 0x7f0801bf;
    public static final int ico_search2 = 0x7f0801c0;
    public static final int ico_search_gray = 0x7f0801c1;
    public static final int ico_select = 0x7f0801c2;
    public static final int ico_selected = 0x7f0801c3;
    public static final int ico_setting = 0x7f0801c4;
    public static final int ico_shangpinwaiguancaiji = 0x7f0801c5;
    public static final int ico_sign = 0x7f0801c6;
    public static final int ico_sign2 = 0x7f0801c7;
    public static final int ico_signal_strength = 0x7f0801c8;
    public static final int ico_single1 = 0x7f0801c9;
    public static final int ico_single2 = 0x7f0801ca;
    public static final int ico_special_approval = 0x7f0801cb;
    public static final int ico_stars = 0x7f0801cc;
    public static final int ico_stars_empty = 0x7f0801cd;
    public static final int ico_storehouse = 0x7f0801ce;
    public static final int ico_switch = 0x7f0801cf;
    public static final int ico_tanhao = 0x7f0801d0;
    public static final int ico_task = 0x7f0801d1;
    public static final int ico_tool = 0x7f0801d2;
    public static final int ico_tool_data = 0x7f0801d3;
    public static final int ico_tool_wait_do = 0x7f0801d4;
    public static final int ico_top = 0x7f0801d5;
    public static final int ico_top_solid_gray = 0x7f0801d6;
    public static final int ico_unchecked = 0x7f0801d7;
    public static final int ico_unchoice = 0x7f0801d8;
    public static final int ico_vm_address = 0x7f0801d9;
    public static final int ico_vm_code = 0x7f0801da;
    public static final int ico_vm_model = 0x7f0801db;
    public static final int ico_vm_search = 0x7f0801dc;
    public static final int ico_waiguancaiji_bg = 0x7f0801dd;
    public static final int ico_wait = 0x7f0801de;
    public static final int ico_wait_bill = 0x7f0801df;
    public static final int ico_warning = 0x7f0801e0;
    public static final int ico_write = 0x7f0801e1;
    public static final int ico_xiala = 0x7f0801e2;
    public static final int icon_date = 0x7f0801e3;
    public static final int icon_dot = 0x7f0801e4;
    public static final int icon_dot_finished = 0x7f0801e5;
    public static final int icon_dot_unfinished = 0x7f0801e6;
    public static final int icon_fail = 0x7f0801e7;
    public static final int icon_ing = 0x7f0801e8;
    public static final int icon_input_shap = 0x7f0801e9;
    public static final int icon_line = 0x7f0801ea;
    public static final int icon_line_step = 0x7f0801eb;
    public static final int icon_main_search_1 = 0x7f0801ec;
    public static final int icon_notif_info = 0x7f0801ed;
    public static final int icon_nowork = 0x7f0801ee;
    public static final int icon_succ = 0x7f0801ef;
    public static final int icon_task_info = 0x7f0801f0;
    public static final int install_complete_ico = 0x7f0801f1;
    public static final int install_machine_ing = 0x7f0801f2;
    public static final int install_machine_ing_pic = 0x7f0801f3;
    public static final int install_machine_suc = 0x7f0801f4;
    /**
     * The ioc_ prefix sorts after install_ and before item_, because 'o' comes after 'n' and
     * before 't'. The ico_ entries are a separate run much earlier in the table.
     */
    public static final int ioc_orders_cap_return_selector = 0x7f0801f5;
    public static final int ioc_orders_factor_selector = 0x7f0801f6;
    public static final int ioc_orders_font_selector = 0x7f0801f7;
    public static final int ioc_orders_line_selector = 0x7f0801f8;
    public static final int ioc_orders_ordinary_return_selector = 0x7f0801f9;
    public static final int ioc_orders_ordinary_selector = 0x7f0801fa;
    public static final int ioc_orders_worn_return_selector = 0x7f0801fb;
    public static final int item_bg = 0x7f0801fc;
    public static final int item_blue = 0x7f0801fd;
    public static final int item_reasonable_new = 0x7f0801fe;
    public static final int item_reduce_orange = 0x7f0801ff;
    public static final int item_vm_code = 0x7f080200;
    public static final int itme_shouqing = 0x7f080201;
    public static final int laba = 0x7f080202;
    public static final int list_item = 0x7f080203;
    public static final int listview_divider_pleft = 0x7f080204;
    public static final int loading = 0x7f080205;
    public static final int loading_circle_shape = 0x7f080206;
    public static final int login_account = 0x7f080207;
    public static final int login_icon = 0x7f080208;
    public static final int login_pass = 0x7f080209;
    public static final int mac_box_ico = 0x7f08020a;
    public static final int mac_music_ico = 0x7f08020b;
    public static final int mac_vm_ico = 0x7f08020c;
    public static final int mac_yz_ico = 0x7f08020d;
    public static final int main_tab_bg = 0x7f08020e;
    public static final int main_tab_daily_selector = 0x7f08020f;
    public static final int main_tab_report_selector = 0x7f080210;
    public static final int main_tab_setting_selector = 0x7f080211;
    public static final int main_tab_tool_selector = 0x7f080212;
    /**
     * The value skips 0x7f080213: main_tab_tool_selector is 0x7f080212 and morning is 0x7f080214.
     */
    public static final int morning = 0x7f080214;
    public static final int mtrl_snackbar_background = 0x7f080215;
    public static final int mtrl_tabs_default_indicator = 0x7f080216;
    public static final int my_month_chart = 0x7f080217;
    public static final int mylistview_side_selector = 0x7f080218;
    public static final int navigation_empty_icon = 0x7f080219;
    public static final int net_dialog_car_animation_list = 0x7f08021a;
    public static final int new_button_gray_normal = 0x7f08021b;
    public static final int new_button_gray_selector = 0x7f08021c;
    public static final int new_button_pure_normal = 0x7f08021d;
    public static final int new_button_pure_pressed = 0x7f08021e;
    public static final int new_button_pure_selector = 0x7f08021f;
    public static final int new_button_stoke_normal = 0x7f080220;
    public static final int new_button_stoke_pressed = 0x7f080221;
    public static final int new_button_stoke_selector = 0x7f080222;
    public static final int new_button_stoke_white = 0x7f080223;
    public static final int new_stoke_white = 0x7f080224;
    public static final int normal_bg = 0x7f080225;
    public static final int normal_sale = 0x7f080226;
    public static final int notification_action_background = 0x7f080227;
    public static final int notification_bg = 0x7f080228;
    public static final int notification_bg_low = 0x7f080229;
    public static final int notification_bg_low_normal = 0x7f08022a;
    public static final int notification_bg_low_pressed = 0x7f08022b;
    public static final int notification_bg_normal = 0x7f08022c;
    public static final int notification_bg_normal_pressed = 0x7f08022d;
    public static final int notification_icon_background = 0x7f08022e;
    public static final int notification_template_icon_bg = 0x7f08022f;
    public static final int notification_template_icon_low_bg = 0x7f080230;
    public static final int notification_tile_bg = 0x7f080231;
    public static final int notify_panel_notification_icon_bg = 0x7f080232;
    public static final int num_bg = 0x7f080233;
    /**
     * The value skips 0x7f080234 between num_bg (0x7f080233) and this entry (0x7f080235).
     */
    public static final int order_ordinary_add = 0x7f080235;
    public static final int order_ordinary_edit = 0x7f080236;
    public static final int order_ordinary_kind_del = 0x7f080237;
    public static final int oval_hollow = 0x7f080238;
    public static final int paint = 0x7f080239;
    public static final int photo_2x = 0x7f08023a;
    public static final int photo_to_selector = 0x7f08023b;
    public static final int pic_add = 0x7f08023c;
    public static final int pic_placeholder = 0x7f08023d;
    public static final int pic_placeholder1 = 0x7f08023e;
    public static final int pic_zhanwei = 0x7f08023f;
    public static final int product_nagavi_bg_shape = 0x7f080240;
    public static final int product_nagavi_check_selector = 0x7f080241;
    public static final int progress_car1 = 0x7f080242;
    public static final int progress_car2 = 0x7f080243;
    public static final int progress_dlg_shape = 0x7f080244;
    public static final int pull = 0x7f080245;
    public static final int pull_trangle = 0x7f080246;
    public static final int push = 0x7f080247;
    /**
     * The value skips 0x7f080248 between push (0x7f080247) and this entry (0x7f080249).
     */
    public static final int qr_code_gray = 0x7f080249;
    public static final int rectangle_bg_orange = 0x7f08024a;
    public static final int reduce_score_bg = 0x7f08024b;
    public static final int remove = 0x7f08024c;
    public static final int rep_login_icon = 0x7f08024d;
    public static final int repair_acceptance = 0x7f08024e;
    public static final int repair_distribut = 0x7f08024f;
    public static final int replenish_icon = 0x7f080250;
    public static final int report_check = 0x7f080251;
    public static final int report_head_bg = 0x7f080252;
    public static final int report_head_mid_bg = 0x7f080253;
    public static final int report_normal = 0x7f080254;
    public static final int revoke_finish = 0x7f080255;
    public static final int round = 0x7f080256;
    public static final int round_gray = 0x7f080257;
    public static final int round_gray_stoke = 0x7f080258;
    public static final int round_orange_stoke = 0x7f080259;
    public static final int round_red = 0x7f08025a;
    public static final int round_red_bg = 0x7f08025b;
    public static final int search_bg = 0x7f08025c;
    public static final int search_del = 0x7f08025d;
    public static final int search_del_gray = 0x7f08025e;
    public static final int search_icon = 0x7f08025f;
    public static final int select_deploy_reason_item = 0x7f080260;
    public static final int select_deploy_reason_item_selected = 0x7f080261;
    public static final int select_shape = 0x7f080262;
    public static final int selector_complaint_button_border = 0x7f080263;
    public static final int selector_complaint_tab_background = 0x7f080264;
    /**
     * Two values are skipped here, 0x7f080265 and 0x7f080266: selector_complaint_tab_background is
     * 0x7f080264 and this entry is 0x7f080267.
     */
    public static final int selector_grayd8_orange = 0x7f080267;
    public static final int selector_grayf1_to_orange = 0x7f080268;
    public static final int selector_pickerview_btn = 0x7f080269;
    public static final int setting_check = 0x7f08026a;
    public static final int setting_normal = 0x7f08026b;
    public static final int shape_border_gray = 0x7f08026c;
    public static final int shape_border_gray1_line_color_a = 0x7f08026d;
    public static final int shape_border_grayd4 = 0x7f08026e;
    public static final int shape_border_orange = 0x7f08026f;
    public static final int shape_borderless_grayb0 = 0x7f080270;
    public static final int shape_borderless_orange = 0x7f080271;
    public static final int shape_circle_solid_red = 0x7f080272;
    public static final int shape_dialog_complaint_edittext = 0x7f080273;
    public static final int shape_item_order_ordinary_kind = 0x7f080274;
    public static final int shape_jilian = 0x7f080275;
    public static final int shape_rectangle_solid_ff6 = 0x7f080276;
    public static final int shape_solid_origin = 0x7f080277;
    public static final int shape_solid_red = 0x7f080278;
    /**
     * The value skips 0x7f080279 between shape_solid_red (0x7f080278) and this entry (0x7f08027a).
     * Counting all the skips in this class, fourteen values between the first and last identifier
     * have no constant here.
     */
    public static final int small_errer_ico = 0x7f08027a;
    public static final int spec_bottled = 0x7f08027b;
    public static final int spec_canned = 0x7f08027c;
    public static final int square_orange = 0x7f08027d;
    public static final int state_done = 0x7f08027e;
    /**
     * The numbers in these names do not match their values: status_100 is 0x7f08027f and
     * status_300 is 0x7f080280. Code should pick between them by field, not by parsing the suffix
     * or using it as an offset.
     */
    public static final int status_100 = 0x7f08027f;
    public static final int status_300 = 0x7f080280;
    public static final int status_fail = 0x7f080281;
    public static final int status_succ = 0x7f080282;
    public static final int stock_lack = 0x7f080283;
    public static final int stock_lack_gray = 0x7f080284;
    public static final int stock_remain_gray = 0x7f080285;
    public static final int stock_remain_orange = 0x7f080286;
    public static final int stock_volume = 0x7f080287;
    public static final int stock_volume_gray = 0x7f080288;
    public static final int stoke_color_a_select = 0x7f080289;
    public static final int stoke_color_a_unselect = 0x7f08028a;
    public static final int suspend_sale = 0x7f08028b;
    public static final int switch_afternoon = 0x7f08028c;
    public static final int switch_afternoon_gray = 0x7f08028d;
    public static final int switch_morning = 0x7f08028e;
    public static final int switch_morning_gray = 0x7f08028f;
    public static final int tab_item_bg_selected = 0x7f080290;
    public static final int tab_item_bg_unselected = 0x7f080291;
    /**
     * tabs_1 to tabs_3 are consecutive, 0x7f080292 to 0x7f080294, only because no other name falls
     * between them in string order. An index into them should still go through an explicit list of
     * the three fields.
     */
    public static final int tabs_1 = 0x7f080292;
    public static final int tabs_2 = 0x7f080293;
    public static final int tabs_3 = 0x7f080294;
    public static final int tag_pass = 0x7f080295;
    public static final int tag_reject = 0x7f080296;
    public static final int task_lock_ico = 0x7f080297;
    public static final int tbox_change = 0x7f080298;
    public static final int tbox_histroy = 0x7f080299;
    public static final int tbox_maint = 0x7f08029a;
    public static final int tbox_money = 0x7f08029b;
    public static final int tbox_notifi = 0x7f08029c;
    public static final int tbox_task = 0x7f08029d;
    public static final int tbox_warn = 0x7f08029e;
    public static final int text_shape = 0x7f08029f;
    public static final int text_shape1 = 0x7f0802a0;
    public static final int text_shape2 = 0x7f0802a1;
    public static final int title_triangle = 0x7f0802a2;
    public static final int toast_bg = 0x7f0802a3;
    public static final int tool_face_setting = 0x7f0802a4;
    public static final int tools_check = 0x7f0802a5;
    public static final int tools_normal = 0x7f0802a6;
    public static final int tooltip_frame_dark = 0x7f0802a7;
    public static final int tooltip_frame_light = 0x7f0802a8;
    public static final int type_last_print_failed = 0x7f0802a9;
    public static final int type_new = 0x7f0802aa;
    public static final int type_price_change = 0x7f0802ab;
    public static final int type_price_guoqi = 0x7f0802ac;
    public static final int upload_white_icon = 0x7f0802ad;
    public static final int user_icon = 0x7f0802ae;
    public static final int vm_check_selector = 0x7f0802af;
    public static final int vm_checked = 0x7f0802b0;
    public static final int vm_error = 0x7f0802b1;
    public static final int vm_gou_tong = 0x7f0802b2;
    public static final int vm_loss_money = 0x7f0802b3;
    public static final int vm_loss_product = 0x7f0802b4;
    public static final int vm_offline = 0x7f0802b5;
    public static final int vm_product = 0x7f0802b6;
    public static final int wait_assign_revoke_big_ico = 0x7f0802b7;
    public static final int wait_assign_task_big_ico = 0x7f0802b8;
    public static final int wait_change_vm_manager = 0x7f0802b9;
    public static final int wait_check_task_big_ico = 0x7f0802ba;
    public static final int wait_insatll = 0x7f0802bb;
    public static final int wait_revoke = 0x7f0802bc;
    public static final int warning_tip_ico = 0x7f0802bd;
    public static final int white_selector = 0x7f0802be;
    public static final int xiala_xin = 0x7f0802bf;
    /**
     * This is the highest value in the table, 0x7f0802c0, and "yesterday" is the last name in
     * string order. A field whose name sorted after it would also take a value above it.
     */
    public static final int yesterday = 0x7f0802c0;

    /**
     * The private, empty constructor stops anything outside the class from creating an instance,
     * so the static fields are the only way to use it.
     */
    private R$drawable() {
    }
}
