/*
 * Gives fixed int identifiers a name each, as static fields of a final class that cannot be
 * instantiated, so callers can only read values such as R$id.cancel_action. Most fields have a
 * literal initializer and are therefore compile-time constants. The remaining blank finals get
 * their values in the static block at the end, which runs once when the class is first
 * initialized. Declarations follow the character-code order of the names and the values almost
 * always rise with them, but the number sequence has gaps and both kinds of field share one range.
 * Nothing here computes, checks or caches a value.
 */
package com.melsafen.cn.core;

/**
 * Being final, together with the private constructor at the end, leaves no subclass and no
 * instance, so the static fields are all that callers can use.
 */
public final class R$id {
  /**
   * The four BaseQuickAdapter_ values are consecutive, 2131296257 through 2131296260, yet the next
   * field is 2131296263 and no field here holds 2131296261 or 2131296262; an id therefore can
   * never be derived by adding an offset to a neighbouring one.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296257;
  
  public static final int BaseQuickAdapter_dragging_support = 2131296258;
  
  public static final int BaseQuickAdapter_swiping_support = 2131296259;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131296260;
  
  public static final int FixedBehind = 2131296263;
  
  public static final int FixedFront = 2131296264;
  
  /**
   * FixedFront is 2131296264 and MatchLayout is 2131296268, so three more values are skipped here;
   * gaps like this occur all through the class.
   */
  public static final int MatchLayout = 2131296268;
  
  /**
   * Names that begin with upper-case letters come before all lower-case ones because ordering goes
   * by character code, where 'A' to 'Z' precede 'a' to 'z'. For example, SHOW_ALL (2131296271)
   * comes before Scale (2131296275) because 'H' (72) is below 'c' (99).
   */
  public static final int NO_DEBUG = 2131296269;
  
  public static final int SHOW_ALL = 2131296271;
  
  public static final int SHOW_PATH = 2131296272;
  
  public static final int SHOW_PROGRESS = 2131296273;
  
  public static final int Scale = 2131296275;
  
  public static final int Translate = 2131296276;
  
  public static final int accelerate = 2131296278;
  
  public static final int accessibility_action_clickable_span = 2131296279;
  
  /**
   * Numbered names sort as text, not as numbers: _0 is 2131296280, _1 is 2131296281, then _10
   * through _19 take 2131296282 to 2131296291 before _2 gets 2131296292, and _9 ends the run at
   * 2131296311. Code that loops over action numbers cannot compute an id as the base plus n and
   * must pick the field by name.
   */
  public static final int accessibility_custom_action_0 = 2131296280;
  
  public static final int accessibility_custom_action_1 = 2131296281;
  
  public static final int accessibility_custom_action_10 = 2131296282;
  
  public static final int accessibility_custom_action_11 = 2131296283;
  
  public static final int accessibility_custom_action_12 = 2131296284;
  
  public static final int accessibility_custom_action_13 = 2131296285;
  
  public static final int accessibility_custom_action_14 = 2131296286;
  
  public static final int accessibility_custom_action_15 = 2131296287;
  
  public static final int accessibility_custom_action_16 = 2131296288;
  
  public static final int accessibility_custom_action_17 = 2131296289;
  
  public static final int accessibility_custom_action_18 = 2131296290;
  
  public static final int accessibility_custom_action_19 = 2131296291;
  
  public static final int accessibility_custom_action_2 = 2131296292;
  
  public static final int accessibility_custom_action_20 = 2131296293;
  
  public static final int accessibility_custom_action_21 = 2131296294;
  
  public static final int accessibility_custom_action_22 = 2131296295;
  
  public static final int accessibility_custom_action_23 = 2131296296;
  
  public static final int accessibility_custom_action_24 = 2131296297;
  
  public static final int accessibility_custom_action_25 = 2131296298;
  
  public static final int accessibility_custom_action_26 = 2131296299;
  
  public static final int accessibility_custom_action_27 = 2131296300;
  
  public static final int accessibility_custom_action_28 = 2131296301;
  
  public static final int accessibility_custom_action_29 = 2131296302;
  
  public static final int accessibility_custom_action_3 = 2131296303;
  
  public static final int accessibility_custom_action_30 = 2131296304;
  
  public static final int accessibility_custom_action_31 = 2131296305;
  
  public static final int accessibility_custom_action_4 = 2131296306;
  
  public static final int accessibility_custom_action_5 = 2131296307;
  
  public static final int accessibility_custom_action_6 = 2131296308;
  
  public static final int accessibility_custom_action_7 = 2131296309;
  
  public static final int accessibility_custom_action_8 = 2131296310;
  
  public static final int accessibility_custom_action_9 = 2131296311;
  
  /**
   * action0 (2131296312) comes before action_bar (2131296313) because '0' (48) is below '_' (95)
   * in character order.
   */
  public static final int action0 = 2131296312;
  
  public static final int action_bar = 2131296313;
  
  public static final int action_bar_activity_content = 2131296314;
  
  public static final int action_bar_container = 2131296315;
  
  public static final int action_bar_root = 2131296316;
  
  public static final int action_bar_spinner = 2131296317;
  
  public static final int action_bar_subtitle = 2131296318;
  
  public static final int action_bar_title = 2131296319;
  
  public static final int action_barcode = 2131296320;
  
  public static final int action_container = 2131296321;
  
  public static final int action_context_bar = 2131296322;
  
  public static final int action_divider = 2131296323;
  
  /**
   * action_divider is 2131296323 and action_image is 2131296326, so this family is not contiguous
   * either.
   */
  public static final int action_image = 2131296326;
  
  public static final int action_menu_divider = 2131296327;
  
  public static final int action_menu_presenter = 2131296328;
  
  public static final int action_mode_bar = 2131296329;
  
  public static final int action_mode_bar_stub = 2131296330;
  
  public static final int action_mode_close_button = 2131296331;
  
  public static final int action_text = 2131296332;
  
  public static final int actions = 2131296333;
  
  public static final int activity_chooser_view_content = 2131296335;
  
  public static final int add = 2131296338;
  
  public static final int alertTitle = 2131296343;
  
  public static final int aligned = 2131296345;
  
  public static final int always = 2131296355;
  
  public static final int androidx_window_activity_scope = 2131296356;
  
  public static final int animateToEnd = 2131296357;
  
  public static final int animateToStart = 2131296358;
  
  public static final int asConfigured = 2131296362;
  
  public static final int async = 2131296363;
  
  public static final int auto = 2131296364;
  
  public static final int autoComplete = 2131296365;
  
  public static final int autoCompleteToEnd = 2131296366;
  
  public static final int autoCompleteToStart = 2131296367;
  
  public static final int auto_focus = 2131296368;
  
  /**
   * Has no initializer and is assigned 2131296370 in the static block. That value falls between
   * auto_focus (2131296368) and baseline (2131296374), so blank finals fit into the same rising
   * sequence as the constants rather than forming a separate range.
   */
  public static final int barcode_light;
  
  public static final int barcode_skip;
  
  public static final int baseline = 2131296374;
  
  public static final int beginning = 2131296377;
  
  public static final int binxiang_head_layout = 2131296382;
  
  public static final int binxiang_header = 2131296383;
  
  public static final int binxiang_ima_root = 2131296384;
  
  public static final int binxiang_progress = 2131296385;
  
  public static final int binxiang_swith = 2131296386;
  
  public static final int binxinag_url = 2131296387;
  
  public static final int blocking = 2131296389;
  
  public static final int bottom = 2131296391;
  
  /**
   * The bottom_ names alternate between the two kinds: bottom (2131296391) is a constant,
   * bottom_item_tv (2131296393), bottom_tv_cancel (2131296397) and bottom_view (2131296398) are
   * set in the static block, and bounce (2131296399) is a constant again. Whether a field can
   * appear in a constant expression depends on its declaration, not on its neighbours.
   */
  public static final int bottom_item_tv;
  
  public static final int bottom_tv_cancel;
  
  public static final int bottom_view;
  
  public static final int bounce = 2131296399;
  
  public static final int btnCancel = 2131296406;
  
  public static final int btnSubmit = 2131296412;
  
  public static final int btn_look_details;
  
  public static final int btn_pickerBill_cancel;
  
  public static final int btn_pickerBill_sure;
  
  /**
   * Assigned 2131296448 in the static block, one below buttonPanel (2131296449), because a name
   * that is a prefix of another sorts first.
   */
  public static final int button;
  
  public static final int buttonPanel = 2131296449;
  
  /**
   * A blank final such as cancel (2131296464) cannot be a switch case label, because Java requires
   * a constant expression there. So "case R$id.cancel:" will not compile, while "case
   * R$id.cancel_action:" (2131296465) will; code that dispatches on these ids has to compare
   * cancel with if/else.
   */
  public static final int cancel;
  
  public static final int cancel_action = 2131296465;
  
  public static final int cbShow;
  
  public static final int center = 2131296472;
  
  public static final int centerCrop = 2131296473;
  
  public static final int chain = 2131296477;
  
  /**
   * chain is 2131296477 and channel_dialog_capacity is 2131296520, a gap of 42 values with no
   * field in this class.
   */
  public static final int channel_dialog_capacity = 2131296520;
  
  public static final int channel_dialog_capacity_edit = 2131296521;
  
  public static final int channel_dialog_capacity_text = 2131296522;
  
  public static final int channel_dialog_info = 2131296523;
  
  public static final int checkbox = 2131296554;
  
  public static final int checked = 2131296555;
  
  public static final int chronometer = 2131296562;
  
  public static final int collapseActionView = 2131296566;
  
  public static final int column = 2131296567;
  
  public static final int column_reverse = 2131296568;
  
  public static final int container;
  
  public static final int content = 2131296586;
  
  public static final int contentPanel = 2131296587;
  
  public static final int contentView = 2131296588;
  
  /**
   * content_container (2131296590) follows contentView (2131296588) because 'V' (86) sorts before
   * '_' (95). Mixed-case names are therefore not grouped by their underscore-separated prefix.
   */
  public static final int content_container;
  
  public static final int coordinator = 2131296595;
  
  public static final int cos = 2131296596;
  
  public static final int custom = 2131296605;
  
  public static final int customPanel = 2131296606;
  
  /**
   * customPanel is 2131296606 and day is 2131296682, so 75 values lie between these neighbours.
   */
  public static final int day = 2131296682;
  
  public static final int decelerate = 2131296684;
  
  public static final int decelerateAndComplete = 2131296685;
  
  public static final int decode = 2131296686;
  
  public static final int decode_failed = 2131296687;
  
  public static final int decode_succeeded = 2131296688;
  
  public static final int decor_content_parent = 2131296689;
  
  public static final int default_activity_button = 2131296690;
  
  /**
   * Assigned 2131296691 in the static block, between default_activity_button (2131296690) and
   * deltaRelative (2131296692), so this one blank final sits in an otherwise contiguous run of
   * constants.
   */
  public static final int delete;
  
  public static final int deltaRelative = 2131296692;
  
  public static final int design_bottom_sheet = 2131296695;
  
  public static final int design_menu_item_action_area = 2131296696;
  
  public static final int design_menu_item_action_area_stub = 2131296697;
  
  public static final int design_menu_item_text = 2131296698;
  
  public static final int design_navigation_view = 2131296699;
  
  public static final int dialog_adapter_view_msg;
  
  public static final int dialog_bt_layout;
  
  public static final int dialog_bt_line;
  
  public static final int dialog_button = 2131296704;
  
  public static final int dialog_cancel;
  
  public static final int dialog_cancel_x;
  
  public static final int dialog_content;
  
  public static final int dialog_ensure;
  
  public static final int dialog_gridview = 2131296710;
  
  public static final int dialog_image_name;
  
  public static final int dialog_image_url;
  
  public static final int dialog_linec;
  
  /**
   * Sorts before dialog_list_allcheck (2131296716) because upper-case 'N' precedes lower-case 'a';
   * its value, 2131296715, is assigned in the static block.
   */
  public static final int dialog_list_NewSearchEditext;
  
  public static final int dialog_list_allcheck;
  
  public static final int dialog_list_lv;
  
  public static final int dialog_list_title;
  
  public static final int dialog_msg_msg = 2131296719;
  
  public static final int dialog_msg_title = 2131296720;
  
  public static final int dialog_title;
  
  public static final int dialog_view;
  
  public static final int disableHome = 2131296726;
  
  public static final int dlg_btn;
  
  public static final int dlg_close;
  
  public static final int dlg_content;
  
  public static final int dlg_img;
  
  public static final int done;
  
  public static final int dragDown = 2131296740;
  
  public static final int dragEnd = 2131296741;
  
  public static final int dragLeft = 2131296742;
  
  public static final int dragRight = 2131296743;
  
  public static final int dragStart = 2131296744;
  
  public static final int dragUp = 2131296745;
  
  public static final int easeIn = 2131296746;
  
  public static final int easeInOut = 2131296747;
  
  public static final int easeOut = 2131296748;
  
  public static final int edit;
  
  public static final int edit_msg;
  
  public static final int edit_msg_board;
  
  /**
   * edit_query (2131296762) is a constant that sits between two blank finals, edit_msg_board
   * (2131296761) and edit_search (2131296763).
   */
  public static final int edit_query = 2131296762;
  
  public static final int edit_search;
  
  public static final int eliminateView;
  
  public static final int emp_checked = 2131296786;
  
  public static final int encode_failed = 2131296789;
  
  public static final int encode_succeeded = 2131296790;
  
  public static final int end = 2131296791;
  
  public static final int end_padder = 2131296792;
  
  public static final int expand_activities_button = 2131296799;
  
  public static final int expanded_menu = 2131296800;
  
  public static final int fill = 2131296810;
  
  public static final int filled = 2131296813;
  
  public static final int fitCenter = 2131296821;
  
  public static final int fitXY = 2131296822;
  
  public static final int fixed = 2131296827;
  
  public static final int flex_end = 2131296829;
  
  /**
   * flex_item (2131296830) and flex_item_img (2131296831) are blank finals placed between the
   * constants flex_end (2131296829) and flex_start (2131296832).
   */
  public static final int flex_item;
  
  public static final int flex_item_img;
  
  public static final int flex_start = 2131296832;
  
  public static final int flip = 2131296834;
  
  public static final int forever = 2131296837;
  
  public static final int ghost_view = 2131296849;
  
  public static final int glide_custom_view_target_tag = 2131296850;
  
  public static final int gone = 2131296852;
  
  public static final int gridview = 2131296855;
  
  public static final int group_divider = 2131296857;
  
  public static final int home = 2131296871;
  
  public static final int homeAsUp = 2131296872;
  
  public static final int honorRequest = 2131296873;
  
  public static final int hour = 2131296874;
  
  public static final int icon = 2131296875;
  
  public static final int icon_group = 2131296876;
  
  public static final int ifRoom = 2131296877;
  
  public static final int ignore = 2131296878;
  
  public static final int ignoreRequest = 2131296879;
  
  public static final int image = 2131296883;
  
  public static final int image_close;
  
  public static final int imgCheck = 2131296898;
  
  public static final int imgGoods = 2131296904;
  
  public static final int imgMore = 2131296906;
  
  public static final int imgSelect;
  
  public static final int img_del;
  
  public static final int img_pic;
  
  public static final int info = 2131296988;
  
  public static final int invisible = 2131296989;
  
  public static final int italic = 2131296994;
  
  public static final int item_check_line;
  
  public static final int item_desc;
  
  public static final int item_desc2;
  
  public static final int item_line_name;
  
  public static final int item_me_lines = 2131297005;
  
  public static final int item_touch_helper_previous_elevation = 2131297007;
  
  public static final int ivDelete = 2131297009;
  
  public static final int ivPhoto = 2131297010;
  
  public static final int iv_add_photo = 2131297012;
  
  public static final int iv_delete;
  
  public static final int iv_dir_cover;
  
  /**
   * iv_notice_banner000 (2131297019) is set in the static block, while iv_notice_banner111
   * (2131297020) is a constant. Two adjacent ids can therefore behave differently in switch labels
   * and in whether callers inline them.
   */
  public static final int iv_notice_banner000;
  
  public static final int iv_notice_banner111 = 2131297020;
  
  public static final int iv_notice_cancel;
  
  public static final int iv_pager;
  
  public static final int iv_photo;
  
  public static final int iv_photo_core;
  
  public static final int iv_select;
  
  public static final int iv_take_photo = 2131297029;
  
  public static final int jumpToEnd = 2131297030;
  
  public static final int jumpToStart = 2131297031;
  
  public static final int labeled = 2131297037;
  
  public static final int largeLabel = 2131297038;
  
  public static final int launch_product_query = 2131297039;
  
  public static final int layout = 2131297045;
  
  public static final int left = 2131297068;
  
  public static final int leftText;
  
  public static final int line1 = 2131297096;
  
  public static final int line3 = 2131297098;
  
  public static final int linear = 2131297107;
  
  public static final int listMode = 2131297123;
  
  public static final int list_item = 2131297131;
  
  public static final int load_more_load_end_view = 2131297169;
  
  public static final int load_more_load_fail_view = 2131297170;
  
  public static final int load_more_loading_view = 2131297171;
  
  public static final int loading_progress = 2131297172;
  
  public static final int loading_text = 2131297173;
  
  public static final int locale = 2131297174;
  
  public static final int ltr = 2131297187;
  
  public static final int masked = 2131297220;
  
  public static final int media_actions = 2131297234;
  
  public static final int menu_clear = 2131297235;
  
  public static final int menu_copy = 2131297236;
  
  public static final int menu_daochu = 2131297237;
  
  public static final int menu_export_email = 2131297238;
  
  public static final int menu_heyue = 2131297239;
  
  public static final int menu_nav_statistics = 2131297240;
  
  public static final int menu_restore = 2131297241;
  
  /**
   * Assigned 2131297242 in the static block, which fills the slot between menu_restore
   * (2131297241) and menu_text (2131297243).
   */
  public static final int menu_save;
  
  public static final int menu_text = 2131297243;
  
  public static final int menu_upload = 2131297244;
  
  public static final int menu_vm_config = 2131297245;
  
  public static final int message = 2131297246;
  
  public static final int middle = 2131297247;
  
  public static final int min = 2131297248;
  
  public static final int mini = 2131297249;
  
  public static final int mng_daily = 2131297250;
  
  public static final int mng_setting = 2131297251;
  
  public static final int mng_setting_group = 2131297252;
  
  public static final int mng_tool = 2131297253;
  
  public static final int mng_tool_bill = 2131297254;
  
  public static final int mng_tool_change = 2131297255;
  
  public static final int mng_tool_history = 2131297256;
  
  public static final int mng_tool_lay_revoke = 2131297257;
  
  public static final int mng_tool_maintain = 2131297258;
  
  public static final int mng_tool_manage = 2131297259;
  
  public static final int mng_tool_notify = 2131297260;
  
  public static final int mng_tool_optimize = 2131297261;
  
  public static final int mng_tool_replenish = 2131297262;
  
  public static final int mng_tool_task = 2131297263;
  
  public static final int mng_tool_warning = 2131297264;
  
  public static final int month = 2131297267;
  
  public static final int motion_base = 2131297270;
  
  public static final int mtrl_child_content_container = 2131297271;
  
  public static final int mtrl_internal_children_alpha_tag = 2131297272;
  
  public static final int multiply = 2131297273;
  
  public static final int navigation_header_container = 2131297275;
  
  public static final int never = 2131297281;
  
  public static final int new_line_linear;
  
  public static final int none = 2131297307;
  
  public static final int normal = 2131297308;
  
  public static final int notification_background = 2131297309;
  
  public static final int notification_main_column = 2131297310;
  
  public static final int notification_main_column_container = 2131297311;
  
  public static final int nowrap = 2131297313;
  
  public static final int number_pick;
  
  public static final int off = 2131297335;
  
  /**
   * ok (2131297337) is a blank final between the constants off (2131297335) and on (2131297338);
   * no field holds 2131297336.
   */
  public static final int ok;
  
  public static final int on = 2131297338;
  
  public static final int options1 = 2131297342;
  
  public static final int options2 = 2131297343;
  
  public static final int options3 = 2131297344;
  
  public static final int options4 = 2131297345;
  
  public static final int optionspicker = 2131297346;
  
  public static final int outline = 2131297359;
  
  public static final int outmost_container;
  
  public static final int packed = 2131297371;
  
  public static final int parallax = 2131297372;
  
  public static final int parent = 2131297373;
  
  public static final int parentPanel = 2131297374;
  
  public static final int parentRelative = 2131297375;
  
  public static final int parent_matrix = 2131297376;
  
  public static final int path = 2131297380;
  
  public static final int pathRelative = 2131297381;
  
  public static final int pb_load;
  
  public static final int pb_text;
  
  public static final int percent = 2131297384;
  
  public static final int photoPagerFragment;
  
  public static final int photos_rv;
  
  public static final int pin = 2131297395;
  
  public static final int pop_container = 2131297396;
  
  public static final int position = 2131297397;
  
  public static final int postLayout = 2131297398;
  
  public static final int productTypeName = 2131297422;
  
  public static final int progress_circular = 2131297426;
  
  public static final int progress_horizontal = 2131297427;
  
  public static final int progress_layout = 2131297428;
  
  public static final int quit = 2131297440;
  
  public static final int radio = 2131297442;
  
  public static final int rectangles = 2131297471;
  
  public static final int restart_preview = 2131297605;
  
  public static final int return_scan_result = 2131297606;
  
  public static final int reverseSawtooth = 2131297607;
  
  public static final int right = 2131297610;
  
  public static final int rightText;
  
  public static final int right_icon = 2131297612;
  
  public static final int right_side = 2131297613;
  
  public static final int rl_ischecked = 2131297621;
  
  public static final int rongliang;
  
  public static final int row = 2131297648;
  
  public static final int row_reverse = 2131297649;
  
  public static final int rtl = 2131297650;
  
  public static final int rvLines;
  
  public static final int rv_bottomFixedList;
  
  public static final int rv_bottom_list;
  
  public static final int rv_photos;
  
  public static final int rv_topbar = 2131297712;
  
  public static final int save_image_matrix = 2131297718;
  
  public static final int save_non_transition_alpha = 2131297719;
  
  public static final int save_scale_type = 2131297720;
  
  public static final int sawtooth = 2131297721;
  
  public static final int screen = 2131297722;
  
  public static final int scrollIndicatorDown = 2131297724;
  
  public static final int scrollIndicatorUp = 2131297725;
  
  public static final int scrollView = 2131297726;
  
  public static final int scrollable = 2131297727;
  
  public static final int search_badge = 2131297729;
  
  public static final int search_bar = 2131297730;
  
  public static final int search_book_contents_failed = 2131297731;
  
  public static final int search_book_contents_succeeded = 2131297732;
  
  public static final int search_button = 2131297733;
  
  public static final int search_close_btn = 2131297734;
  
  public static final int search_edit_frame = 2131297735;
  
  public static final int search_go_btn = 2131297736;
  
  public static final int search_mag_icon = 2131297740;
  
  public static final int search_plate = 2131297741;
  
  public static final int search_src_text = 2131297743;
  
  public static final int search_voice_btn = 2131297744;
  
  public static final int second = 2131297745;
  
  public static final int selectText;
  
  public static final int select_dialog_listview = 2131297752;
  
  public static final int selected = 2131297755;
  
  public static final int send_tv;
  
  public static final int shortcut = 2131297771;
  
  public static final int showCustom = 2131297772;
  
  public static final int showHome = 2131297773;
  
  public static final int showTitle = 2131297774;
  
  public static final int sin = 2131297775;
  
  public static final int size;
  
  public static final int smallLabel = 2131297782;
  
  public static final int snackbar_action = 2131297783;
  
  public static final int snackbar_text = 2131297784;
  
  public static final int space_around = 2131297787;
  
  public static final int space_between = 2131297788;
  
  public static final int space_evenly = 2131297789;
  
  public static final int spacer = 2131297790;
  
  public static final int spline = 2131297795;
  
  public static final int split_action_bar = 2131297796;
  
  public static final int spread = 2131297797;
  
  public static final int spread_inside = 2131297798;
  
  public static final int square = 2131297799;
  
  public static final int src_atop = 2131297800;
  
  public static final int src_in = 2131297801;
  
  public static final int src_over = 2131297802;
  
  public static final int srl_classics_arrow = 2131297803;
  
  public static final int srl_classics_center = 2131297804;
  
  public static final int srl_classics_progress = 2131297805;
  
  public static final int srl_classics_title = 2131297806;
  
  public static final int srl_classics_update = 2131297807;
  
  public static final int standard = 2131297808;
  
  public static final int start = 2131297809;
  
  public static final int startHorizontal = 2131297810;
  
  public static final int startVertical = 2131297811;
  
  public static final int staticLayout = 2131297825;
  
  public static final int staticPostLayout = 2131297826;
  
  public static final int status_bar_latest_event_content = 2131297827;
  
  public static final int stop = 2131297838;
  
  public static final int stretch = 2131297839;
  
  public static final int submenuarrow = 2131297843;
  
  public static final int submit_area = 2131297845;
  
  public static final int switch_img;
  
  /**
   * tabLayout (2131297849) is a blank final and tabMode (2131297851) a constant; no field holds
   * 2131297850.
   */
  public static final int tabLayout;
  
  public static final int tabMode = 2131297851;
  
  /**
   * The thirteen tag_ fields run without a break from 2131297852 to 2131297864, and take_photo
   * (2131297865), a blank final, continues the run.
   */
  public static final int tag_accessibility_actions = 2131297852;
  
  public static final int tag_accessibility_clickable_spans = 2131297853;
  
  public static final int tag_accessibility_heading = 2131297854;
  
  public static final int tag_accessibility_pane_title = 2131297855;
  
  public static final int tag_on_apply_window_listener = 2131297856;
  
  public static final int tag_on_receive_content_listener = 2131297857;
  
  public static final int tag_on_receive_content_mime_types = 2131297858;
  
  public static final int tag_screen_reader_focusable = 2131297859;
  
  public static final int tag_state_description = 2131297860;
  
  public static final int tag_transition_group = 2131297861;
  
  public static final int tag_unhandled_key_event_manager = 2131297862;
  
  public static final int tag_unhandled_key_listeners = 2131297863;
  
  public static final int tag_window_insets_animation_callback = 2131297864;
  
  public static final int take_photo;
  
  public static final int text = 2131297872;
  
  public static final int text2 = 2131297873;
  
  public static final int textSpacerNoButtons = 2131297875;
  
  public static final int textSpacerNoTitle = 2131297876;
  
  public static final int textinput_counter = 2131297891;
  
  public static final int textinput_error = 2131297892;
  
  public static final int textinput_helper_text = 2131297893;
  
  /**
   * Declared after textinput_helper_text (2131297893) yet holds the smaller 2131297890. By
   * character code "text_" sorts before "texti" ('_' 95 is below 'i' 105), so the number follows
   * name order even though the declaration position does not; declaration order alone is not a
   * reliable guide to numeric order.
   */
  public static final int text_input_password_toggle = 2131297890;
  
  public static final int time = 2131297895;
  
  public static final int timepicker = 2131297896;
  
  public static final int title = 2131297897;
  
  public static final int titleDividerNoCustom = 2131297898;
  
  public static final int titleLeftText;
  
  public static final int titleRightText;
  
  public static final int title_template = 2131297903;
  
  public static final int toolbar;
  
  public static final int top = 2131297910;
  
  public static final int topPanel = 2131297911;
  
  public static final int top_view = 2131297915;
  
  public static final int touch_outside = 2131297920;
  
  public static final int transition_current_scene = 2131297923;
  
  public static final int transition_layout_save = 2131297924;
  
  public static final int transition_position = 2131297925;
  
  public static final int transition_scene_layoutid_cache = 2131297926;
  
  public static final int transition_transform = 2131297927;
  
  public static final int triangle = 2131297928;
  
  public static final int tvCountProgressNumber = 2131297948;
  
  public static final int tvCountWaitNumber = 2131297949;
  
  public static final int tvDetails = 2131297955;
  
  public static final int tvExpectedAddIncome = 2131297961;
  
  public static final int tvId = 2131297966;
  
  public static final int tvIdAndName;
  
  public static final int tvIncome = 2131297969;
  
  public static final int tvKucunrongliang;
  
  public static final int tvQuestionName = 2131297989;
  
  public static final int tvRemarks;
  
  public static final int tvSubTitle = 2131298004;
  
  public static final int tvTimePeriod = 2131298009;
  
  public static final int tvTitle = 2131298010;
  
  public static final int tvType = 2131298016;
  
  public static final int tvTypeName = 2131298018;
  
  public static final int tvWidth = 2131298026;
  
  /**
   * tvWidth is 2131298026 and tv_bottomFixedList_cancel is 2131298050: every tv name with a letter
   * after "tv" comes before every tv_ name, because 'W' (87) and the other capitals sort below
   * '_'.
   */
  public static final int tv_bottomFixedList_cancel;
  
  public static final int tv_content;
  
  public static final int tv_dir_count;
  
  public static final int tv_dir_name;
  
  public static final int tv_id;
  
  public static final int tv_kucun;
  
  public static final int tv_name;
  
  public static final int tv_new_name;
  
  public static final int tv_notice_content;
  
  public static final int tv_notice_title;
  
  public static final int tv_pickerBill_title;
  
  public static final int tv_prompt = 2131298287;
  
  public static final int tv_quehuo;
  
  public static final int tv_recommendQty;
  
  /**
   * txt_first is 2131298455, txt_forth 2131298457, txt_second 2131298468 and txt_third 2131298469,
   * so even the fields in one family are unevenly spaced.
   */
  public static final int txt_first = 2131298455;
  
  public static final int txt_forth = 2131298457;
  
  public static final int txt_second = 2131298468;
  
  public static final int txt_third = 2131298469;
  
  public static final int unchecked = 2131298480;
  
  public static final int uniform = 2131298481;
  
  public static final int unlabeled = 2131298482;
  
  public static final int up = 2131298483;
  
  public static final int useLogo = 2131298485;
  
  public static final int v_selected;
  
  /**
   * viewPager (2131298512) sorts before view_offset_helper (2131298520) because 'P' (80) is below
   * '_' (95).
   */
  public static final int viewPager;
  
  public static final int view_offset_helper = 2131298520;
  
  public static final int visible = 2131298525;
  
  public static final int vp_photos;
  
  public static final int web_view;
  
  /**
   * web_view (2131298567) precedes webview (2131298570) because '_' (95) sorts before 'v' (118),
   * so the two names differ in value by 3 despite their similar spelling.
   */
  public static final int webview = 2131298570;
  
  public static final int wheel_pickerBill_one;
  
  public static final int withText = 2131298576;
  
  public static final int wrap = 2131298577;
  
  public static final int wrap_content = 2131298578;
  
  public static final int wrap_reverse = 2131298579;
  
  public static final int year = 2131298580;
  
  /**
   * The zxing_ fields hold the highest values in the class, 2131298583 up to 2131298593, without
   * gaps, with the blank final zxing_barcode_scanner filling 2131298584.
   */
  public static final int zxing_back_button = 2131298583;
  
  public static final int zxing_barcode_scanner;
  
  public static final int zxing_barcode_surface = 2131298585;
  
  public static final int zxing_camera_error = 2131298586;
  
  public static final int zxing_decode = 2131298587;
  
  public static final int zxing_decode_failed = 2131298588;
  
  public static final int zxing_decode_succeeded = 2131298589;
  
  public static final int zxing_possible_result_points = 2131298590;
  
  public static final int zxing_prewiew_size_ready = 2131298591;
  
  public static final int zxing_status_view = 2131298592;
  
  public static final int zxing_viewfinder_view = 2131298593;
  
  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Every blank final declared above must be definitely assigned exactly once in this block.
    // Leaving one out, or assigning one twice, is a compile error, so a new field without an
    // initializer always needs a matching line here. The assignments follow declaration order.
    barcode_light = 2131296370;
    barcode_skip = 2131296371;
    bottom_item_tv = 2131296393;
    bottom_tv_cancel = 2131296397;
    bottom_view = 2131296398;
    btn_look_details = 2131296429;
    btn_pickerBill_cancel = 2131296433;
    btn_pickerBill_sure = 2131296434;
    button = 2131296448;
    // Reading a constant such as cancel_action does not initialize R$id, because Java inlines
    // constant variables. Reading cancel does trigger initialization, and this block then runs
    // once before the value is returned.
    cancel = 2131296464;
    cbShow = 2131296466;
    container = 2131296584;
    content_container = 2131296590;
    delete = 2131296691;
    dialog_adapter_view_msg = 2131296701;
    dialog_bt_layout = 2131296702;
    dialog_bt_line = 2131296703;
    dialog_cancel = 2131296705;
    dialog_cancel_x = 2131296706;
    dialog_content = 2131296707;
    dialog_ensure = 2131296708;
    dialog_image_name = 2131296711;
    dialog_image_url = 2131296712;
    // Constants with a literal initializer are copied into the classes that reference them at
    // compile time, so changing one of those values here takes effect only once the callers are
    // recompiled. The values assigned in this block are read at run time instead.
    dialog_linec = 2131296714;
    dialog_list_NewSearchEditext = 2131296715;
    dialog_list_allcheck = 2131296716;
    dialog_list_lv = 2131296717;
    dialog_list_title = 2131296718;
    dialog_title = 2131296722;
    dialog_view = 2131296723;
    dlg_btn = 2131296732;
    dlg_close = 2131296733;
    dlg_content = 2131296734;
    dlg_img = 2131296735;
    done = 2131296737;
    edit = 2131296753;
    edit_msg = 2131296760;
    edit_msg_board = 2131296761;
    edit_search = 2131296763;
    eliminateView = 2131296785;
    flex_item = 2131296830;
    flex_item_img = 2131296831;
    image_close = 2131296889;
    imgSelect = 2131296913;
    img_del = 2131296932;
    img_pic = 2131296961;
    item_check_line = 2131296999;
    item_desc = 2131297001;
    item_desc2 = 2131297002;
    item_line_name = 2131297004;
    iv_delete = 2131297013;
    iv_dir_cover = 2131297016;
    iv_notice_banner000 = 2131297019;
    iv_notice_cancel = 2131297021;
    iv_pager = 2131297022;
    iv_photo = 2131297023;
    iv_photo_core = 2131297024;
    iv_select = 2131297027;
    leftText = 2131297069;
    menu_save = 2131297242;
    new_line_linear = 2131297290;
    number_pick = 2131297334;
    ok = 2131297337;
    outmost_container = 2131297360;
    pb_load = 2131297382;
    pb_text = 2131297383;
    photoPagerFragment = 2131297385;
    photos_rv = 2131297386;
    rightText = 2131297611;
    // Assigned 2131297645 between the constants pin-side run ending at rl_ischecked (2131297621)
    // and row (2131297648), following the same name order as the declarations above.
    rongliang = 2131297645;
    rvLines = 2131297653;
    rv_bottomFixedList = 2131297666;
    rv_bottom_list = 2131297667;
    rv_photos = 2131297694;
    selectText = 2131297751;
    send_tv = 2131297756;
    size = 2131297776;
    switch_img = 2131297848;
    tabLayout = 2131297849;
    take_photo = 2131297865;
    titleLeftText = 2131297899;
    titleRightText = 2131297900;
    toolbar = 2131297909;
    tvIdAndName = 2131297967;
    tvKucunrongliang = 2131297970;
    tvRemarks = 2131297997;
    tv_bottomFixedList_cancel = 2131298050;
    tv_content = 2131298068;
    tv_dir_count = 2131298097;
    tv_dir_name = 2131298098;
    tv_id = 2131298137;
    tv_kucun = 2131298179;
    tv_name = 2131298215;
    tv_new_name = 2131298217;
    tv_notice_content = 2131298229;
    tv_notice_title = 2131298230;
    tv_pickerBill_title = 2131298259;
    tv_quehuo = 2131298289;
    tv_recommendQty = 2131298298;
    v_selected = 2131298490;
    viewPager = 2131298512;
    vp_photos = 2131298558;
    web_view = 2131298567;
    wheel_pickerBill_one = 2131298571;
    // 2131298584 sits between zxing_back_button (2131298583) and zxing_barcode_surface
    // (2131298585). The zxing_ run therefore stays contiguous even though one of its fields is set
    // here rather than by a literal.
    zxing_barcode_scanner = 2131298584;
  }
  
  /**
   * Private and never called inside the class, so no instance is created; because the class is
   * also final, nothing can subclass it.
   */
  private R$id() {}
}
