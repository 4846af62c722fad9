/*
 * Holds a flat table of named integer constants, one per layout entry, in the shape of a generated
 * Android resource table; callers only read the static fields and no code here runs. Each value is
 * a compile-time constant, so javac copies the number into every class that uses it. Changing a
 * value here therefore reaches only the classes compiled again against this one.
 */
package com.melsafen.cn.tools;

/**
 * Declared final so it cannot be subclassed; it serves purely as a namespace for the static fields
 * below.
 */
public final class R$layout {
    /**
     * Names are sorted alphabetically and the values rise in that same order, starting at
     * 2131492864; this first run steps by exactly one per field, up to 2131492872 for the toolbar
     * entry.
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
     * The count carries straight on from the previous run: 2131492872 plus one gives 2131492873,
     * and it stays unbroken through the tooltip entry at 2131492900.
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
     * Here the sequence jumps from 2131492900 to 2131492927, a difference of 27, so values are not
     * contiguous across the class; code must use the named fields and never derive one ID from
     * another by adding an offset.
     */
    public static final int activity_custom_scanner = 2131492927;
    /**
     * Neighbouring names need not have neighbouring values: 2131492932 here is five above the line
     * before, while the close variant on the next line is just one higher.
     */
    public static final int activity_dialog = 2131492932;
    public static final int activity_dialog_close = 2131492933;
    public static final int activity_tool = 2131492998;
    public static final int activity_web_view_core = 2131493015;
    public static final int base_dlg = 2131493023;
    public static final int best_sale_goods_item = 2131493026;
    public static final int bingxiang_item_layout2 = 2131493027;
    public static final int bottom_dlg_list = 2131493028;
    public static final int bottom_dlg_list_item = 2131493029;
    public static final int brvah_quick_view_load_more = 2131493030;
    public static final int channel_dialog = 2131493050;
    public static final int choice_line_item_layout = 2131493053;
    public static final int choice_lines_pop = 2131493054;
    public static final int comm_ui_tablayout = 2131493055;
    public static final int core_add_photo_item = 2131493066;
    public static final int core_photo_item_publish = 2131493067;
    public static final int core_take_photo_item = 2131493068;
    public static final int custom_barcode_scanner = 2131493071;
    public static final int custom_dialog = 2131493072;
    /**
     * The fields from here through the password icon entry form another unbroken run, 2131493088
     * to 2131493101, fourteen values for fourteen names.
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
    public static final int dialog_adapter_msg_view = 2131493104;
    public static final int dialog_bottom_fixed_list = 2131493105;
    public static final int dialog_channel_product_info_layout = 2131493106;
    public static final int dialog_channel_setting_layout = 2131493107;
    public static final int dialog_image = 2131493112;
    public static final int dialog_list = 2131493113;
    public static final int dialog_msg = 2131493114;
    public static final int dialog_msg_board_layout = 2131493115;
    public static final int dialog_notice = 2131493116;
    public static final int dialog_pick = 2131493118;
    public static final int dialog_progress = 2131493119;
    /**
     * These two entries differ only by the _test suffix and hold adjacent values, 2131493122 and
     * 2131493123; they are separate constants, so one name never resolves to the other's number.
     */
    public static final int dlg_layout_img_core = 2131493122;
    public static final int dlg_layout_img_core_test = 2131493123;
    public static final int dlg_list_layout = 2131493124;
    public static final int flext_item_layout = 2131493131;
    public static final int include_pickerview_topbar = 2131493149;
    public static final int item_add_photo_core = 2131493152;
    public static final int item_edit = 2131493166;
    public static final int item_linear = 2131493177;
    public static final int item_make_photo = 2131493180;
    public static final int item_my_line = 2131493181;
    public static final int item_photo = 2131493188;
    public static final int item_remark = 2131493191;
    public static final int item_select = 2131493195;
    public static final int item_title = 2131493197;
    public static final int layout_basepickerview = 2131493203;
    public static final int leaving_msg_edi_layout = 2131493206;
    public static final int line_task_item = 2131493208;
    public static final int listview_item = 2131493210;
    public static final int maintain_guide_change_new_vm = 2131493222;
    public static final int maintain_guide_change_vm = 2131493223;
    /**
     * The step here is two, from 2131493223 to 2131493225, so tools or tests should not assume
     * that neighbouring fields differ by one.
     */
    public static final int maintain_guide_reset_vmc = 2131493225;
    public static final int mtrl_layout_snackbar = 2131493238;
    public static final int mtrl_layout_snackbar_include = 2131493239;
    public static final int new_dialog_progress = 2131493246;
    public static final int new_line_layout = 2131493251;
    public static final int new_line_layout_2 = 2131493252;
    public static final int new_spinner_layout = 2131493255;
    /**
     * The fifteen notification fields run from 2131493262 to 2131493280, unbroken except for a
     * jump of five after the tombstone action, from 2131493263 to 2131493268.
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
     * Renaming any field breaks source that refers to it by name, while classes already compiled
     * keep the inlined number and are unaffected until rebuilt.
     */
    public static final int pic_of_binxiang_item_layouut = 2131493300;
    public static final int pic_of_binxiang_item_layouut_head = 2131493301;
    public static final int picker_bill = 2131493304;
    public static final int pickerview_options = 2131493306;
    public static final int pickerview_time = 2131493307;
    public static final int question_item = 2131493323;
    /**
     * From 2131493323 on the line before, the values jump to 2131493374, a gap of 51 and the
     * largest between neighbouring fields in this class.
     */
    public static final int search_editext_layout = 2131493374;
    public static final int select_dialog_item_material = 2131493376;
    public static final int select_dialog_multichoice_material = 2131493377;
    public static final int select_dialog_singlechoice_material = 2131493378;
    public static final int slide_layout = 2131493383;
    public static final int srl_classics_footer = 2131493384;
    public static final int srl_classics_header = 2131493385;
    public static final int support_simple_spinner_dropdown_item = 2131493389;
    public static final int task_info_item = 2131493392;
    public static final int toast_custom = 2131493393;
    public static final int tool_item_layout = 2131493394;
    public static final int unsalable_goods_item = 2131493396;
    /**
     * The last two fields hold the highest values, 2131493427 and 2131493428. Every value in the
     * class lies between 2131492864 and 2131493428, and no two are equal.
     */
    public static final int zxing_barcode_scanner = 2131493427;
    public static final int zxing_capture = 2131493428;

    /**
     * The private constructor blocks instantiation, so the class is only read through its static
     * fields.
     */
    private R$layout() {
    }
}
