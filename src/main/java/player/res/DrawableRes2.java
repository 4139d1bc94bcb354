/*
 * Keeps int ids as static final fields in a class that cannot be instantiated, so code can name an
 * id by field. PipController passes ic_video_pause and ic_video_play to Icon.createWithResource,
 * which takes a resource id, for its PiP buttons. Most fields are compile-time constants with
 * their value inline; eleven are blank finals assigned once in the static initializer. Values rise
 * strictly in declaration order, so no two fields share a value.
 */
package player.res;

/**
 * Final and holding only static fields, the class works purely as a namespace, as in
 * DrawableRes2.ic_video_play.
 */
public final class DrawableRes2 {

    /**
     * Private constructor: no instance can be created, even from inside the package.
     */
    private DrawableRes2() {
    }

    /**
     * The abc_ entries from here through abc_vector_test run without a break from 2131165190 to
     * 2131165268, each one above the previous.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    public static final int abc_ic_voice_search_api_material = 2131165223;
    public static final int abc_item_background_holo_dark = 2131165224;
    public static final int abc_item_background_holo_light = 2131165225;
    public static final int abc_list_divider_material = 2131165226;
    public static final int abc_list_divider_mtrl_alpha = 2131165227;
    public static final int abc_list_focused_holo = 2131165228;
    public static final int abc_list_longpressed_holo = 2131165229;
    public static final int abc_list_pressed_holo_dark = 2131165230;
    public static final int abc_list_pressed_holo_light = 2131165231;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165232;
    public static final int abc_list_selector_background_transition_holo_light = 2131165233;
    public static final int abc_list_selector_disabled_holo_dark = 2131165234;
    public static final int abc_list_selector_disabled_holo_light = 2131165235;
    public static final int abc_list_selector_holo_dark = 2131165236;
    public static final int abc_list_selector_holo_light = 2131165237;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165238;
    public static final int abc_popup_background_mtrl_mult = 2131165239;
    public static final int abc_ratingbar_indicator_material = 2131165240;
    public static final int abc_ratingbar_material = 2131165241;
    public static final int abc_ratingbar_small_material = 2131165242;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165244;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165245;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165246;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165247;
    public static final int abc_seekbar_thumb_material = 2131165248;
    public static final int abc_seekbar_tick_mark_material = 2131165249;
    public static final int abc_seekbar_track_material = 2131165250;
    public static final int abc_spinner_mtrl_am_alpha = 2131165251;
    public static final int abc_spinner_textfield_background_material = 2131165252;
    public static final int abc_star_black_48dp = 2131165253;
    public static final int abc_star_half_black_48dp = 2131165254;
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    public static final int abc_text_select_handle_left_mtrl = 2131165260;
    public static final int abc_text_select_handle_middle_mtrl = 2131165261;
    public static final int abc_text_select_handle_right_mtrl = 2131165262;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    /**
     * avd_hide_password and avd_show_password take consecutive values.
     */
    public static final int avd_hide_password = 2131165270;
    public static final int avd_show_password = 2131165271;
    public static final int bar_selector_white = 2131165272;
    public static final int bg_circle_play = 2131165273;
    /**
     * btn_checkbox_ entries run 2131165276 to 2131165279, and the btn_radio_ ones below run
     * 2131165281 to 2131165284.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165276;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165277;
    public static final int btn_checkbox_unchecked_mtrl = 2131165278;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165279;
    public static final int btn_radio_off_mtrl = 2131165281;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165282;
    public static final int btn_radio_on_mtrl = 2131165283;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165284;
    /**
     * This entry and the common_google_signin_btn_ entries below it run consecutively from
     * 2131165285 to 2131165303.
     */
    public static final int common_full_open_on_phone = 2131165285;
    public static final int common_google_signin_btn_icon_dark = 2131165286;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165287;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165288;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165289;
    public static final int common_google_signin_btn_icon_disabled = 2131165290;
    public static final int common_google_signin_btn_icon_light = 2131165291;
    public static final int common_google_signin_btn_icon_light_focused = 2131165292;
    public static final int common_google_signin_btn_icon_light_normal = 2131165293;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165294;
    public static final int common_google_signin_btn_text_dark = 2131165295;
    public static final int common_google_signin_btn_text_dark_focused = 2131165296;
    public static final int common_google_signin_btn_text_dark_normal = 2131165297;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165298;
    public static final int common_google_signin_btn_text_disabled = 2131165299;
    public static final int common_google_signin_btn_text_light = 2131165300;
    public static final int common_google_signin_btn_text_light_focused = 2131165301;
    public static final int common_google_signin_btn_text_light_normal = 2131165302;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165303;
    /**
     * design_ entries occupy 2131165304 to 2131165309, one apart each.
     */
    public static final int design_bottom_navigation_item_background = 2131165304;
    public static final int design_fab_background = 2131165305;
    public static final int design_ic_visibility = 2131165306;
    public static final int design_ic_visibility_off = 2131165307;
    public static final int design_password_eye = 2131165308;
    public static final int design_snackbar_background = 2131165309;
    /**
     * googleg_ entries take 2131165311 and 2131165312, just below the ic_ block.
     */
    public static final int googleg_disabled_color_18 = 2131165311;
    public static final int googleg_standard_color_18 = 2131165312;
    /**
     * First blank final: with no initializer here, the static block must assign it exactly once or
     * the class fails to compile. Inline constants are copied into each caller by javac, so
     * changing one needs callers recompiled. This field is read at run time instead, and reading
     * it first initializes the class.
     */
    public static final int ic_before_forward;
    public static final int ic_brightness_high;
    public static final int ic_brightness_low;
    /**
     * The ic_ block mixes inline constants with static-block assignments, yet its values still
     * rise in declaration order from 2131165313 to 2131165333.
     */
    public static final int ic_clock_black_24dp = 2131165316;
    public static final int ic_fast_forward;
    public static final int ic_keyboard_black_24dp = 2131165319;
    /**
     * ic_mtrl_ entries are consecutive, 2131165320 to 2131165323.
     */
    public static final int ic_mtrl_checked_circle = 2131165320;
    public static final int ic_mtrl_chip_checked_black = 2131165321;
    public static final int ic_mtrl_chip_checked_circle = 2131165322;
    public static final int ic_mtrl_chip_close_circle = 2131165323;
    public static final int ic_mx_right_icon = 2131165327;
    /**
     * Passed by PipController to Icon.createWithResource for the pause action, both when entering
     * PiP while playing and after the play button is tapped.
     */
    public static final int ic_video_pause;
    /**
     * Passed by PipController for the play action, both when entering PiP while paused and after
     * the pause button is tapped.
     */
    public static final int ic_video_play;
    /**
     * The volume pair gets consecutive values in the static block.
     */
    public static final int ic_video_volume_down;
    public static final int ic_video_volume_up;
    /**
     * material_ entries run without a break from 2131165341 to 2131165350.
     */
    public static final int material_cursor_drawable = 2131165341;
    public static final int material_ic_calendar_black_24dp = 2131165342;
    public static final int material_ic_clear_black_24dp = 2131165343;
    public static final int material_ic_edit_black_24dp = 2131165344;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165345;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165346;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165347;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165348;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165349;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165350;
    public static final int meida_play_seekbar = 2131165351;
    /**
     * mtrl_ entries run from 2131165353 to 2131165361, one apart each.
     */
    public static final int mtrl_dialog_background = 2131165353;
    public static final int mtrl_dropdown_arrow = 2131165354;
    public static final int mtrl_ic_arrow_drop_down = 2131165355;
    public static final int mtrl_ic_arrow_drop_up = 2131165356;
    public static final int mtrl_ic_cancel = 2131165357;
    public static final int mtrl_ic_error = 2131165358;
    public static final int mtrl_popupmenu_background = 2131165359;
    public static final int mtrl_popupmenu_background_dark = 2131165360;
    public static final int mtrl_tabs_default_indicator = 2131165361;
    public static final int mx_ic_type_apk = 2131165387;
    public static final int navigation_empty_icon = 2131165400;
    /**
     * notification_ entries run 2131165401 to 2131165408; the template, tile and notify_panel
     * entries continue from 2131165410 to 2131165413.
     */
    public static final int notification_action_background = 2131165401;
    public static final int notification_bg = 2131165402;
    public static final int notification_bg_low = 2131165403;
    public static final int notification_bg_low_normal = 2131165404;
    public static final int notification_bg_low_pressed = 2131165405;
    public static final int notification_bg_normal = 2131165406;
    public static final int notification_bg_normal_pressed = 2131165407;
    public static final int notification_icon_background = 2131165408;
    public static final int notification_template_icon_bg = 2131165410;
    public static final int notification_template_icon_low_bg = 2131165411;
    public static final int notification_tile_bg = 2131165412;
    public static final int notify_panel_notification_icon_bg = 2131165413;
    public static final int p_i_p = 2131165416;
    /**
     * rotate_norm and rotate_press are consecutive.
     */
    public static final int rotate_norm = 2131165428;
    public static final int rotate_press = 2131165429;
    /**
     * Blank final assigned 2131165433 in the static block, which falls between rotate_press and
     * svg_music_default_icon in value as well as in position.
     */
    public static final int svg_back;
    public static final int svg_music_default_icon = 2131165441;
    public static final int test_custom_background = 2131165468;
    /**
     * tooltip_frame_dark and tooltip_frame_light are consecutive.
     */
    public static final int tooltip_frame_dark = 2131165470;
    public static final int tooltip_frame_light = 2131165471;
    public static final int video_rotate_btn = 2131165474;
    public static final int vp_ic_download_play = 2131165475;
    public static final int x_bg_rect_shape = 2131165476;
    /**
     * The last two blank finals; the static block gives them the two highest values in the class.
     */
    public static final int x_movie_lock;
    public static final int x_movie_unlock;

    static {
        // Assigns each of the eleven blank finals declared above exactly once, when the class is
        // first initialized; any new blank final needs its own line here.
        ic_before_forward = 2131165313;
        ic_brightness_high = 2131165314;
        ic_brightness_low = 2131165315;
        ic_fast_forward = 2131165318;
        // The pair PipController reads: pause gets 2131165330 and play 2131165331.
        ic_video_pause = 2131165330;
        ic_video_play = 2131165331;
        ic_video_volume_down = 2131165332;
        ic_video_volume_up = 2131165333;
        // svg_back and the x_movie_ pair sit outside the ic_ range in value, matching their places
        // in the field list.
        svg_back = 2131165433;
        x_movie_lock = 2131165482;
        x_movie_unlock = 2131165483;
    }

}
