/*
 * Gives names to a fixed set of int identifiers, one public static final field per name, in a
 * final class that cannot be instantiated and has no methods or mutable state. Other code reads a
 * field to get the int it passes wherever an identifier is expected, so the only link between that
 * code and this class is the field name and its value. Every value shares the top half 0x7f09 and
 * lies between 0x7f090001 and 0x7f090921. The values rise strictly as the names go in ASCII order,
 * so no two fields share a value.
 */
package com.melsafen.cn.maintenance;

/**
 * Each field is a static final primitive set from a literal, which makes it a compile-time
 * constant. Java copies such a value into every class that reads it when that class is compiled,
 * so editing a value here has no effect on already-compiled callers until they are rebuilt too.
 * The same property lets these fields serve as case labels in a switch on an int. The '$' is part
 * of this top-level class's own name and must be written out in any source that refers to it.
 */
public final class R$id {
    /**
     * An int written as 0x7fTTEEEE splits into a top byte, a middle byte and a low 16-bit part.
     * Here every field keeps 0x7f and 0x09 in the two high bytes and differs only in the low part.
     * Worked example: 0x7f090000 is 127 * 16777216 + 9 * 65536 = 2131296256, so 0x7f090001 is
     * 2131296257. Because 0x7f is below 0x80, the sign bit is clear and every value is a positive
     * int, so ordinary signed comparison keeps the listed order.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090001;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090002;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090003;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090004;
    /**
     * Names starting with a capital come first because ASCII puts every uppercase letter (65 to
     * 90) below every lowercase one (97 to 122). The ordering is by raw character code and is not
     * a dictionary order that ignores case. FixedBehind (0x7f090007) and FixedFront (0x7f090008)
     * first differ at 'B' against 'F', and that sets which one takes the lower value.
     */
    public static final int FixedBehind = 0x7f090007;
    public static final int FixedFront = 0x7f090008;
    public static final int MatchLayout = 0x7f09000c;
    /**
     * NO_DEBUG, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are plain identifiers like the rest, not bit
     * flags. OR-ing two of them yields another field's value: SHOW_ALL | SHOW_PATH is 0x7f09000f |
     * 0x7f090010 = 0x7f09001f, which is accessibility_custom_action_15. SHOW_PROGRESS sorts before
     * Scale because the second characters are 'H' (72) and 'c' (99).
     */
    public static final int NO_DEBUG = 0x7f09000d;
    public static final int SHOW_ALL = 0x7f09000f;
    public static final int SHOW_PATH = 0x7f090010;
    public static final int SHOW_PROGRESS = 0x7f090011;
    public static final int Scale = 0x7f090013;
    public static final int Translate = 0x7f090014;
    /**
     * accelerate (0x7f090016) is the first lowercase name, so it follows Translate (0x7f090014).
     * Within the lowercase run the same byte-by-byte comparison holds: accelerate precedes
     * accessibility_action_clickable_span because 'l' sorts below 's' at the fifth character.
     */
    public static final int accelerate = 0x7f090016;
    public static final int accessibility_action_clickable_span = 0x7f090017;
    /**
     * The thirty-two numbered accessibility_custom_action fields are ordered by their names as
     * text, not by their numeric suffix. _1 is 0x7f090019, _10 to _19 take 0x7f09001a to
     * 0x7f090023, and only then does _2 get 0x7f090024. So a suffix cannot be turned into a value
     * by adding it to _0. For example, _0 + 2 is 0x7f09001a, which is _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 0x7f090018;
    public static final int accessibility_custom_action_1 = 0x7f090019;
    public static final int accessibility_custom_action_10 = 0x7f09001a;
    public static final int accessibility_custom_action_11 = 0x7f09001b;
    public static final int accessibility_custom_action_12 = 0x7f09001c;
    public static final int accessibility_custom_action_13 = 0x7f09001d;
    public static final int accessibility_custom_action_14 = 0x7f09001e;
    public static final int accessibility_custom_action_15 = 0x7f09001f;
    public static final int accessibility_custom_action_16 = 0x7f090020;
    public static final int accessibility_custom_action_17 = 0x7f090021;
    public static final int accessibility_custom_action_18 = 0x7f090022;
    public static final int accessibility_custom_action_19 = 0x7f090023;
    public static final int accessibility_custom_action_2 = 0x7f090024;
    public static final int accessibility_custom_action_20 = 0x7f090025;
    public static final int accessibility_custom_action_21 = 0x7f090026;
    public static final int accessibility_custom_action_22 = 0x7f090027;
    public static final int accessibility_custom_action_23 = 0x7f090028;
    public static final int accessibility_custom_action_24 = 0x7f090029;
    public static final int accessibility_custom_action_25 = 0x7f09002a;
    public static final int accessibility_custom_action_26 = 0x7f09002b;
    public static final int accessibility_custom_action_27 = 0x7f09002c;
    public static final int accessibility_custom_action_28 = 0x7f09002d;
    public static final int accessibility_custom_action_29 = 0x7f09002e;
    public static final int accessibility_custom_action_3 = 0x7f09002f;
    public static final int accessibility_custom_action_30 = 0x7f090030;
    public static final int accessibility_custom_action_31 = 0x7f090031;
    public static final int accessibility_custom_action_4 = 0x7f090032;
    public static final int accessibility_custom_action_5 = 0x7f090033;
    public static final int accessibility_custom_action_6 = 0x7f090034;
    public static final int accessibility_custom_action_7 = 0x7f090035;
    public static final int accessibility_custom_action_8 = 0x7f090036;
    public static final int accessibility_custom_action_9 = 0x7f090037;
    /**
     * action0 (0x7f090038) comes before action_bar (0x7f090039) because the digit '0' (48) is
     * below the underscore (95). The same rule puts line1 and line3 ahead of line_position_1
     * further down, and text2 directly after text.
     */
    public static final int action0 = 0x7f090038;
    public static final int action_bar = 0x7f090039;
    public static final int action_bar_activity_content = 0x7f09003a;
    public static final int action_bar_container = 0x7f09003b;
    public static final int action_bar_root = 0x7f09003c;
    public static final int action_bar_spinner = 0x7f09003d;
    public static final int action_bar_subtitle = 0x7f09003e;
    public static final int action_bar_title = 0x7f09003f;
    /**
     * action_bar_title comes before action_barcode because, at the first character where they
     * differ, '_' (95) sorts below 'c' (99). A longer name that continues with an underscore lands
     * ahead of a sibling that continues with a letter, so related names are not always next to
     * each other.
     */
    public static final int action_barcode = 0x7f090040;
    public static final int action_container = 0x7f090041;
    public static final int action_context_bar = 0x7f090042;
    public static final int action_divider = 0x7f090043;
    public static final int action_image = 0x7f090046;
    public static final int action_menu_divider = 0x7f090047;
    public static final int action_menu_presenter = 0x7f090048;
    public static final int action_mode_bar = 0x7f090049;
    public static final int action_mode_bar_stub = 0x7f09004a;
    public static final int action_mode_close_button = 0x7f09004b;
    public static final int action_text = 0x7f09004c;
    /**
     * actions follows every action_ name even though it is shorter, because at the seventh
     * character 's' (115) is above '_' (95). A prefix search on "action" therefore covers the
     * whole run from action0 to actions.
     */
    public static final int actions = 0x7f09004d;
    public static final int activity_chooser_view_content = 0x7f09004f;
    public static final int add = 0x7f090052;
    public static final int alertTitle = 0x7f090057;
    public static final int aligned = 0x7f090059;
    public static final int always = 0x7f090063;
    public static final int androidx_window_activity_scope = 0x7f090064;
    public static final int animateToEnd = 0x7f090065;
    public static final int animateToStart = 0x7f090066;
    public static final int asConfigured = 0x7f09006a;
    public static final int async = 0x7f09006b;
    public static final int auto = 0x7f09006c;
    /**
     * autoComplete, autoCompleteToEnd and autoCompleteToStart (0x7f09006d to 0x7f09006f) come
     * before auto_focus (0x7f090070) because 'C' is an uppercase letter and so below '_'.
     */
    public static final int autoComplete = 0x7f09006d;
    public static final int autoCompleteToEnd = 0x7f09006e;
    public static final int autoCompleteToStart = 0x7f09006f;
    public static final int auto_focus = 0x7f090070;
    public static final int barcode_light = 0x7f090072;
    public static final int barcode_skip = 0x7f090073;
    public static final int baseline = 0x7f090076;
    public static final int beginning = 0x7f090079;
    /**
     * binxiang_ and binxinag_url share only their first five characters; binxinag_url is spelled
     * exactly as it stands. It takes 0x7f090083, right after binxiang_swith at 0x7f090082, because
     * the sixth characters are 'a' and 'n'. A search for either spelling finds only part of this
     * run.
     */
    public static final int binxiang_head_layout = 0x7f09007e;
    public static final int binxiang_header = 0x7f09007f;
    public static final int binxiang_ima_root = 0x7f090080;
    public static final int binxiang_progress = 0x7f090081;
    public static final int binxiang_swith = 0x7f090082;
    public static final int binxinag_url = 0x7f090083;
    public static final int blocking = 0x7f090085;
    public static final int bottom = 0x7f090087;
    public static final int bottom_item_tv = 0x7f090089;
    public static final int bottom_tv_cancel = 0x7f09008d;
    public static final int bottom_view = 0x7f09008e;
    public static final int bounce = 0x7f09008f;
    public static final int boxInfo = 0x7f090090;
    /**
     * btnCancel, btnComplete, btnNext and btnSubmit come before every btn_ name because any
     * uppercase letter sorts below '_'. The camelCase and underscore styles sit side by side, so
     * check both spellings before adding a name that may already exist in the other style.
     */
    public static final int btnCancel = 0x7f090096;
    public static final int btnComplete = 0x7f090097;
    public static final int btnNext = 0x7f090098;
    public static final int btnSubmit = 0x7f09009c;
    public static final int btn_look_details = 0x7f0900ad;
    public static final int btn_openbox = 0x7f0900b0;
    public static final int btn_pickerBill_cancel = 0x7f0900b1;
    public static final int btn_pickerBill_sure = 0x7f0900b2;
    public static final int btn_seeSteps = 0x7f0900ba;
    public static final int btn_test = 0x7f0900bc;
    public static final int button = 0x7f0900c0;
    public static final int buttonPanel = 0x7f0900c1;
    public static final int cancel = 0x7f0900d0;
    public static final int cancel_action = 0x7f0900d1;
    public static final int cbShow = 0x7f0900d2;
    public static final int center = 0x7f0900d8;
    public static final int centerCrop = 0x7f0900d9;
    public static final int chain = 0x7f0900dd;
    /**
     * channel_dialog_capacity, channel_dialog_capacity_edit and channel_dialog_capacity_text are
     * three distinct values, 0x7f090108, 0x7f090109 and 0x7f09010a. A name that is a prefix of
     * another always sorts first, so the base name takes the lowest of the three.
     */
    public static final int channel_dialog_capacity = 0x7f090108;
    public static final int channel_dialog_capacity_edit = 0x7f090109;
    public static final int channel_dialog_capacity_text = 0x7f09010a;
    public static final int channel_dialog_info = 0x7f09010b;
    public static final int checkbox = 0x7f09012a;
    public static final int checked = 0x7f09012b;
    public static final int chronometer = 0x7f090132;
    public static final int collapseActionView = 0x7f090136;
    public static final int column = 0x7f090137;
    public static final int column_reverse = 0x7f090138;
    public static final int container = 0x7f090148;
    /**
     * content, contentPanel, contentView and content_container run from 0x7f09014a to 0x7f09014e
     * in that order, since 'P' and 'V' are uppercase and fall below '_'. All of these fields have
     * the same int type, so the compiler cannot tell any two of them apart; passing content where
     * contentView is meant still compiles.
     */
    public static final int content = 0x7f09014a;
    public static final int contentPanel = 0x7f09014b;
    public static final int contentView = 0x7f09014c;
    public static final int content_container = 0x7f09014e;
    public static final int coordinator = 0x7f090153;
    public static final int cos = 0x7f090154;
    public static final int custom = 0x7f09015d;
    public static final int customPanel = 0x7f09015e;
    /**
     * day, hour, month, second, time and year are identifiers like the rest and hold no time
     * quantities. Their values, such as 0x7f0901aa for day and 0x7f090914 for year, reflect only
     * where the names fall in the sort.
     */
    public static final int day = 0x7f0901aa;
    public static final int decelerate = 0x7f0901ac;
    public static final int decelerateAndComplete = 0x7f0901ad;
    /**
     * decode, decode_failed and decode_succeeded (0x7f0901ae to 0x7f0901b0) are separate from
     * zxing_decode, zxing_decode_failed and zxing_decode_succeeded (0x7f09091b to 0x7f09091d).
     * Similar names are not aliases, and each field must be matched by its exact name.
     * decor_content_parent follows because "decod" sorts below "decor".
     */
    public static final int decode = 0x7f0901ae;
    public static final int decode_failed = 0x7f0901af;
    public static final int decode_succeeded = 0x7f0901b0;
    public static final int decor_content_parent = 0x7f0901b1;
    public static final int default_activity_button = 0x7f0901b2;
    public static final int delete = 0x7f0901b3;
    public static final int deltaRelative = 0x7f0901b4;
    public static final int design_bottom_sheet = 0x7f0901b7;
    public static final int design_menu_item_action_area = 0x7f0901b8;
    public static final int design_menu_item_action_area_stub = 0x7f0901b9;
    public static final int design_menu_item_text = 0x7f0901ba;
    public static final int design_navigation_view = 0x7f0901bb;
    /**
     * dialog_list_NewSearchEditext (0x7f0901cb) precedes dialog_list_allcheck (0x7f0901cc) because
     * 'N' (78) is below 'a' (97). A field name is resolved at compile time, so any reference must
     * match the spelling exactly as it stands.
     */
    public static final int dialog_adapter_view_msg = 0x7f0901bd;
    public static final int dialog_bt_layout = 0x7f0901be;
    public static final int dialog_bt_line = 0x7f0901bf;
    public static final int dialog_button = 0x7f0901c0;
    public static final int dialog_cancel = 0x7f0901c1;
    public static final int dialog_cancel_x = 0x7f0901c2;
    public static final int dialog_content = 0x7f0901c3;
    public static final int dialog_ensure = 0x7f0901c4;
    public static final int dialog_gridview = 0x7f0901c6;
    public static final int dialog_image_name = 0x7f0901c7;
    public static final int dialog_image_url = 0x7f0901c8;
    public static final int dialog_linec = 0x7f0901ca;
    public static final int dialog_list_NewSearchEditext = 0x7f0901cb;
    public static final int dialog_list_allcheck = 0x7f0901cc;
    public static final int dialog_list_lv = 0x7f0901cd;
    public static final int dialog_list_title = 0x7f0901ce;
    public static final int dialog_msg_msg = 0x7f0901cf;
    public static final int dialog_msg_title = 0x7f0901d0;
    public static final int dialog_title = 0x7f0901d2;
    public static final int dialog_view = 0x7f0901d3;
    public static final int disableHome = 0x7f0901d6;
    public static final int dlg_btn = 0x7f0901dc;
    public static final int dlg_close = 0x7f0901dd;
    public static final int dlg_content = 0x7f0901de;
    public static final int dlg_img = 0x7f0901df;
    public static final int done = 0x7f0901e1;
    public static final int dragDown = 0x7f0901e4;
    public static final int dragEnd = 0x7f0901e5;
    public static final int dragLeft = 0x7f0901e6;
    public static final int dragRight = 0x7f0901e7;
    public static final int dragStart = 0x7f0901e8;
    public static final int dragUp = 0x7f0901e9;
    public static final int easeIn = 0x7f0901ea;
    public static final int easeInOut = 0x7f0901eb;
    public static final int easeOut = 0x7f0901ec;
    public static final int edit = 0x7f0901f1;
    public static final int edit_msg = 0x7f0901f8;
    public static final int edit_msg_board = 0x7f0901f9;
    public static final int edit_query = 0x7f0901fa;
    public static final int edit_search = 0x7f0901fb;
    public static final int eliminateView = 0x7f090211;
    public static final int emp_checked = 0x7f090212;
    public static final int encode_failed = 0x7f090215;
    public static final int encode_succeeded = 0x7f090216;
    public static final int end = 0x7f090217;
    public static final int end_padder = 0x7f090218;
    public static final int expand_activities_button = 0x7f09021f;
    public static final int expanded_menu = 0x7f090220;
    public static final int fill = 0x7f09022a;
    public static final int filled = 0x7f09022d;
    public static final int fitCenter = 0x7f090235;
    public static final int fitXY = 0x7f090236;
    public static final int fixed = 0x7f09023b;
    public static final int flex_end = 0x7f09023d;
    public static final int flex_item = 0x7f09023e;
    public static final int flex_item_img = 0x7f09023f;
    public static final int flex_start = 0x7f090240;
    public static final int flip = 0x7f090242;
    public static final int forever = 0x7f090245;
    public static final int ghost_view = 0x7f090251;
    /**
     * View.setTag(int, Object) rejects a key whose top byte is below 2 by throwing
     * IllegalArgumentException. Every field here has 0x7f as its top byte, so any of them, this
     * one and the tag_ names included, is accepted as such a key.
     */
    public static final int glide_custom_view_target_tag = 0x7f090252;
    public static final int gone = 0x7f090254;
    public static final int gridview = 0x7f090257;
    public static final int group_divider = 0x7f090259;
    public static final int home = 0x7f090267;
    public static final int homeAsUp = 0x7f090268;
    public static final int honorRequest = 0x7f090269;
    public static final int hour = 0x7f09026a;
    public static final int icon = 0x7f09026b;
    public static final int icon_group = 0x7f09026c;
    public static final int ifRoom = 0x7f09026d;
    public static final int ignore = 0x7f09026e;
    public static final int ignoreRequest = 0x7f09026f;
    public static final int image = 0x7f090273;
    public static final int image_close = 0x7f090279;
    public static final int imgCheck = 0x7f090282;
    public static final int imgGoods = 0x7f090288;
    public static final int imgMore = 0x7f09028a;
    public static final int imgSelect = 0x7f090291;
    public static final int img_del = 0x7f0902a4;
    public static final int img_line_step = 0x7f0902bf;
    public static final int img_pic = 0x7f0902c1;
    public static final int info = 0x7f0902dc;
    /**
     * gone (0x7f090254), invisible (0x7f0902dd) and visible (0x7f0908dd) are not the visibility
     * constants of View, which are View.VISIBLE = 0, View.INVISIBLE = 4 and View.GONE = 8. Never
     * pass these fields where one of those small values is expected.
     */
    public static final int invisible = 0x7f0902dd;
    public static final int italic = 0x7f0902e2;
    public static final int item_check_line = 0x7f0902e7;
    public static final int item_desc = 0x7f0902e9;
    public static final int item_desc2 = 0x7f0902ea;
    public static final int item_line_name = 0x7f0902ec;
    public static final int item_me_lines = 0x7f0902ed;
    public static final int item_touch_helper_previous_elevation = 0x7f0902ef;
    public static final int ivDelete = 0x7f0902f1;
    public static final int ivPhoto = 0x7f0902f2;
    public static final int iv_add_photo = 0x7f0902f4;
    public static final int iv_delete = 0x7f0902f5;
    public static final int iv_dir_cover = 0x7f0902f8;
    /**
     * iv_notice_banner000 and iv_notice_banner111 are used as spelled. Their digit suffixes are
     * just part of the names and bear no relation to their values, 0x7f0902fb and 0x7f0902fc,
     * which simply follow each other in the sort.
     */
    public static final int iv_notice_banner000 = 0x7f0902fb;
    public static final int iv_notice_banner111 = 0x7f0902fc;
    public static final int iv_notice_cancel = 0x7f0902fd;
    public static final int iv_pager = 0x7f0902fe;
    public static final int iv_photo = 0x7f0902ff;
    public static final int iv_photo_core = 0x7f090300;
    public static final int iv_select = 0x7f090303;
    public static final int iv_take_photo = 0x7f090305;
    public static final int jumpToEnd = 0x7f090306;
    public static final int jumpToStart = 0x7f090307;
    public static final int labeled = 0x7f09030d;
    public static final int largeLabel = 0x7f09030e;
    public static final int launch_product_query = 0x7f09030f;
    public static final int layout = 0x7f090315;
    /**
     * layout_CabinetInfo (0x7f090317) comes before layout_box (0x7f090319) because 'C' is
     * uppercase and sorts below 'b'. This is case-sensitive order again, so the entry is not where
     * a case-blind scan would look.
     */
    public static final int layout_CabinetInfo = 0x7f090317;
    public static final int layout_box = 0x7f090319;
    public static final int layout_guide = 0x7f09031c;
    public static final int layout_item = 0x7f09031e;
    public static final int left = 0x7f09032c;
    public static final int leftText = 0x7f09032d;
    public static final int line1 = 0x7f090348;
    public static final int line3 = 0x7f09034a;
    public static final int line_position_1 = 0x7f09034e;
    public static final int linear = 0x7f090353;
    public static final int listMode = 0x7f090363;
    public static final int list_item = 0x7f09036b;
    /**
     * The three load_more_ names take 0x7f090391 to 0x7f090393, and loading_progress follows at
     * 0x7f090394. At the fifth character '_' (95) sorts below 'i' (105).
     */
    public static final int load_more_load_end_view = 0x7f090391;
    public static final int load_more_load_fail_view = 0x7f090392;
    public static final int load_more_loading_view = 0x7f090393;
    public static final int loading_progress = 0x7f090394;
    public static final int loading_text = 0x7f090395;
    public static final int locale = 0x7f090396;
    public static final int ltr = 0x7f0903a3;
    public static final int lv_maintainList = 0x7f0903a5;
    public static final int lv_steps = 0x7f0903a6;
    public static final int mainLayout = 0x7f0903ae;
    /**
     * The maintain_ names and the matain_ names form two runs split by masked. maintain_ comes
     * first because 'i' is below 's' at the third character, and matain_ comes after masked
     * because 's' is below 't'. The matain_ spelling is kept as it stands, so every reference must
     * use it.
     */
    public static final int maintain_deploy_cabinet_frame = 0x7f0903b3;
    public static final int maintain_deploy_cabinet_openbox_bt = 0x7f0903b4;
    public static final int maintain_deploy_cabinet_openbox_grid = 0x7f0903b5;
    public static final int maintain_deploy_cabinet_openbox_tip = 0x7f0903b6;
    public static final int maintain_deploy_cabinet_save_button = 0x7f0903b7;
    public static final int maintain_deploy_cabinet_save_continue = 0x7f0903b8;
    public static final int maintain_deploy_cabinet_save_grid = 0x7f0903b9;
    public static final int maintain_deploy_cabinet_save_linear = 0x7f0903ba;
    public static final int maintain_deploy_cabinet_save_tv = 0x7f0903bb;
    public static final int maintain_undeploy_cabinet_frame = 0x7f0903c0;
    /**
     * maintain_vm_init_edit, maintain_vm_init_lv and maintain_vm_init_sure hold 0x7f0903c1 to
     * 0x7f0903c3. masked follows at 0x7f0903c4 because "mai" sorts below "mas".
     */
    public static final int maintain_vm_init_edit = 0x7f0903c1;
    public static final int maintain_vm_init_lv = 0x7f0903c2;
    public static final int maintain_vm_init_sure = 0x7f0903c3;
    public static final int masked = 0x7f0903c4;
    public static final int matain_deploy_cabinet_bp_image = 0x7f0903c5;
    public static final int matain_deploy_cabinet_bp_text = 0x7f0903c6;
    public static final int matain_deploy_cabinet_edit = 0x7f0903c7;
    public static final int matain_deploy_cabinet_ensure = 0x7f0903c8;
    public static final int matain_deploy_cabinet_scan = 0x7f0903c9;
    public static final int matain_deploy_cabinet_serials = 0x7f0903ca;
    public static final int matain_deploy_cabinet_sp1 = 0x7f0903cb;
    public static final int matain_deploy_cabinet_sp2 = 0x7f0903cc;
    public static final int matain_deploy_cabinet_tv1 = 0x7f0903cd;
    public static final int matain_deploy_cabinet_tv2 = 0x7f0903ce;
    public static final int matain_deploy_cabinet_tv3 = 0x7f0903cf;
    /**
     * The eleven menu_ fields hold the consecutive values 0x7f0903d3 to 0x7f0903dd, with no other
     * name between them, ordered by the text after the prefix. menu_export_email therefore sits
     * between menu_daochu and menu_heyue.
     */
    public static final int media_actions = 0x7f0903d2;
    public static final int menu_clear = 0x7f0903d3;
    public static final int menu_copy = 0x7f0903d4;
    public static final int menu_daochu = 0x7f0903d5;
    public static final int menu_export_email = 0x7f0903d6;
    public static final int menu_heyue = 0x7f0903d7;
    public static final int menu_nav_statistics = 0x7f0903d8;
    public static final int menu_restore = 0x7f0903d9;
    public static final int menu_save = 0x7f0903da;
    public static final int menu_text = 0x7f0903db;
    public static final int menu_upload = 0x7f0903dc;
    public static final int menu_vm_config = 0x7f0903dd;
    public static final int message = 0x7f0903de;
    public static final int middle = 0x7f0903df;
    public static final int min = 0x7f0903e0;
    public static final int mini = 0x7f0903e1;
    /**
     * mng_setting (0x7f0903e3) precedes mng_setting_group (0x7f0903e4), and mng_tool (0x7f0903e5)
     * precedes all eleven mng_tool_ names, since a prefix always sorts first. mng_tool_maintain
     * comes before mng_tool_manage because 'i' is below 'n'.
     */
    public static final int mng_daily = 0x7f0903e2;
    public static final int mng_setting = 0x7f0903e3;
    public static final int mng_setting_group = 0x7f0903e4;
    public static final int mng_tool = 0x7f0903e5;
    public static final int mng_tool_bill = 0x7f0903e6;
    public static final int mng_tool_change = 0x7f0903e7;
    public static final int mng_tool_history = 0x7f0903e8;
    public static final int mng_tool_lay_revoke = 0x7f0903e9;
    public static final int mng_tool_maintain = 0x7f0903ea;
    public static final int mng_tool_manage = 0x7f0903eb;
    public static final int mng_tool_notify = 0x7f0903ec;
    public static final int mng_tool_optimize = 0x7f0903ed;
    public static final int mng_tool_replenish = 0x7f0903ee;
    public static final int mng_tool_task = 0x7f0903ef;
    public static final int mng_tool_warning = 0x7f0903f0;
    public static final int month = 0x7f0903f3;
    public static final int motion_base = 0x7f0903f6;
    public static final int mtrl_child_content_container = 0x7f0903f7;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0903f8;
    public static final int multiply = 0x7f0903f9;
    public static final int navigation_header_container = 0x7f0903fb;
    public static final int never = 0x7f090401;
    public static final int new_line_linear = 0x7f09040a;
    public static final int none = 0x7f09041b;
    public static final int normal = 0x7f09041c;
    public static final int notification_background = 0x7f09041d;
    public static final int notification_main_column = 0x7f09041e;
    public static final int notification_main_column_container = 0x7f09041f;
    public static final int nowrap = 0x7f090421;
    /**
     * options1 to options4 take the consecutive values 0x7f09043e to 0x7f090441, and optionspicker
     * follows at 0x7f090442 because every digit sorts below every letter. The suffixes are single
     * digits, so text order and numeric order agree here and options1 + 2 equals options3. That
     * arithmetic holds only for this exact listing.
     */
    public static final int number_pick = 0x7f090436;
    public static final int off = 0x7f090437;
    public static final int ok = 0x7f090439;
    public static final int on = 0x7f09043a;
    public static final int options1 = 0x7f09043e;
    public static final int options2 = 0x7f09043f;
    public static final int options3 = 0x7f090440;
    public static final int options4 = 0x7f090441;
    public static final int optionspicker = 0x7f090442;
    public static final int outline = 0x7f09044f;
    public static final int outmost_container = 0x7f090450;
    public static final int packed = 0x7f09045b;
    public static final int parallax = 0x7f09045c;
    public static final int parent = 0x7f09045d;
    public static final int parentPanel = 0x7f09045e;
    public static final int parentRelative = 0x7f09045f;
    public static final int parent_matrix = 0x7f090460;
    public static final int path = 0x7f090464;
    public static final int pathRelative = 0x7f090465;
    public static final int pb_load = 0x7f090466;
    public static final int pb_text = 0x7f090467;
    public static final int percent = 0x7f090468;
    public static final int photoPagerFragment = 0x7f090469;
    public static final int photos_rv = 0x7f09046a;
    public static final int pin = 0x7f090473;
    public static final int pop_container = 0x7f090474;
    public static final int position = 0x7f090475;
    public static final int postLayout = 0x7f090476;
    public static final int productTypeName = 0x7f09048e;
    public static final int progress_circular = 0x7f090492;
    public static final int progress_horizontal = 0x7f090493;
    public static final int progress_layout = 0x7f090494;
    public static final int quit = 0x7f0904a0;
    public static final int radio = 0x7f0904a2;
    public static final int rectangles = 0x7f0904bf;
    public static final int restart_preview = 0x7f090545;
    public static final int return_scan_result = 0x7f090546;
    public static final int reverseSawtooth = 0x7f090547;
    public static final int right = 0x7f09054a;
    public static final int rightText = 0x7f09054b;
    public static final int right_icon = 0x7f09054c;
    public static final int right_side = 0x7f09054d;
    /**
     * rl_ischecked and rongliang are used as spelled. They sit between right_side and row because
     * 'l' and 'o' fall between 'i' and 'o' at the second character, with rongliang then before row
     * since 'n' is below 'w'.
     */
    public static final int rl_ischecked = 0x7f090555;
    public static final int rongliang = 0x7f09056d;
    public static final int row = 0x7f090570;
    public static final int row_reverse = 0x7f090571;
    public static final int rtl = 0x7f090572;
    public static final int rvLines = 0x7f090575;
    /**
     * rv_bottomFixedList (0x7f090582) precedes rv_bottom_list (0x7f090583) because 'F' is
     * uppercase and sorts below '_'. The two names differ by one character, so a misspelling
     * resolves to the other field without any compile error.
     */
    public static final int rv_bottomFixedList = 0x7f090582;
    public static final int rv_bottom_list = 0x7f090583;
    public static final int rv_photos = 0x7f09059e;
    public static final int rv_topbar = 0x7f0905b0;
    /**
     * The three save_ names hold 0x7f0905b6 to 0x7f0905b8, and sawtooth follows at 0x7f0905b9
     * because 'v' is below 'w' at the third character.
     */
    public static final int save_image_matrix = 0x7f0905b6;
    public static final int save_non_transition_alpha = 0x7f0905b7;
    public static final int save_scale_type = 0x7f0905b8;
    public static final int sawtooth = 0x7f0905b9;
    public static final int screen = 0x7f0905ba;
    public static final int scrollIndicatorDown = 0x7f0905bc;
    public static final int scrollIndicatorUp = 0x7f0905bd;
    /**
     * scrollView (0x7f0905be) sorts before scrollable (0x7f0905bf) because 'V' (86) is below 'a'
     * (97). Two names that differ only in case and in the following letters still get distinct
     * values.
     */
    public static final int scrollView = 0x7f0905be;
    public static final int scrollable = 0x7f0905bf;
    /**
     * Within the twelve search_ names, search_book_contents_failed and
     * search_book_contents_succeeded come before search_button because 'o' is below 'u' at the
     * ninth character. That shared book_contents prefix keeps the pair together.
     */
    public static final int search_badge = 0x7f0905c1;
    public static final int search_bar = 0x7f0905c2;
    public static final int search_book_contents_failed = 0x7f0905c3;
    public static final int search_book_contents_succeeded = 0x7f0905c4;
    public static final int search_button = 0x7f0905c5;
    public static final int search_close_btn = 0x7f0905c6;
    public static final int search_edit_frame = 0x7f0905c7;
    public static final int search_go_btn = 0x7f0905c8;
    public static final int search_mag_icon = 0x7f0905cc;
    public static final int search_plate = 0x7f0905cd;
    public static final int search_src_text = 0x7f0905cf;
    public static final int search_voice_btn = 0x7f0905d0;
    public static final int second = 0x7f0905d1;
    /**
     * selectText, select_dialog_listview and selected follow one another because 'T' < '_' < 'e'
     * in ASCII. The base word select has no field of its own in this listing.
     */
    public static final int selectText = 0x7f0905d7;
    public static final int select_dialog_listview = 0x7f0905d8;
    public static final int selected = 0x7f0905db;
    public static final int send_tv = 0x7f0905dc;
    public static final int shortcut = 0x7f0905eb;
    public static final int showCustom = 0x7f0905ec;
    public static final int showHome = 0x7f0905ed;
    public static final int showTitle = 0x7f0905ee;
    public static final int sin = 0x7f0905ef;
    public static final int size = 0x7f0905f0;
    public static final int smallLabel = 0x7f0905f6;
    public static final int snackbar_action = 0x7f0905f7;
    public static final int snackbar_text = 0x7f0905f8;
    /**
     * space_around, space_between and space_evenly take 0x7f0905fb to 0x7f0905fd, and spacer
     * follows at 0x7f0905fe because '_' is below 'r'.
     */
    public static final int space_around = 0x7f0905fb;
    public static final int space_between = 0x7f0905fc;
    public static final int space_evenly = 0x7f0905fd;
    public static final int spacer = 0x7f0905fe;
    public static final int spline = 0x7f090603;
    public static final int split_action_bar = 0x7f090604;
    public static final int spread = 0x7f090605;
    public static final int spread_inside = 0x7f090606;
    public static final int square = 0x7f090607;
    public static final int src_atop = 0x7f090608;
    public static final int src_in = 0x7f090609;
    public static final int src_over = 0x7f09060a;
    public static final int srl_classics_arrow = 0x7f09060b;
    public static final int srl_classics_center = 0x7f09060c;
    public static final int srl_classics_progress = 0x7f09060d;
    public static final int srl_classics_title = 0x7f09060e;
    public static final int srl_classics_update = 0x7f09060f;
    public static final int standard = 0x7f090610;
    public static final int start = 0x7f090611;
    public static final int startHorizontal = 0x7f090612;
    public static final int startVertical = 0x7f090613;
    public static final int staticLayout = 0x7f090621;
    public static final int staticPostLayout = 0x7f090622;
    public static final int status_bar_latest_event_content = 0x7f090623;
    public static final int stop = 0x7f09062e;
    public static final int stretch = 0x7f09062f;
    public static final int submenuarrow = 0x7f090633;
    public static final int submit_area = 0x7f090635;
    public static final int switch_img = 0x7f090638;
    public static final int tabLayout = 0x7f090639;
    public static final int tabMode = 0x7f09063b;
    /**
     * The thirteen tag_ names hold the consecutive values 0x7f09063c to 0x7f090648.
     * tag_on_receive_content_listener and tag_on_receive_content_mime_types differ only after
     * their long shared prefix, so a mistyped suffix silently picks the other.
     */
    public static final int tag_accessibility_actions = 0x7f09063c;
    public static final int tag_accessibility_clickable_spans = 0x7f09063d;
    public static final int tag_accessibility_heading = 0x7f09063e;
    public static final int tag_accessibility_pane_title = 0x7f09063f;
    public static final int tag_on_apply_window_listener = 0x7f090640;
    public static final int tag_on_receive_content_listener = 0x7f090641;
    public static final int tag_on_receive_content_mime_types = 0x7f090642;
    public static final int tag_screen_reader_focusable = 0x7f090643;
    public static final int tag_state_description = 0x7f090644;
    public static final int tag_transition_group = 0x7f090645;
    public static final int tag_unhandled_key_event_manager = 0x7f090646;
    public static final int tag_unhandled_key_listeners = 0x7f090647;
    public static final int tag_window_insets_animation_callback = 0x7f090648;
    public static final int take_photo = 0x7f090649;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, text_input_password_toggle and the
     * textinput_ names follow in that order. '2' is below 'S', 'S' is below '_', and '_' is below
     * 'i', so the underscore form sits between the camelCase and the all-lowercase forms.
     */
    public static final int text = 0x7f090650;
    public static final int text2 = 0x7f090651;
    public static final int textSpacerNoButtons = 0x7f090653;
    public static final int textSpacerNoTitle = 0x7f090654;
    public static final int text_input_password_toggle = 0x7f090662;
    public static final int textinput_counter = 0x7f090663;
    public static final int textinput_error = 0x7f090664;
    public static final int textinput_helper_text = 0x7f090665;
    public static final int third_forth = 0x7f090666;
    public static final int time = 0x7f090667;
    public static final int timepicker = 0x7f090668;
    public static final int title = 0x7f090669;
    public static final int titleDividerNoCustom = 0x7f09066a;
    public static final int titleLeftText = 0x7f09066b;
    public static final int titleRightText = 0x7f09066c;
    public static final int title_template = 0x7f09066f;
    public static final int toolbar = 0x7f090675;
    public static final int top = 0x7f090676;
    public static final int topPanel = 0x7f090677;
    public static final int top_view = 0x7f09067b;
    public static final int touch_outside = 0x7f090680;
    public static final int transition_current_scene = 0x7f090683;
    public static final int transition_layout_save = 0x7f090684;
    public static final int transition_position = 0x7f090685;
    public static final int transition_scene_layoutid_cache = 0x7f090686;
    public static final int transition_transform = 0x7f090687;
    public static final int triangle = 0x7f090688;
    /**
     * The tvXxx fields, from tvCountProgressNumber (0x7f09069c) to tvWidth (0x7f0906ea), come
     * before the tv_ fields that start at 0x7f090702, because an uppercase third character sorts
     * below '_'. tvId and tv_id are different fields with the values 0x7f0906ae and 0x7f090759, so
     * the two spellings are not interchangeable.
     */
    public static final int tvCountProgressNumber = 0x7f09069c;
    public static final int tvCountWaitNumber = 0x7f09069d;
    public static final int tvDetails = 0x7f0906a3;
    public static final int tvExpectedAddIncome = 0x7f0906a9;
    public static final int tvId = 0x7f0906ae;
    public static final int tvIdAndName = 0x7f0906af;
    public static final int tvIncome = 0x7f0906b1;
    public static final int tvKucunrongliang = 0x7f0906b2;
    public static final int tvQuestionName = 0x7f0906c5;
    public static final int tvRemarks = 0x7f0906cd;
    public static final int tvSubTitle = 0x7f0906d4;
    public static final int tvTimePeriod = 0x7f0906d9;
    /**
     * tvTimePeriod (0x7f0906d9) sorts before tvTitle (0x7f0906da) because 'm' is below 't' at the
     * fifth character. tvType and tvTypeName follow, with the shorter prefix first.
     */
    public static final int tvTitle = 0x7f0906da;
    public static final int tvType = 0x7f0906e0;
    public static final int tvTypeName = 0x7f0906e2;
    public static final int tvWidth = 0x7f0906ea;
    public static final int tv_bottomFixedList_cancel = 0x7f090702;
    public static final int tv_bpCode = 0x7f090703;
    public static final int tv_cabinetName = 0x7f090707;
    public static final int tv_content = 0x7f090714;
    public static final int tv_dir_count = 0x7f090731;
    public static final int tv_dir_name = 0x7f090732;
    public static final int tv_id = 0x7f090759;
    public static final int tv_kucun = 0x7f090783;
    public static final int tv_name = 0x7f0907a7;
    public static final int tv_new_name = 0x7f0907a9;
    public static final int tv_notice_content = 0x7f0907b5;
    public static final int tv_notice_title = 0x7f0907b6;
    public static final int tv_pickerBill_title = 0x7f0907d3;
    public static final int tv_prompt = 0x7f0907ef;
    public static final int tv_quehuo = 0x7f0907f1;
    public static final int tv_recommendQty = 0x7f0907fa;
    public static final int tv_stepName = 0x7f09082d;
    public static final int tv_unique = 0x7f090862;
    public static final int two_third = 0x7f09087b;
    /**
     * The six txt_ names hold 0x7f090897 to 0x7f0908a7, ordered by the word after the underscore.
     * txt_forth therefore comes before txt_info, and txt_title comes last.
     */
    public static final int txt_first = 0x7f090897;
    public static final int txt_forth = 0x7f090899;
    public static final int txt_info = 0x7f09089a;
    public static final int txt_second = 0x7f0908a4;
    public static final int txt_third = 0x7f0908a5;
    public static final int txt_title = 0x7f0908a7;
    public static final int unchecked = 0x7f0908b0;
    public static final int uniform = 0x7f0908b1;
    public static final int unlabeled = 0x7f0908b2;
    public static final int up = 0x7f0908b3;
    public static final int useLogo = 0x7f0908b5;
    public static final int v_selected = 0x7f0908ba;
    public static final int viewPager = 0x7f0908d0;
    public static final int view_offset_helper = 0x7f0908d8;
    public static final int visible = 0x7f0908dd;
    public static final int vp_photos = 0x7f0908fe;
    /**
     * web_view (0x7f090907) and webview (0x7f09090a) are two distinct fields. web_view comes first
     * because '_' is below 'v', and either one compiles where the other is meant.
     */
    public static final int web_view = 0x7f090907;
    public static final int webview = 0x7f09090a;
    public static final int wheel_pickerBill_one = 0x7f09090b;
    public static final int withText = 0x7f090910;
    /**
     * wrap, wrap_content and wrap_reverse hold 0x7f090911 to 0x7f090913, with the base name lowest
     * because a prefix always sorts first.
     */
    public static final int wrap = 0x7f090911;
    public static final int wrap_content = 0x7f090912;
    public static final int wrap_reverse = 0x7f090913;
    public static final int year = 0x7f090914;
    /**
     * The eleven zxing_ fields end the listing with the consecutive values 0x7f090917 to
     * 0x7f090921. zxing_viewfinder_view holds the highest value in the class, 0x7f090921. Its low
     * 16 bits are 0x0921 = 9 * 256 + 2 * 16 + 1 = 2337, so in decimal it is 2131296256 + 2337 =
     * 2131298593.
     */
    public static final int zxing_back_button = 0x7f090917;
    public static final int zxing_barcode_scanner = 0x7f090918;
    public static final int zxing_barcode_surface = 0x7f090919;
    public static final int zxing_camera_error = 0x7f09091a;
    public static final int zxing_decode = 0x7f09091b;
    public static final int zxing_decode_failed = 0x7f09091c;
    public static final int zxing_decode_succeeded = 0x7f09091d;
    public static final int zxing_possible_result_points = 0x7f09091e;
    /**
     * zxing_prewiew_size_ready is used as spelled. It follows zxing_possible_result_points because
     * 'o' sorts below 'r' at the second letter after the prefix.
     */
    public static final int zxing_prewiew_size_ready = 0x7f09091f;
    public static final int zxing_status_view = 0x7f090920;
    public static final int zxing_viewfinder_view = 0x7f090921;

    /**
     * This private constructor is the only constructor and nothing in the class calls it, so no
     * instance ever exists. Together with final, this leaves the class as a holder of constants
     * reached through its name.
     */
    private R$id() {
    }
}
