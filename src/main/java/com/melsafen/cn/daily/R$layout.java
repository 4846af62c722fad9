/*
 * Holds a fixed table that maps layout names to int values: 375 public static final int fields on
 * a final class that code outside it cannot instantiate. The fields are its only data and cannot
 * change at run time, so there is no shared mutable state and no call order to respect. Values
 * rise strictly from 2131492864 on the first field to 2131493428 on the last, which makes every
 * value distinct. They leave gaps, though, so a value plus one does not reliably name the next
 * field. Because each field is a compile-time constant, code that reads one gets the number copied
 * into its own compiled form.
 */
package com.melsafen.cn.daily;

/**
 * Being final, the class cannot be subclassed; its fields are reached as R$layout.name. The dollar
 * sign is legal in a Java identifier, and it gives this top-level class the class file name
 * R$layout.class, the same name a nested class layout inside a class R in this package would get,
 * so the two could not sit side by side in one output directory.
 */
public final class R$layout {
	/**
	 * This is the lowest value in the table. Names that start with two underscores come before
	 * abc_ because the underscore character (code 95) sorts below lowercase a (97). The values
	 * follow that same order: the nine __picker_ fields take 2131492864 through 2131492872, one
	 * apart.
	 */
	public static final int __picker_activity_photo_pager = 2131492864;
	public static final int __picker_activity_photo_picker = 2131492865;
	public static final int __picker_fragment_photo_picker = 2131492866;
	public static final int __picker_item_directory = 2131492867;
	public static final int __picker_item_photo = 2131492868;
	public static final int __picker_picker_fragment_image_pager = 2131492869;
	public static final int __picker_picker_item_pager = 2131492870;
	public static final int __picker_simple_item_photo = 2131492871;
	public static final int __picker_toolbar = 2131492872;
	/**
	 * The 28 abc_ fields run without a break from 2131492873 to 2131492900, one value per name. A
	 * name added inside this run would need a value no other field holds. Two fields with the same
	 * value cannot both be case labels in one switch, because the compiler rejects that as a
	 * duplicate label.
	 */
	public static final int abc_action_bar_title_item = 2131492873;
	public static final int abc_action_bar_up_container = 2131492874;
	public static final int abc_action_menu_item_layout = 2131492875;
	public static final int abc_action_menu_layout = 2131492876;
	public static final int abc_action_mode_bar = 2131492877;
	public static final int abc_action_mode_close_item_material = 2131492878;
	public static final int abc_activity_chooser_view = 2131492879;
	public static final int abc_activity_chooser_view_list_item = 2131492880;
	public static final int abc_alert_dialog_button_bar_material = 2131492881;
	public static final int abc_alert_dialog_material = 2131492882;
	public static final int abc_alert_dialog_title_material = 2131492883;
	public static final int abc_cascading_menu_item_layout = 2131492884;
	public static final int abc_dialog_title_material = 2131492885;
	public static final int abc_expanded_menu_layout = 2131492886;
	public static final int abc_list_menu_item_checkbox = 2131492887;
	public static final int abc_list_menu_item_icon = 2131492888;
	public static final int abc_list_menu_item_layout = 2131492889;
	public static final int abc_list_menu_item_radio = 2131492890;
	public static final int abc_popup_menu_header_item_layout = 2131492891;
	public static final int abc_popup_menu_item_layout = 2131492892;
	public static final int abc_screen_content_include = 2131492893;
	public static final int abc_screen_simple = 2131492894;
	public static final int abc_screen_simple_overlay_action_mode = 2131492895;
	public static final int abc_screen_toolbar = 2131492896;
	public static final int abc_search_dropdown_item_icons_2line = 2131492897;
	public static final int abc_search_view = 2131492898;
	public static final int abc_select_dialog_material = 2131492899;
	public static final int abc_tooltip = 2131492900;
	/**
	 * After abc_tooltip at 2131492900 the next value is 2131492904, so no field here holds
	 * 2131492901 through 2131492903. Code that walks the range by adding one, or that infers a
	 * name from a neighbouring number, would land on values this table does not define.
	 */
	public static final int activity_already_change_manager = 2131492904;
	public static final int activity_already_confirm_order_list_operator = 2131492905;
	public static final int activity_begin_lay_cup = 2131492906;
	public static final int activity_begin_lay_machine = 2131492907;
	public static final int activity_best_sale_goods = 2131492908;
	/**
	 * A single value is skipped here: 2131492909 lies between activity_best_sale_goods
	 * (2131492908) and this field (2131492910). To keep the column strictly rising, a new field
	 * sorted into this spot could only take 2131492909.
	 */
	public static final int activity_change_machine_temperature = 2131492910;
	public static final int activity_change_vm_detail = 2131492911;
	public static final int activity_change_vm_more_detail_layout = 2131492912;
	public static final int activity_change_vm_wait = 2131492913;
	public static final int activity_channel_adjust = 2131492914;
	public static final int activity_channel_adjust_details = 2131492915;
	public static final int activity_channel_config_of_bin_xiang = 2131492916;
	public static final int activity_completed_change_vm_operator = 2131492917;
	public static final int activity_completed_laymachine = 2131492918;
	public static final int activity_config_box_id = 2131492919;
	public static final int activity_config_channel_info = 2131492920;
	/**
	 * 2131492921 goes unused between activity_config_channel_info and activity_container_stock.
	 * Each value is a plain int literal rather than an expression, so moving a field or retyping
	 * its number changes only that field; no other field here is computed from it.
	 */
	public static final int activity_container_stock = 2131492922;
	public static final int activity_container_stock_commit = 2131492923;
	/**
	 * Two values, 2131492924 and 2131492925, are skipped before activity_cscommit_search. Because
	 * these fields are compile-time constants, a class compiled against an older number keeps that
	 * number until it is recompiled. Renumbering a field here without rebuilding its readers
	 * therefore leaves them out of step.
	 */
	public static final int activity_cscommit_search = 2131492926;
	public static final int activity_custom_scanner = 2131492927;
	public static final int activity_daily_search_vm = 2131492928;
	public static final int activity_daily_search_vm_2 = 2131492929;
	/**
	 * 2131492930 and 2131492931 are skipped here. Every value in the table is positive and well
	 * below Integer.MAX_VALUE (2147483647). The top value, 2131493428, leaves 15990219 of
	 * headroom, so an int holds all of them without overflow, and none of them is zero or
	 * negative.
	 */
	public static final int activity_dialog = 2131492932;
	public static final int activity_dialog_close = 2131492933;
	public static final int activity_display_template = 2131492934;
	public static final int activity_distribut_lay_vm_task = 2131492935;
	public static final int activity_dploy_replenishment = 2131492936;
	public static final int activity_execute_change_vm_operator = 2131492937;
	public static final int activity_execute_maintain = 2131492938;
	public static final int activity_fault_backstage = 2131492940;
	public static final int activity_fault_data_search = 2131492941;
	/**
	 * The values 2131492942 through 2131492944 go unused between activity_fault_data_search at
	 * 2131492941 and activity_goods_optimize at 2131492945. The distance between two values
	 * therefore says nothing about how many names sit between them.
	 */
	public static final int activity_goods_optimize = 2131492945;
	public static final int activity_group_detils = 2131492946;
	public static final int activity_group_manage = 2131492947;
	public static final int activity_group_manage_edit = 2131492948;
	public static final int activity_icebox_change_status = 2131492949;
	public static final int activity_icebox_restart_record = 2131492950;
	public static final int activity_input_serial_number = 2131492951;
	public static final int activity_lay_revoke = 2131492953;
	public static final int activity_lay_revoke_mger = 2131492954;
	public static final int activity_lay_vm_emp_detail = 2131492955;
	public static final int activity_laymachine_completed = 2131492956;
	public static final int activity_laymachine_details = 2131492957;
	public static final int activity_line_task = 2131492958;
	public static final int activity_machine_malfunction = 2131492959;
	public static final int activity_machine_point = 2131492960;
	public static final int activity_machine_stock = 2131492961;
	/**
	 * 2131492962 and 2131492963 are skipped before activity_new_build. Every field is static, so
	 * reading one needs no instance. Each is also a constant expression, so reading it does not by
	 * itself trigger initialization of this class.
	 */
	public static final int activity_new_build = 2131492964;
	public static final int activity_order_detail = 2131492965;
	public static final int activity_order_detail_today = 2131492966;
	public static final int activity_order_history = 2131492967;
	public static final int activity_out_of_stock_task = 2131492968;
	public static final int activity_point_list_page = 2131492970;
	public static final int activity_point_position_main_page = 2131492971;
	public static final int activity_processing_repair_item = 2131492973;
	public static final int activity_product_rotate_task = 2131492974;
	public static final int activity_query_stock = 2131492976;
	public static final int activity_repair = 2131492977;
	public static final int activity_repair_category = 2131492978;
	public static final int activity_repair_order_submit = 2131492979;
	public static final int activity_report_repair_details = 2131492980;
	public static final int activity_revoke_vm_detail = 2131492984;
	public static final int activity_see_pics_of_binxiang = 2131492987;
	public static final int activity_select_inspector = 2131492988;
	public static final int activity_signal_speed = 2131492992;
	public static final int activity_task_statistics = 2131492996;
	public static final int activity_task_statistics_revoke = 2131492997;
	/**
	 * 2131492998 and 2131492999 are skipped. From here to activity_wait_revoke_vm at 2131493013
	 * the values run unbroken, with fourteen fields on fourteen consecutive numbers, before
	 * 2131493014 is skipped.
	 */
	public static final int activity_unsalable_goods = 2131493000;
	public static final int activity_verify_task_detail = 2131493001;
	public static final int activity_vm_config_binxiang = 2131493002;
	public static final int activity_vm_task = 2131493003;
	public static final int activity_wait_change_vm_detail_operator = 2131493004;
	public static final int activity_wait_change_vm_task_operator = 2131493005;
	public static final int activity_wait_confirm_order = 2131493006;
	public static final int activity_wait_confirm_order_details = 2131493007;
	public static final int activity_wait_confirm_order_list_operator = 2131493008;
	public static final int activity_wait_confirm_work_order_fee = 2131493009;
	public static final int activity_wait_distribution = 2131493010;
	public static final int activity_wait_lay_machine_task = 2131493011;
	public static final int activity_wait_lay_machine_task_detail = 2131493012;
	public static final int activity_wait_revoke_vm = 2131493013;
	public static final int activity_web_view_core = 2131493015;
	public static final int add_photo_item = 2131493016;
	public static final int already_confirm_order_item = 2131493018;
	public static final int already_examine_order_item = 2131493019;
	public static final int already_examine_order_list_manager = 2131493020;
	public static final int barcode_skip = 2131493021;
	public static final int base_dlg = 2131493023;
	public static final int begin_lay_cup_layout = 2131493024;
	public static final int begin_laymachie_layout = 2131493025;
	public static final int best_sale_goods_item = 2131493026;
	public static final int bingxiang_item_layout2 = 2131493027;
	public static final int bottom_dlg_list = 2131493028;
	public static final int bottom_dlg_list_item = 2131493029;
	public static final int brvah_quick_view_load_more = 2131493030;
	/**
	 * Eight values, 2131493031 through 2131493038, are unused: brvah_quick_view_load_more ends at
	 * 2131493030 and channel starts at 2131493039.
	 */
	public static final int channel = 2131493039;
	public static final int channel_adjust_detail_fragment = 2131493042;
	public static final int channel_adjust_detail_group = 2131493043;
	public static final int channel_adjust_detail_item = 2131493044;
	public static final int channel_adjust_item_2 = 2131493047;
	public static final int channel_adjust_list_item = 2131493048;
	public static final int channel_config_binxiang_item_layout = 2131493049;
	public static final int channel_dialog = 2131493050;
	public static final int channel_dialog_item = 2131493051;
	public static final int channel_search_product_item = 2131493052;
	public static final int choice_line_item_layout = 2131493053;
	public static final int choice_lines_pop = 2131493054;
	public static final int comm_ui_tablayout = 2131493055;
	/**
	 * 2131493056 through 2131493058 are skipped ahead of the three config_box_id_ fields. Those
	 * fields then take 2131493059, 2131493060 and 2131493061, in the same order as their names.
	 */
	public static final int config_box_id_binding = 2131493059;
	public static final int config_box_id_binding_queren = 2131493060;
	public static final int config_box_id_unbinding = 2131493061;
	public static final int confirm_verify_item = 2131493062;
	public static final int confirm_verify_item_img = 2131493063;
	/**
	 * 2131493064 is unused just before this field. From content_report_repair_details at
	 * 2131493065 to design_text_input_password_icon at 2131493101, 37 fields sit on 37 consecutive
	 * values, the longest unbroken run in the table.
	 */
	public static final int content_report_repair_details = 2131493065;
	public static final int core_add_photo_item = 2131493066;
	public static final int core_photo_item_publish = 2131493067;
	public static final int core_take_photo_item = 2131493068;
	public static final int cover_processing_view = 2131493069;
	public static final int cover_repair_view = 2131493070;
	public static final int custom_barcode_scanner = 2131493071;
	public static final int custom_dialog = 2131493072;
	public static final int daily_footer = 2131493073;
	public static final int daily_header_view = 2131493074;
	public static final int daily_header_view_new = 2131493075;
	public static final int daily_list_child_item1 = 2131493076;
	public static final int daily_list_child_item2 = 2131493077;
	public static final int daily_list_empty = 2131493078;
	public static final int daily_list_group_item = 2131493079;
	public static final int daily_main_layout = 2131493080;
	public static final int daily_main_layout_new = 2131493081;
	public static final int daily_main_list_item_layout = 2131493082;
	public static final int daily_repair_fragment_layout = 2131493083;
	public static final int daily_replenishment_tabs_layout = 2131493084;
	public static final int daily_report_item = 2131493085;
	public static final int daily_task_item = 2131493086;
	public static final int deploy_reason_item = 2131493087;
	/**
	 * The fourteen design_ fields run from 2131493088 to 2131493101 without a break. Inside this
	 * run, the difference between two values equals how many fields apart they are:
	 * design_navigation_menu (2131493099) minus design_bottom_navigation_item (2131493088) is 11.
	 * That arithmetic only holds inside unbroken runs like this one.
	 */
	public static final int design_bottom_navigation_item = 2131493088;
	public static final int design_bottom_sheet_dialog = 2131493089;
	public static final int design_layout_snackbar = 2131493090;
	public static final int design_layout_snackbar_include = 2131493091;
	public static final int design_layout_tab_icon = 2131493092;
	public static final int design_layout_tab_text = 2131493093;
	public static final int design_menu_item_action_area = 2131493094;
	public static final int design_navigation_item = 2131493095;
	public static final int design_navigation_item_header = 2131493096;
	public static final int design_navigation_item_separator = 2131493097;
	public static final int design_navigation_item_subheader = 2131493098;
	public static final int design_navigation_menu = 2131493099;
	public static final int design_navigation_menu_item = 2131493100;
	public static final int design_text_input_password_icon = 2131493101;
	/**
	 * 2131493102 and 2131493103 are skipped between design_text_input_password_icon and
	 * dialog_adapter_msg_view.
	 */
	public static final int dialog_adapter_msg_view = 2131493104;
	public static final int dialog_bottom_fixed_list = 2131493105;
	public static final int dialog_channel_product_info_layout = 2131493106;
	public static final int dialog_channel_setting_layout = 2131493107;
	public static final int dialog_edit_count_layout = 2131493108;
	public static final int dialog_image = 2131493112;
	public static final int dialog_list = 2131493113;
	public static final int dialog_msg = 2131493114;
	public static final int dialog_msg_board_layout = 2131493115;
	public static final int dialog_notice = 2131493116;
	public static final int dialog_pick = 2131493118;
	public static final int dialog_progress = 2131493119;
	/**
	 * 2131493120 is unused between dialog_progress and divider_h10. From divider_h10 the values
	 * then climb without a break to execute_maintain_layout at 2131493129.
	 */
	public static final int divider_h10 = 2131493121;
	public static final int dlg_layout_img_core = 2131493122;
	public static final int dlg_layout_img_core_test = 2131493123;
	public static final int dlg_list_layout = 2131493124;
	public static final int dlg_listview_layout = 2131493125;
	public static final int dlg_listview_search_layout = 2131493126;
	public static final int empty_view_of_list = 2131493127;
	public static final int enter_sequ_num_layout = 2131493128;
	public static final int execute_maintain_layout = 2131493129;
	public static final int flext_item_layout = 2131493131;
	public static final int footer_no_more_layout = 2131493132;
	public static final int fragment_channel_detail = 2131493134;
	public static final int fragment_cscommit_list = 2131493136;
	public static final int fragment_daily_content_list = 2131493137;
	public static final int fragment_fault_backstage_tabs = 2131493138;
	public static final int fragment_point_group_list_page = 2131493140;
	public static final int fragment_set_point_group = 2131493142;
	public static final int group_details_item = 2131493145;
	public static final int head_name_layout = 2131493146;
	public static final int history_invoice_layout = 2131493147;
	public static final int history_invoice_list_item = 2131493148;
	public static final int include_pickerview_topbar = 2131493149;
	public static final int invoice_history_detail = 2131493150;
	public static final int item_add_photo = 2131493151;
	public static final int item_add_photo_core = 2131493152;
	public static final int item_add_product = 2131493153;
	public static final int item_channel_adjust_progress = 2131493155;
	public static final int item_config_channel_info = 2131493159;
	public static final int item_container_stock_line = 2131493160;
	public static final int item_container_stock_machine = 2131493161;
	public static final int item_cscommit_list = 2131493164;
	public static final int item_edit = 2131493166;
	public static final int item_fault_back = 2131493169;
	public static final int item_group_manage_edit_group = 2131493170;
	public static final int item_group_manage_edit_machine = 2131493171;
	public static final int item_group_manage_group = 2131493172;
	public static final int item_group_manage_machine = 2131493173;
	public static final int item_icebox_restart_record = 2131493174;
	public static final int item_icebox_restart_record_footer = 2131493175;
	public static final int item_inspector_layout = 2131493176;
	public static final int item_linear = 2131493177;
	public static final int item_machine_stock = 2131493179;
	public static final int item_make_photo = 2131493180;
	public static final int item_my_line = 2131493181;
	public static final int item_name_layout = 2131493182;
	public static final int item_order_detail = 2131493183;
	public static final int item_order_detail_today = 2131493184;
	public static final int item_photo = 2131493188;
	public static final int item_remark = 2131493191;
	public static final int item_repair_layout = 2131493193;
	public static final int item_search_tag = 2131493194;
	public static final int item_select = 2131493195;
	public static final int item_single_list_dlg = 2131493196;
	public static final int item_title = 2131493197;
	public static final int lay_vm_deital_holder_layout = 2131493200;
	public static final int lay_vm_detail_photos = 2131493201;
	public static final int lay_vm_detail_share_one = 2131493202;
	public static final int layout_basepickerview = 2131493203;
	public static final int layvm_detail_more = 2131493204;
	public static final int layvm_scene_hoder_layout = 2131493205;
	public static final int leaving_msg_edi_layout = 2131493206;
	public static final int line_task_item = 2131493208;
	public static final int list_child_channel_volume = 2131493209;
	public static final int listview_item = 2131493210;
	/**
	 * Eleven values, 2131493211 through 2131493221, lie between listview_item and
	 * maintain_guide_change_new_vm. Looking up any number in that range against this table finds
	 * no field.
	 */
	public static final int maintain_guide_change_new_vm = 2131493222;
	public static final int maintain_guide_change_vm = 2131493223;
	public static final int maintain_guide_reset_vmc = 2131493225;
	public static final int maintain_list_item_layout = 2131493226;
	/**
	 * Eleven more values, 2131493227 through 2131493237, are skipped before mtrl_layout_snackbar.
	 * A single skip, 2131493240, follows mtrl_layout_snackbar_include.
	 */
	public static final int mtrl_layout_snackbar = 2131493238;
	public static final int mtrl_layout_snackbar_include = 2131493239;
	public static final int new_channel_item = 2131493241;
	public static final int new_choose_item = 2131493242;
	public static final int new_daily_report = 2131493243;
	public static final int new_dialog_progress = 2131493246;
	public static final int new_divider_layout = 2131493247;
	public static final int new_invoice_pick_vm = 2131493248;
	public static final int new_line_layout = 2131493251;
	public static final int new_line_layout_2 = 2131493252;
	public static final int new_out_of_stock_content = 2131493254;
	public static final int new_spinner_layout = 2131493255;
	public static final int next_day_invoice_header = 2131493259;
	public static final int next_day_invoice_layout = 2131493260;
	/**
	 * notification_action and notification_action_tombstone take 2131493262 and 2131493263. Then
	 * 2131493264 through 2131493267 are skipped before notification_media_action at 2131493268,
	 * and from there the values run unbroken to 2131493280.
	 */
	public static final int notification_action = 2131493262;
	public static final int notification_action_tombstone = 2131493263;
	public static final int notification_media_action = 2131493268;
	public static final int notification_media_cancel_action = 2131493269;
	public static final int notification_template_big_media = 2131493270;
	public static final int notification_template_big_media_custom = 2131493271;
	public static final int notification_template_big_media_narrow = 2131493272;
	public static final int notification_template_big_media_narrow_custom = 2131493273;
	public static final int notification_template_custom_big = 2131493274;
	public static final int notification_template_icon_group = 2131493275;
	public static final int notification_template_lines_media = 2131493276;
	public static final int notification_template_media = 2131493277;
	public static final int notification_template_media_custom = 2131493278;
	public static final int notification_template_part_chronometer = 2131493279;
	public static final int notification_template_part_time = 2131493280;
	/**
	 * Twelve values, 2131493281 through 2131493292, are skipped before operate_report_fragment,
	 * and three more, 2131493294 through 2131493296, before out_of_stock. From out_of_stock the
	 * values climb to 2131493315, skip 2131493316, and resume at pro_out_of_stock_item.
	 */
	public static final int operate_report_fragment = 2131493293;
	public static final int out_of_stock = 2131493297;
	public static final int out_stock_view_pager = 2131493298;
	public static final int out_tab_item_layout = 2131493299;
	public static final int pic_of_binxiang_item_layouut = 2131493300;
	public static final int pic_of_binxiang_item_layouut_head = 2131493301;
	public static final int pick_spec = 2131493302;
	public static final int pick_spec_item = 2131493303;
	public static final int picker_bill = 2131493304;
	public static final int picker_view_daily = 2131493305;
	public static final int pickerview_options = 2131493306;
	public static final int pickerview_time = 2131493307;
	public static final int point_content_item = 2131493308;
	public static final int point_group_item = 2131493309;
	public static final int point_list_item = 2131493310;
	public static final int point_list_line_item = 2131493311;
	public static final int pro_gride_item_layout = 2131493312;
	public static final int pro_item_layout = 2131493313;
	public static final int pro_item_layout_top = 2131493314;
	public static final int pro_layer_item_layout = 2131493315;
	public static final int pro_out_of_stock_item = 2131493317;
	public static final int processing_repair_category_item_layout = 2131493318;
	public static final int processing_repair_item_layout = 2131493319;
	public static final int product_rotate_item = 2131493320;
	public static final int progress_item = 2131493321;
	public static final int public_layout_goods_optimiza = 2131493322;
	public static final int question_item = 2131493323;
	public static final int recyclerview_layout = 2131493328;
	public static final int repair_add_msg_item = 2131493329;
	public static final int repair_desc_sheet_layout = 2131493330;
	public static final int repair_filter_layout = 2131493331;
	public static final int repair_list_layout = 2131493333;
	public static final int repair_solution_option_item = 2131493334;
	public static final int repair_tab_item_layout = 2131493335;
	public static final int repair_tab_viewpager_layout = 2131493336;
	public static final int report_repair_detail_category_item_layout = 2131493348;
	public static final int report_repair_details_msg_item_layout = 2131493349;
	public static final int report_repair_list_layout = 2131493350;
	/**
	 * Seventeen values, 2131493351 through 2131493367, are skipped between
	 * report_repair_list_layout and revoke_vm_detail_holder_layout. This is the widest gap in the
	 * table.
	 */
	public static final int revoke_vm_detail_holder_layout = 2131493368;
	public static final int revoke_vm_detail_holder_mger_layout = 2131493369;
	public static final int revoke_vm_mger_item = 2131493370;
	public static final int revoke_vm_task_item = 2131493371;
	public static final int revoke_vm_task_item_changvm = 2131493372;
	public static final int save_serialno_cup_layout = 2131493373;
	public static final int search_editext_layout = 2131493374;
	public static final int select_dialog_item_material = 2131493376;
	public static final int select_dialog_multichoice_material = 2131493377;
	public static final int select_dialog_singlechoice_material = 2131493378;
	public static final int slide_layout = 2131493383;
	public static final int srl_classics_footer = 2131493384;
	public static final int srl_classics_header = 2131493385;
	public static final int support_simple_spinner_dropdown_item = 2131493389;
	public static final int tab_item_container_stock_commit = 2131493390;
	public static final int task_info_item = 2131493392;
	public static final int toast_custom = 2131493393;
	public static final int trainee_layout = 2131493395;
	public static final int unsalable_goods_item = 2131493396;
	/**
	 * The twenty fields from vm_adjust_common_title to wait_verify_tasks_layout run unbroken from
	 * 2131493398 to 2131493417.
	 */
	public static final int vm_adjust_common_title = 2131493398;
	public static final int vm_channel_adjust_commit_confirm = 2131493399;
	public static final int vm_channel_adjust_info = 2131493400;
	public static final int vm_channel_adjust_preview = 2131493401;
	public static final int vm_channel_adjust_process = 2131493402;
	public static final int vm_channel_config = 2131493403;
	public static final int vm_channel_config_item = 2131493404;
	public static final int vm_channel_config_proitem = 2131493405;
	public static final int vm_channel_search_product = 2131493406;
	public static final int vm_channel_search_product2 = 2131493407;
	public static final int vm_list_adapter_expand_item = 2131493408;
	public static final int wait_beassigned_task_one_detail_ = 2131493409;
	public static final int wait_change_vm_task_detail_view = 2131493410;
	public static final int wait_confirm_order_item = 2131493411;
	public static final int wait_distribut_machine_item = 2131493412;
	public static final int wait_examine_order_item = 2131493413;
	public static final int wait_lay_vm_task_one_detal_subs_ = 2131493414;
	public static final int wait_laymachine_task_item = 2131493415;
	public static final int wait_verify_task_item = 2131493416;
	public static final int wait_verify_tasks_layout = 2131493417;
	/**
	 * Nine values, 2131493418 through 2131493426, are skipped before the two zxing_ fields.
	 * zxing_capture at 2131493428 holds the highest value. Since 2131493428 minus 2131492864 is
	 * 564, there are 565 possible values from first to last; the 375 fields use 375 of them and
	 * 190 go unused.
	 */
	public static final int zxing_barcode_scanner = 2131493427;
	public static final int zxing_capture = 2131493428;

	/**
	 * This private, empty constructor is the class's only constructor, so Java adds no default
	 * public one and code outside the class cannot write new R$layout(). The table is therefore
	 * reached only through its static fields.
	 */
	private R$layout() {}
}
