/*
 * Maps 685 names to distinct int ids through public static final fields that hold compile-time
 * constants, with no logic, state or methods to call. Each value is fixed when the class is built,
 * so code elsewhere reads a field such as R$drawable.yesterday and passes the int on rather than
 * computing it. Declarations run in ASCII order of their names, and the values rise with them,
 * from 2131230726 for the first field to 2131231424 for the last. That span covers 699 values, so
 * 14 numbers inside it belong to no field here, and neighbouring ids can't be assumed to differ by
 * one.
 */
package com.melsafen.cn.task;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated from other classes, and every field is reached statically through the class name.
 * The dollar sign is a legal Java identifier character, so R$drawable is written out as it stands
 * wherever it is referenced.
 */
public final class R$drawable {
  /**
   * Each field is static final and set by a constant expression, so it is a compile-time constant
   * that javac copies into any class reading it. A class compiled against an old value keeps that
   * value until it is recompiled as well. The names that begin with two underscores come first
   * because the underscore sorts before every lowercase letter in ASCII.
   */
  public static final int __picker_bg_material_item = 2131230726;
  
  public static final int __picker_camera = 2131230727;
  
  public static final int __picker_checkbox_bg = 2131230728;
  
  public static final int __picker_checkbox_checked = 2131230729;
  
  public static final int __picker_checkbox_n = 2131230730;
  
  public static final int __picker_delete = 2131230731;
  
  public static final int __picker_ic_broken_image_black_48dp = 2131230732;
  
  public static final int __picker_ic_camera_n = 2131230733;
  
  public static final int __picker_ic_camera_p = 2131230734;
  
  public static final int __picker_ic_delete_n = 2131230735;
  
  public static final int __picker_ic_delete_p = 2131230736;
  
  public static final int __picker_photo_bg = 2131230737;
  
  /**
   * The abc_ run starts at 2131230738, one above __picker_photo_bg at 2131230737, so the change of
   * name prefix leaves no break in the numbering at this point.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230738;
  
  public static final int abc_action_bar_item_background_material = 2131230739;
  
  public static final int abc_btn_borderless_material = 2131230740;
  
  public static final int abc_btn_check_material = 2131230741;
  
  public static final int abc_btn_check_material_anim = 2131230742;
  
  /**
   * The 000 and 015 at the end of these two names are not offsets. Their ids are 2131230743 and
   * 2131230744, one apart, so counting from a suffix does not reach a matching id.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230743;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230744;
  
  public static final int abc_btn_colored_material = 2131230745;
  
  public static final int abc_btn_default_mtrl_shape = 2131230746;
  
  public static final int abc_btn_radio_material = 2131230747;
  
  public static final int abc_btn_radio_material_anim = 2131230748;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230749;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230750;
  
  /**
   * The 00001 and 00012 suffixes likewise map to the consecutive ids 2131230751 and 2131230752.
   * Here the ids follow sort position, not the digits inside a name.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230751;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230752;
  
  public static final int abc_cab_background_internal_bg = 2131230753;
  
  public static final int abc_cab_background_top_material = 2131230754;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230755;
  
  public static final int abc_control_background_material = 2131230756;
  
  public static final int abc_dialog_material_background = 2131230757;
  
  public static final int abc_edit_text_material = 2131230758;
  
  public static final int abc_ic_ab_back_material = 2131230759;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230760;
  
  public static final int abc_ic_clear_material = 2131230761;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230762;
  
  public static final int abc_ic_go_search_api_material = 2131230763;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230764;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230765;
  
  public static final int abc_ic_menu_overflow_material = 2131230766;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230767;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230768;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230769;
  
  public static final int abc_ic_search_api_material = 2131230770;
  
  public static final int abc_ic_star_black_16dp = 2131230771;
  
  public static final int abc_ic_star_black_36dp = 2131230772;
  
  public static final int abc_ic_star_black_48dp = 2131230773;
  
  public static final int abc_ic_star_half_black_16dp = 2131230774;
  
  public static final int abc_ic_star_half_black_36dp = 2131230775;
  
  public static final int abc_ic_star_half_black_48dp = 2131230776;
  
  public static final int abc_ic_voice_search_api_material = 2131230777;
  
  public static final int abc_item_background_holo_dark = 2131230778;
  
  public static final int abc_item_background_holo_light = 2131230779;
  
  public static final int abc_list_divider_material = 2131230780;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230781;
  
  public static final int abc_list_focused_holo = 2131230782;
  
  public static final int abc_list_longpressed_holo = 2131230783;
  
  public static final int abc_list_pressed_holo_dark = 2131230784;
  
  public static final int abc_list_pressed_holo_light = 2131230785;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230786;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230787;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230788;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230789;
  
  public static final int abc_list_selector_holo_dark = 2131230790;
  
  public static final int abc_list_selector_holo_light = 2131230791;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230792;
  
  public static final int abc_popup_background_mtrl_mult = 2131230793;
  
  public static final int abc_ratingbar_indicator_material = 2131230794;
  
  public static final int abc_ratingbar_material = 2131230795;
  
  public static final int abc_ratingbar_small_material = 2131230796;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230797;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230798;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230799;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230800;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230801;
  
  public static final int abc_seekbar_thumb_material = 2131230802;
  
  public static final int abc_seekbar_tick_mark_material = 2131230803;
  
  public static final int abc_seekbar_track_material = 2131230804;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230805;
  
  public static final int abc_spinner_textfield_background_material = 2131230806;
  
  public static final int abc_switch_thumb_material = 2131230807;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230808;
  
  public static final int abc_tab_indicator_material = 2131230809;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230810;
  
  public static final int abc_text_cursor_material = 2131230811;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 2131230812;
  
  public static final int abc_text_select_handle_left_mtrl_light = 2131230813;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230814;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 2131230815;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 2131230816;
  
  public static final int abc_text_select_handle_right_mtrl_light = 2131230817;
  
  public static final int abc_textfield_activated_mtrl_alpha = 2131230818;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230819;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230820;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230821;
  
  public static final int abc_textfield_search_material = 2131230822;
  
  /**
   * Any of these fields can serve as a case label in a switch, because each value is a constant
   * expression. Two labels with the same value would not compile. None clash here, since every
   * value is greater than the one declared before it.
   */
  public static final int abc_vector_test = 2131230823;
  
  /**
   * add sorts before add_icon because a name that is a prefix of another comes first, so the
   * shorter add gets 2131230824 and add_icon gets 2131230825.
   */
  public static final int add = 2131230824;
  
  public static final int add_icon = 2131230825;
  
  public static final int add_photo_press = 2131230826;
  
  public static final int add_picture = 2131230827;
  
  public static final int add_picture_normal = 2131230828;
  
  public static final int add_to_selector = 2131230829;
  
  public static final int already_complete_change_vm = 2131230830;
  
  public static final int already_complete_change_vm_manager = 2131230831;
  
  public static final int already_distribution_change_vm_manager = 2131230832;
  
  public static final int are_you_sure = 2131230833;
  
  public static final int are_you_sure_3x = 2131230834;
  
  public static final int arrow = 2131230835;
  
  public static final int arrow_down = 2131230836;
  
  public static final int arrow_right = 2131230837;
  
  public static final int avd_hide_password = 2131230838;
  
  public static final int avd_show_password = 2131230839;
  
  public static final int background_gray = 2131230840;
  
  public static final int background_tab = 2131230841;
  
  public static final int barcode_icon = 2131230842;
  
  public static final int base_tab_item_bg_select = 2131230843;
  
  public static final int base_tab_item_text_select = 2131230844;
  
  /**
   * No field holds 2131230845: base_tab_item_text_select is 2131230844 and bg_alert jumps to
   * 2131230846. This is the first of the 14 skipped values in the range. Code that steps from one
   * id to the next by adding one would land on a value that no name here maps to.
   */
  public static final int bg_alert = 2131230846;
  
  public static final int bg_apply_install = 2131230847;
  
  public static final int bg_base_dlg = 2131230848;
  
  public static final int bg_btn_bottom = 2131230849;
  
  public static final int bg_btn_bottomleft_round = 2131230850;
  
  public static final int bg_btn_bottomright_round = 2131230851;
  
  public static final int bg_btn_close_selector = 2131230852;
  
  public static final int bg_btn_goods_manage_retrun_selector = 2131230853;
  
  public static final int bg_btn_goods_manage_selector = 2131230854;
  
  /**
   * Two values are skipped at once here. 2131230855 and 2131230856 fall between
   * bg_btn_goods_manage_selector at 2131230854 and bg_btn_qrcode at 2131230857, so alphabetical
   * neighbours can sit three apart.
   */
  public static final int bg_btn_qrcode = 2131230857;
  
  public static final int bg_btn_see = 2131230858;
  
  public static final int bg_button_jiaocheng_normal = 2131230859;
  
  public static final int bg_circle_red = 2131230860;
  
  /**
   * bg_circle_red is 2131230860 and bg_gray_left is 2131230862, which leaves 2131230861 unassigned
   * among these fields.
   */
  public static final int bg_gray_left = 2131230862;
  
  public static final int bg_gray_right = 2131230863;
  
  public static final int bg_item_selector = 2131230864;
  
  public static final int bg_jiagepeizhi = 2131230865;
  
  /**
   * Another single gap: bg_jiagepeizhi is 2131230865 and bg_loading is 2131230867, so 2131230866
   * maps to no name in the class.
   */
  public static final int bg_loading = 2131230867;
  
  public static final int bg_main_search_selector = 2131230868;
  
  public static final int bg_maintain_cabinet = 2131230869;
  
  public static final int bg_notice_dialog = 2131230870;
  
  public static final int bg_order_state_already_check_shape = 2131230871;
  
  public static final int bg_order_state_bill_already_shape = 2131230872;
  
  public static final int bg_order_state_refuse_shape = 2131230873;
  
  public static final int bg_order_state_wait_bill_shape = 2131230874;
  
  public static final int bg_out_stroke = 2131230875;
  
  public static final int bg_ready_or_return_check_selector = 2131230876;
  
  public static final int bg_rectangle_brown = 2131230877;
  
  public static final int bg_rectangle_brown_solid_normal = 2131230878;
  
  public static final int bg_rectangle_brown_solid_press = 2131230879;
  
  public static final int bg_rectangle_gray = 2131230880;
  
  public static final int bg_rectangle_transparent = 2131230881;
  
  public static final int bg_rectangle_white = 2131230882;
  
  /**
   * bg_rectangle_white holds 2131230882 and bg_search_selector holds 2131230884, so 2131230883 is
   * skipped.
   */
  public static final int bg_search_selector = 2131230884;
  
  public static final int bg_select_selector = 2131230885;
  
  public static final int bg_spinner = 2131230886;
  
  public static final int bg_stoke_color_a = 2131230887;
  
  public static final int bg_white_corners = 2131230888;
  
  public static final int box_check_pro = 2131230889;
  
  /**
   * The eight bp fields run without a gap from 2131230890 for bp0 to 2131230897 for bp7. Each id
   * therefore equals 2131230890 plus the digit in its name. That match holds only inside this run,
   * as the ico_loading fields show.
   */
  public static final int bp0 = 2131230890;
  
  public static final int bp1 = 2131230891;
  
  public static final int bp2 = 2131230892;
  
  public static final int bp3 = 2131230893;
  
  public static final int bp4 = 2131230894;
  
  public static final int bp5 = 2131230895;
  
  public static final int bp6 = 2131230896;
  
  public static final int bp7 = 2131230897;
  
  public static final int brvah_sample_footer_loading = 2131230898;
  
  public static final int brvah_sample_footer_loading_progress = 2131230899;
  
  public static final int btn_adjust_count_add_normal = 2131230900;
  
  public static final int btn_adjust_count_reduce_normal = 2131230901;
  
  public static final int btn_bg = 2131230902;
  
  public static final int btn_checkbox_checked_mtrl = 2131230903;
  
  /**
   * Each animation name sorts directly after the end state whose name it extends. For example,
   * btn_checkbox_checked_mtrl (2131230903) is followed by
   * btn_checkbox_checked_to_unchecked_mtrl_animation (2131230904). This grouping comes only from
   * name order, because the class records no link between the two.
   */
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230904;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230905;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230906;
  
  public static final int btn_float = 2131230907;
  
  public static final int btn_radio_off_mtrl = 2131230908;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230909;
  
  public static final int btn_radio_on_mtrl = 2131230910;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230911;
  
  public static final int btn_see_1 = 2131230912;
  
  public static final int btn_see_2 = 2131230913;
  
  public static final int button = 2131230914;
  
  /**
   * Pairs that differ only by _normal and _press sit side by side because normal sorts before
   * press. This gives button_add_normal 2131230915 and button_add_press 2131230916, and the same
   * holds for each button_ name that has both forms.
   */
  public static final int button_add_normal = 2131230915;
  
  public static final int button_add_press = 2131230916;
  
  public static final int button_bottle_normal = 2131230917;
  
  public static final int button_bottle_press = 2131230918;
  
  public static final int button_check = 2131230919;
  
  public static final int button_close_normal = 2131230920;
  
  public static final int button_close_press = 2131230921;
  
  public static final int button_date_normal = 2131230922;
  
  public static final int button_drop_down_normal = 2131230923;
  
  public static final int button_factory_normal = 2131230924;
  
  public static final int button_factory_press = 2131230925;
  
  public static final int button_line_normal = 2131230926;
  
  public static final int button_line_press = 2131230927;
  
  public static final int button_list_normal = 2131230928;
  
  public static final int button_list_press = 2131230929;
  
  public static final int button_prize_normal = 2131230930;
  
  public static final int button_prize_press = 2131230931;
  
  public static final int button_return_normal = 2131230932;
  
  public static final int button_return_press = 2131230933;
  
  /**
   * button_selector falls between button_return_press and button_storehouse_normal only because
   * "se" sorts between "re" and "st". Its id, 2131230934, places it by name alone, not beside any
   * related entry.
   */
  public static final int button_selector = 2131230934;
  
  public static final int button_storehouse_normal = 2131230935;
  
  public static final int button_storehouse_press = 2131230936;
  
  public static final int button_submit_normal = 2131230937;
  
  public static final int button_submit_press = 2131230938;
  
  public static final int button_tools_normal = 2131230939;
  
  public static final int button_tools_press = 2131230940;
  
  public static final int button_write_normal = 2131230941;
  
  public static final int button_write_press = 2131230942;
  
  public static final int cancel_ico_ = 2131230943;
  
  public static final int change_cup_finish = 2131230944;
  
  public static final int change_machine_status = 2131230945;
  
  public static final int changeline_list_context_left_item = 2131230946;
  
  public static final int changeline_list_context_right_item = 2131230947;
  
  public static final int changeline_list_title_left_item = 2131230948;
  
  public static final int changeline_list_title_right_item = 2131230949;
  
  public static final int changevm_finish = 2131230950;
  
  public static final int charge_person = 2131230951;
  
  public static final int checkbox_bg = 2131230952;
  
  public static final int checked_container_stock = 2131230953;
  
  public static final int choice_no = 2131230954;
  
  public static final int choice_ok = 2131230955;
  
  public static final int co_58d6ea_bg = 2131230956;
  
  public static final int compete_install_big_ico = 2131230957;
  
  public static final int compete_revoke_big_ico = 2131230958;
  
  public static final int confirm_tip = 2131230959;
  
  public static final int container_stock = 2131230960;
  
  public static final int container_stock_checked = 2131230961;
  
  public static final int container_stock_empty = 2131230962;
  
  public static final int container_stock_unchecked = 2131230963;
  
  public static final int core_add_photo_press = 2131230964;
  
  public static final int corner = 2131230965;
  
  public static final int daily_check = 2131230966;
  
  public static final int daily_group_icbg = 2131230967;
  
  public static final int daily_main_list_item_selector = 2131230968;
  
  public static final int daily_main_list_item_text_selector = 2131230969;
  
  public static final int daily_normal = 2131230970;
  
  public static final int daily_stock = 2131230971;
  
  public static final int daily_stock_search_icon = 2131230972;
  
  public static final int design_bottom_navigation_item_background = 2131230973;
  
  public static final int design_fab_background = 2131230974;
  
  public static final int design_ic_visibility = 2131230975;
  
  public static final int design_ic_visibility_off = 2131230976;
  
  public static final int design_password_eye = 2131230977;
  
  public static final int design_snackbar_background = 2131230978;
  
  public static final int divider_match = 2131230979;
  
  public static final int divider_pleft = 2131230980;
  
  public static final int dlg_img_ok = 2131230981;
  
  public static final int dlg_img_warn = 2131230982;
  
  public static final int ds_custom = 2131230983;
  
  public static final int ds_custom_gray = 2131230984;
  
  public static final int ds_exe = 2131230985;
  
  public static final int ds_up_done = 2131230986;
  
  public static final int ds_up_failed = 2131230987;
  
  public static final int ds_up_ing = 2131230988;
  
  /**
   * The dsa_am_ suffixes land in the order high, high_high, low, middle, tiny, with ids 2131230989
   * through 2131230993. Comparing these ids does not rank the levels the names spell out.
   * high_high sorts right after high because it extends that name.
   */
  public static final int dsa_am_high = 2131230989;
  
  public static final int dsa_am_high_high = 2131230990;
  
  public static final int dsa_am_low = 2131230991;
  
  public static final int dsa_am_middle = 2131230992;
  
  public static final int dsa_am_tiny = 2131230993;
  
  public static final int dsa_pm_high = 2131230994;
  
  public static final int dsa_pm_low = 2131230995;
  
  public static final int dsa_pm_middle = 2131230996;
  
  public static final int dsa_pm_tiny = 2131230997;
  
  /**
   * The dsc_ set has eight fields against nine for dsa_, because it has no high_high variant.
   * Pairing the two sets by position falls out of step right after dsa_am_high.
   */
  public static final int dsc_am_high = 2131230998;
  
  public static final int dsc_am_low = 2131230999;
  
  public static final int dsc_am_middle = 2131231000;
  
  public static final int dsc_am_tiny = 2131231001;
  
  public static final int dsc_pm_high = 2131231002;
  
  public static final int dsc_pm_low = 2131231003;
  
  public static final int dsc_pm_middle = 2131231004;
  
  public static final int dsc_pm_tiny = 2131231005;
  
  public static final int edit_pic = 2131231006;
  
  public static final int empty_channel_bg = 2131231007;
  
  public static final int empty_ide_bg = 2131231008;
  
  public static final int expand_parent_bg = 2131231009;
  
  public static final int eye_close = 2131231010;
  
  public static final int eye_open = 2131231011;
  
  public static final int fab_add_selector = 2131231012;
  
  public static final int fab_tools_selector = 2131231013;
  
  public static final int fab_write_selector = 2131231014;
  
  /**
   * fab_write_selector is 2131231014 and gest_bg is 2131231017. This is the second place where two
   * values, 2131231015 and 2131231016, go unassigned.
   */
  public static final int gest_bg = 2131231017;
  
  public static final int goods_optimiza_icon = 2131231018;
  
  public static final int gray_selector = 2131231019;
  
  public static final int gray_stoke = 2131231020;
  
  public static final int gray_stoke_bg = 2131231021;
  
  public static final int group_bg = 2131231022;
  
  public static final int ic_add_disabled = 2131231023;
  
  public static final int ic_add_normal = 2131231024;
  
  public static final int ic_close2x = 2131231025;
  
  public static final int ic_coco = 2131231026;
  
  public static final int ic_coffee = 2131231027;
  
  public static final int ic_end = 2131231028;
  
  public static final int ic_fault = 2131231029;
  
  public static final int ic_group_edit = 2131231030;
  
  public static final int ic_hideable_item = 2131231031;
  
  public static final int ic_hideable_white_item = 2131231032;
  
  public static final int ic_juice = 2131231033;
  
  public static final int ic_label_red = 2131231034;
  
  /**
   * The class offers no mapping from an id back to its name. Within Java, reflection over the
   * public fields is the only way to learn which name holds a value such as 2131231035.
   */
  public static final int ic_launcher = 2131231035;
  
  public static final int ic_manager = 2131231036;
  
  public static final int ic_manager3 = 2131231037;
  
  public static final int ic_manager_not = 2131231038;
  
  public static final int ic_manager_not3 = 2131231039;
  
  public static final int ic_minus_disabled = 2131231040;
  
  public static final int ic_minus_normal = 2131231041;
  
  public static final int ic_mtrl_chip_checked_black = 2131231042;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231043;
  
  public static final int ic_mtrl_chip_close_circle = 2131231044;
  
  public static final int ic_notice_banner_red = 2131231045;
  
  public static final int ic_notice_xx = 2131231046;
  
  public static final int ic_off_goods = 2131231047;
  
  public static final int ic_optimize = 2131231048;
  
  public static final int ic_piliangseach = 2131231049;
  
  public static final int ic_position = 2131231050;
  
  public static final int ic_put_goods = 2131231051;
  
  public static final int ic_qrcode2x = 2131231052;
  
  public static final int ic_singlechoice_selector = 2131231053;
  
  public static final int ic_task_special = 2131231054;
  
  public static final int ic_tool_containertask = 2131231055;
  
  /**
   * icebox_restart (2131231056) comes after all the ic_ names because the underscore sorts before
   * the letter e. It and icn_faultback sit between the ic_ and ico_ runs.
   */
  public static final int icebox_restart = 2131231056;
  
  public static final int icn_faultback = 2131231057;
  
  public static final int ico_58d6ea_square_bg = 2131231058;
  
  public static final int ico_add_to_normal = 2131231059;
  
  public static final int ico_add_to_pressed = 2131231060;
  
  public static final int ico_al = 2131231061;
  
  public static final int ico_already = 2131231062;
  
  public static final int ico_arr_1right = 2131231063;
  
  public static final int ico_arr_left = 2131231064;
  
  public static final int ico_arr_right = 2131231065;
  
  public static final int ico_arrow_green = 2131231066;
  
  public static final int ico_arrow_orange = 2131231067;
  
  public static final int ico_arrow_right = 2131231068;
  
  public static final int ico_barcode_orange = 2131231069;
  
  public static final int ico_beihuo = 2131231070;
  
  public static final int ico_biangengjixing = 2131231071;
  
  public static final int ico_bill = 2131231072;
  
  public static final int ico_change = 2131231073;
  
  public static final int ico_check_hide = 2131231074;
  
  public static final int ico_check_show = 2131231075;
  
  public static final int ico_checkbox_high = 2131231076;
  
  public static final int ico_checkbox_high_bohui = 2131231077;
  
  public static final int ico_checkbox_high_gray = 2131231078;
  
  public static final int ico_checkbox_normal = 2131231079;
  
  public static final int ico_checked = 2131231080;
  
  public static final int ico_choice = 2131231081;
  
  public static final int ico_cloesed = 2131231082;
  
  public static final int ico_complete = 2131231083;
  
  public static final int ico_container_task = 2131231084;
  
  public static final int ico_daily = 2131231085;
  
  public static final int ico_delete_rotate = 2131231086;
  
  public static final int ico_down_gray = 2131231087;
  
  public static final int ico_down_solid = 2131231088;
  
  public static final int ico_down_solid_gray = 2131231089;
  
  public static final int ico_down_white = 2131231090;
  
  public static final int ico_eliminate = 2131231091;
  
  public static final int ico_eliminate2 = 2131231092;
  
  public static final int ico_empty = 2131231093;
  
  public static final int ico_export_email = 2131231094;
  
  public static final int ico_finish = 2131231095;
  
  /**
   * ico_fresh_0 and ico_fresh_1 are consecutive, 2131231096 and 2131231097, so here too the digit
   * in the name is the offset from the first id, as with bp0 to bp7.
   */
  public static final int ico_fresh_0 = 2131231096;
  
  public static final int ico_fresh_1 = 2131231097;
  
  public static final int ico_gesture = 2131231098;
  
  public static final int ico_gesture2 = 2131231099;
  
  public static final int ico_goods = 2131231100;
  
  public static final int ico_green_type = 2131231101;
  
  public static final int ico_have_assigned_deploy = 2131231102;
  
  public static final int ico_have_assigned_withdraw = 2131231103;
  
  public static final int ico_high = 2131231104;
  
  public static final int ico_history = 2131231105;
  
  public static final int ico_important = 2131231106;
  
  public static final int ico_infoma = 2131231107;
  
  public static final int ico_ing = 2131231108;
  
  public static final int ico_item_reduce_orange = 2131231109;
  
  public static final int ico_item_top_right = 2131231110;
  
  public static final int ico_item_y = 2131231111;
  
  public static final int ico_item_y_none = 2131231112;
  
  public static final int ico_kong = 2131231113;
  
  public static final int ico_last = 2131231114;
  
  public static final int ico_lastone = 2131231115;
  
  public static final int ico_left_white = 2131231116;
  
  public static final int ico_line_task = 2131231117;
  
  public static final int ico_loading_1 = 2131231118;
  
  /**
   * In ASCII order, ico_loading_10 comes between ico_loading_1 and ico_loading_2, so ids
   * 2131231118, 2131231119 and 2131231120 belong to the names ending 1, 10 and 2. Walking the ids
   * upward from ico_loading_1 therefore yields suffixes 1, 10, 2, 3 and so on up to 9 at
   * 2131231127, not 1 through 10.
   */
  public static final int ico_loading_10 = 2131231119;
  
  public static final int ico_loading_2 = 2131231120;
  
  public static final int ico_loading_3 = 2131231121;
  
  public static final int ico_loading_4 = 2131231122;
  
  public static final int ico_loading_5 = 2131231123;
  
  public static final int ico_loading_6 = 2131231124;
  
  public static final int ico_loading_7 = 2131231125;
  
  public static final int ico_loading_8 = 2131231126;
  
  public static final int ico_loading_9 = 2131231127;
  
  public static final int ico_location_address = 2131231128;
  
  public static final int ico_low = 2131231129;
  
  public static final int ico_machine_gray = 2131231130;
  
  public static final int ico_maintain = 2131231131;
  
  public static final int ico_manage = 2131231132;
  
  public static final int ico_middle = 2131231133;
  
  public static final int ico_more = 2131231134;
  
  public static final int ico_nav_statistics = 2131231135;
  
  public static final int ico_navigate_up = 2131231136;
  
  public static final int ico_navigate_up2 = 2131231137;
  
  public static final int ico_new_home = 2131231138;
  
  public static final int ico_next = 2131231139;
  
  public static final int ico_nextone = 2131231140;
  
  public static final int ico_notify = 2131231141;
  
  public static final int ico_ok_main_item = 2131231142;
  
  public static final int ico_open_or_close_vm_status = 2131231143;
  
  public static final int ico_optimize = 2131231144;
  
  public static final int ico_oval_checked_white_ = 2131231145;
  
  public static final int ico_oval_unchecked_white_ = 2131231146;
  
  public static final int ico_pack_up = 2131231147;
  
  public static final int ico_pen = 2131231148;
  
  public static final int ico_photograph = 2131231149;
  
  public static final int ico_pliers = 2131231150;
  
  public static final int ico_prepare = 2131231151;
  
  public static final int ico_price_config = 2131231152;
  
  public static final int ico_print_count = 2131231153;
  
  public static final int ico_print_price = 2131231154;
  
  public static final int ico_product = 2131231155;
  
  public static final int ico_pulldown_gray = 2131231156;
  
  public static final int ico_push = 2131231157;
  
  public static final int ico_qr_code = 2131231158;
  
  public static final int ico_red_type = 2131231159;
  
  public static final int ico_refresh_2 = 2131231160;
  
  public static final int ico_replenish = 2131231161;
  
  public static final int ico_report = 2131231162;
  
  public static final int ico_report_high = 2131231163;
  
  public static final int ico_right_chengse = 2131231164;
  
  public static final int ico_right_white = 2131231165;
  
  public static final int ico_rubbish = 2131231166;
  
  public static final int ico_search = 2131231167;
  
  public static final int ico_search2 = 2131231168;
  
  public static final int ico_search_gray = 2131231169;
  
  public static final int ico_select = 2131231170;
  
  public static final int ico_selected = 2131231171;
  
  public static final int ico_setting = 2131231172;
  
  public static final int ico_shangpinwaiguancaiji = 2131231173;
  
  public static final int ico_sign = 2131231174;
  
  public static final int ico_sign2 = 2131231175;
  
  public static final int ico_signal_strength = 2131231176;
  
  public static final int ico_single1 = 2131231177;
  
  public static final int ico_single2 = 2131231178;
  
  public static final int ico_special_approval = 2131231179;
  
  public static final int ico_stars = 2131231180;
  
  public static final int ico_stars_empty = 2131231181;
  
  public static final int ico_storehouse = 2131231182;
  
  public static final int ico_switch = 2131231183;
  
  public static final int ico_tanhao = 2131231184;
  
  public static final int ico_task = 2131231185;
  
  public static final int ico_tool = 2131231186;
  
  public static final int ico_tool_data = 2131231187;
  
  public static final int ico_tool_wait_do = 2131231188;
  
  public static final int ico_top = 2131231189;
  
  public static final int ico_top_solid_gray = 2131231190;
  
  public static final int ico_unchecked = 2131231191;
  
  public static final int ico_unchoice = 2131231192;
  
  public static final int ico_vm_address = 2131231193;
  
  public static final int ico_vm_code = 2131231194;
  
  public static final int ico_vm_model = 2131231195;
  
  public static final int ico_vm_search = 2131231196;
  
  public static final int ico_waiguancaiji_bg = 2131231197;
  
  /**
   * ico_wait (2131231198) precedes ico_wait_bill (2131231199) because a name that another name
   * extends always sorts first.
   */
  public static final int ico_wait = 2131231198;
  
  public static final int ico_wait_bill = 2131231199;
  
  public static final int ico_warning = 2131231200;
  
  public static final int ico_write = 2131231201;
  
  public static final int ico_xiala = 2131231202;
  
  /**
   * icon_date comes after every ico_ name because the underscore in ico_ sorts before the n of
   * icon. The ico_ run therefore ends at ico_xiala (2131231202), and icon_date takes the next
   * value, 2131231203.
   */
  public static final int icon_date = 2131231203;
  
  public static final int icon_dot = 2131231204;
  
  public static final int icon_dot_finished = 2131231205;
  
  public static final int icon_dot_unfinished = 2131231206;
  
  public static final int icon_fail = 2131231207;
  
  public static final int icon_ing = 2131231208;
  
  public static final int icon_input_shap = 2131231209;
  
  public static final int icon_line = 2131231210;
  
  public static final int icon_line_step = 2131231211;
  
  public static final int icon_main_search_1 = 2131231212;
  
  public static final int icon_notif_info = 2131231213;
  
  public static final int icon_nowork = 2131231214;
  
  public static final int icon_succ = 2131231215;
  
  public static final int icon_task_info = 2131231216;
  
  public static final int install_complete_ico = 2131231217;
  
  public static final int install_machine_ing = 2131231218;
  
  public static final int install_machine_ing_pic = 2131231219;
  
  public static final int install_machine_suc = 2131231220;
  
  public static final int ioc_orders_cap_return_selector = 2131231221;
  
  public static final int ioc_orders_factor_selector = 2131231222;
  
  public static final int ioc_orders_font_selector = 2131231223;
  
  public static final int ioc_orders_line_selector = 2131231224;
  
  public static final int ioc_orders_ordinary_return_selector = 2131231225;
  
  public static final int ioc_orders_ordinary_selector = 2131231226;
  
  public static final int ioc_orders_worn_return_selector = 2131231227;
  
  public static final int item_bg = 2131231228;
  
  public static final int item_blue = 2131231229;
  
  public static final int item_reasonable_new = 2131231230;
  
  public static final int item_reduce_orange = 2131231231;
  
  public static final int item_vm_code = 2131231232;
  
  public static final int itme_shouqing = 2131231233;
  
  public static final int laba = 2131231234;
  
  public static final int list_item = 2131231235;
  
  public static final int listview_divider_pleft = 2131231236;
  
  public static final int loading = 2131231237;
  
  public static final int loading_circle_shape = 2131231238;
  
  public static final int login_account = 2131231239;
  
  public static final int login_icon = 2131231240;
  
  public static final int login_pass = 2131231241;
  
  public static final int mac_box_ico = 2131231242;
  
  public static final int mac_music_ico = 2131231243;
  
  public static final int mac_vm_ico = 2131231244;
  
  public static final int mac_yz_ico = 2131231245;
  
  public static final int main_tab_bg = 2131231246;
  
  public static final int main_tab_daily_selector = 2131231247;
  
  public static final int main_tab_report_selector = 2131231248;
  
  public static final int main_tab_setting_selector = 2131231249;
  
  public static final int main_tab_tool_selector = 2131231250;
  
  /**
   * Between main_tab_tool_selector (2131231250) and morning (2131231252), the value 2131231251 has
   * no field.
   */
  public static final int morning = 2131231252;
  
  public static final int mtrl_snackbar_background = 2131231253;
  
  public static final int mtrl_tabs_default_indicator = 2131231254;
  
  public static final int my_month_chart = 2131231255;
  
  public static final int mylistview_side_selector = 2131231256;
  
  public static final int navigation_empty_icon = 2131231257;
  
  public static final int net_dialog_car_animation_list = 2131231258;
  
  public static final int new_button_gray_normal = 2131231259;
  
  public static final int new_button_gray_selector = 2131231260;
  
  public static final int new_button_pure_normal = 2131231261;
  
  public static final int new_button_pure_pressed = 2131231262;
  
  /**
   * new_button_pure_selector (2131231263) follows new_button_pure_normal and
   * new_button_pure_pressed because "selector" sorts after both. The three names share an unbroken
   * run of ids.
   */
  public static final int new_button_pure_selector = 2131231263;
  
  public static final int new_button_stoke_normal = 2131231264;
  
  public static final int new_button_stoke_pressed = 2131231265;
  
  public static final int new_button_stoke_selector = 2131231266;
  
  public static final int new_button_stoke_white = 2131231267;
  
  public static final int new_stoke_white = 2131231268;
  
  public static final int normal_bg = 2131231269;
  
  public static final int normal_sale = 2131231270;
  
  public static final int notification_action_background = 2131231271;
  
  /**
   * notification_bg sorts ahead of its longer variants, so it is 2131231272. The variants follow
   * at 2131231273 to 2131231277 in the order low, low_normal, low_pressed, normal, normal_pressed.
   */
  public static final int notification_bg = 2131231272;
  
  public static final int notification_bg_low = 2131231273;
  
  public static final int notification_bg_low_normal = 2131231274;
  
  public static final int notification_bg_low_pressed = 2131231275;
  
  public static final int notification_bg_normal = 2131231276;
  
  public static final int notification_bg_normal_pressed = 2131231277;
  
  public static final int notification_icon_background = 2131231278;
  
  public static final int notification_template_icon_bg = 2131231279;
  
  public static final int notification_template_icon_low_bg = 2131231280;
  
  public static final int notification_tile_bg = 2131231281;
  
  public static final int notify_panel_notification_icon_bg = 2131231282;
  
  public static final int num_bg = 2131231283;
  
  /**
   * num_bg is 2131231283 and order_ordinary_add is 2131231285, so 2131231284 is skipped.
   */
  public static final int order_ordinary_add = 2131231285;
  
  public static final int order_ordinary_edit = 2131231286;
  
  public static final int order_ordinary_kind_del = 2131231287;
  
  public static final int oval_hollow = 2131231288;
  
  public static final int paint = 2131231289;
  
  public static final int photo_2x = 2131231290;
  
  public static final int photo_to_selector = 2131231291;
  
  public static final int pic_add = 2131231292;
  
  public static final int pic_placeholder = 2131231293;
  
  public static final int pic_placeholder1 = 2131231294;
  
  public static final int pic_zhanwei = 2131231295;
  
  public static final int product_nagavi_bg_shape = 2131231296;
  
  public static final int product_nagavi_check_selector = 2131231297;
  
  public static final int progress_car1 = 2131231298;
  
  public static final int progress_car2 = 2131231299;
  
  public static final int progress_dlg_shape = 2131231300;
  
  public static final int pull = 2131231301;
  
  public static final int pull_trangle = 2131231302;
  
  public static final int push = 2131231303;
  
  /**
   * push holds 2131231303 and qr_code_gray holds 2131231305, which skips 2131231304.
   */
  public static final int qr_code_gray = 2131231305;
  
  public static final int rectangle_bg_orange = 2131231306;
  
  public static final int reduce_score_bg = 2131231307;
  
  public static final int remove = 2131231308;
  
  public static final int rep_login_icon = 2131231309;
  
  public static final int repair_acceptance = 2131231310;
  
  public static final int repair_distribut = 2131231311;
  
  public static final int replenish_icon = 2131231312;
  
  public static final int report_check = 2131231313;
  
  public static final int report_head_bg = 2131231314;
  
  public static final int report_head_mid_bg = 2131231315;
  
  public static final int report_normal = 2131231316;
  
  public static final int revoke_finish = 2131231317;
  
  public static final int round = 2131231318;
  
  public static final int round_gray = 2131231319;
  
  public static final int round_gray_stoke = 2131231320;
  
  public static final int round_orange_stoke = 2131231321;
  
  public static final int round_red = 2131231322;
  
  public static final int round_red_bg = 2131231323;
  
  public static final int search_bg = 2131231324;
  
  public static final int search_del = 2131231325;
  
  public static final int search_del_gray = 2131231326;
  
  public static final int search_icon = 2131231327;
  
  /**
   * select_deploy_reason_item (2131231328) and select_deploy_reason_item_selected (2131231329) are
   * adjacent because the second name extends the first. The same prefix rule puts ico_item_y just
   * before ico_item_y_none.
   */
  public static final int select_deploy_reason_item = 2131231328;
  
  public static final int select_deploy_reason_item_selected = 2131231329;
  
  public static final int select_shape = 2131231330;
  
  public static final int selector_complaint_button_border = 2131231331;
  
  public static final int selector_complaint_tab_background = 2131231332;
  
  /**
   * This is the last two-value gap. selector_complaint_tab_background is 2131231332 and
   * selector_grayd8_orange is 2131231335, so neither 2131231333 nor 2131231334 is used.
   */
  public static final int selector_grayd8_orange = 2131231335;
  
  public static final int selector_grayf1_to_orange = 2131231336;
  
  public static final int selector_pickerview_btn = 2131231337;
  
  public static final int setting_check = 2131231338;
  
  public static final int setting_normal = 2131231339;
  
  public static final int shape_border_gray = 2131231340;
  
  public static final int shape_border_gray1_line_color_a = 2131231341;
  
  public static final int shape_border_grayd4 = 2131231342;
  
  public static final int shape_border_orange = 2131231343;
  
  public static final int shape_borderless_grayb0 = 2131231344;
  
  public static final int shape_borderless_orange = 2131231345;
  
  public static final int shape_circle_solid_red = 2131231346;
  
  public static final int shape_dialog_complaint_edittext = 2131231347;
  
  public static final int shape_item_order_ordinary_kind = 2131231348;
  
  public static final int shape_jilian = 2131231349;
  
  public static final int shape_rectangle_solid_ff6 = 2131231350;
  
  public static final int shape_solid_origin = 2131231351;
  
  public static final int shape_solid_red = 2131231352;
  
  /**
   * shape_solid_red is 2131231352 and small_errer_ico is 2131231354. The value between them,
   * 2131231353, is the fourteenth and final number in the range that no field holds.
   */
  public static final int small_errer_ico = 2131231354;
  
  public static final int spec_bottled = 2131231355;
  
  public static final int spec_canned = 2131231356;
  
  public static final int square_orange = 2131231357;
  
  public static final int state_done = 2131231358;
  
  /**
   * The 100 and 300 in these names bear no arithmetic tie to their ids, 2131231359 and 2131231360.
   * Those ids are one apart, like any other sorted neighbours.
   */
  public static final int status_100 = 2131231359;
  
  public static final int status_300 = 2131231360;
  
  public static final int status_fail = 2131231361;
  
  public static final int status_succ = 2131231362;
  
  public static final int stock_lack = 2131231363;
  
  public static final int stock_lack_gray = 2131231364;
  
  public static final int stock_remain_gray = 2131231365;
  
  public static final int stock_remain_orange = 2131231366;
  
  public static final int stock_volume = 2131231367;
  
  public static final int stock_volume_gray = 2131231368;
  
  public static final int stoke_color_a_select = 2131231369;
  
  public static final int stoke_color_a_unselect = 2131231370;
  
  public static final int suspend_sale = 2131231371;
  
  /**
   * Each _gray form sits one above its plain name because it extends that name. This gives
   * 2131231372 and 2131231373 for afternoon, then 2131231374 and 2131231375 for morning.
   */
  public static final int switch_afternoon = 2131231372;
  
  public static final int switch_afternoon_gray = 2131231373;
  
  public static final int switch_morning = 2131231374;
  
  public static final int switch_morning_gray = 2131231375;
  
  public static final int tab_item_bg_selected = 2131231376;
  
  public static final int tab_item_bg_unselected = 2131231377;
  
  /**
   * tabs_1, tabs_2 and tabs_3 take the unbroken run 2131231378 to 2131231380. With single-digit
   * suffixes, ASCII order and numeric order agree, unlike in the ico_loading set.
   */
  public static final int tabs_1 = 2131231378;
  
  public static final int tabs_2 = 2131231379;
  
  public static final int tabs_3 = 2131231380;
  
  public static final int tag_pass = 2131231381;
  
  public static final int tag_reject = 2131231382;
  
  public static final int task_lock_ico = 2131231383;
  
  public static final int tbox_change = 2131231384;
  
  public static final int tbox_histroy = 2131231385;
  
  public static final int tbox_maint = 2131231386;
  
  public static final int tbox_money = 2131231387;
  
  public static final int tbox_notifi = 2131231388;
  
  public static final int tbox_task = 2131231389;
  
  public static final int tbox_warn = 2131231390;
  
  public static final int text_shape = 2131231391;
  
  public static final int text_shape1 = 2131231392;
  
  public static final int text_shape2 = 2131231393;
  
  public static final int title_triangle = 2131231394;
  
  public static final int toast_bg = 2131231395;
  
  public static final int tool_face_setting = 2131231396;
  
  public static final int tools_check = 2131231397;
  
  public static final int tools_normal = 2131231398;
  
  public static final int tooltip_frame_dark = 2131231399;
  
  public static final int tooltip_frame_light = 2131231400;
  
  public static final int type_last_print_failed = 2131231401;
  
  public static final int type_new = 2131231402;
  
  public static final int type_price_change = 2131231403;
  
  public static final int type_price_guoqi = 2131231404;
  
  public static final int upload_white_icon = 2131231405;
  
  public static final int user_icon = 2131231406;
  
  /**
   * vm_check_selector (2131231407) precedes vm_checked (2131231408) because the underscore after
   * "check" sorts before the letter e.
   */
  public static final int vm_check_selector = 2131231407;
  
  public static final int vm_checked = 2131231408;
  
  public static final int vm_error = 2131231409;
  
  public static final int vm_gou_tong = 2131231410;
  
  public static final int vm_loss_money = 2131231411;
  
  public static final int vm_loss_product = 2131231412;
  
  public static final int vm_offline = 2131231413;
  
  public static final int vm_product = 2131231414;
  
  public static final int wait_assign_revoke_big_ico = 2131231415;
  
  public static final int wait_assign_task_big_ico = 2131231416;
  
  public static final int wait_change_vm_manager = 2131231417;
  
  public static final int wait_check_task_big_ico = 2131231418;
  
  public static final int wait_insatll = 2131231419;
  
  public static final int wait_revoke = 2131231420;
  
  public static final int warning_tip_ico = 2131231421;
  
  public static final int white_selector = 2131231422;
  
  public static final int xiala_xin = 2131231423;
  
  /**
   * The last and largest value, 2131231424, is 16252223 below Integer.MAX_VALUE (2147483647).
   * Every field is therefore a positive int, and a check such as id > 0 holds for all of them.
   */
  public static final int yesterday = 2131231424;
  
  /**
   * This private, empty constructor is the only one declared, which stops the compiler from adding
   * a public default constructor. Nothing inside the class calls it, so no instance exists unless
   * one is made through reflection.
   */
  private R$drawable() {}
}
