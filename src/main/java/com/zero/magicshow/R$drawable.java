/*
 * Holds a flat table of named int identifiers for drawables, grouped by name prefix, with no
 * behaviour beyond storing the numbers. Most fields are initialized where they are declared, so
 * they are compile-time constants. The crop, filter thumbnail, matting, tooltip background and
 * several sticker fields are blank finals that get their values only when the static block runs.
 * That block runs once, when the class is first initialized, so every reader sees the final
 * numbers. Within each prefix group the values rise by one in alphabetical order of the field
 * names, and no two fields in the class share a value.
 */
package com.zero.magicshow;

/**
 * Final, with a private constructor, so it works only as a holder of static fields: it cannot be
 * subclassed or instantiated, and nothing here changes after class initialization.
 */
public final class R$drawable
{
    /**
     * Fields with an initializer are constant variables: the compiler copies their numbers into
     * any class that reads them. Changing a number here therefore means recompiling every user, or
     * callers keep the old value. This run starts at 2131165190 and rises by one per field to
     * 2131165270 for avd_show_password, 81 fields in all, following alphabetical order.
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
     * These two values, 2131165269 and 2131165270, close the run that began with the abc_ fields.
     * Gaps open after this point, so a value cannot be inferred from its neighbour's.
     */
    public static final int avd_hide_password = 2131165269;
    public static final int avd_show_password = 2131165270;
    /**
     * Blank final: no value here, so it is not a compile-time constant. It cannot appear as a
     * switch case label or an annotation value, and it is read at run time. The static block must
     * assign it exactly once, or compilation fails.
     */
    public static final int crop_2_3;
    public static final int crop_3_2;
    public static final int crop_3_4;
    public static final int crop_3_5;
    public static final int crop_4_5;
    public static final int crop_custom;
    public static final int crop_landscape;
    public static final int crop_portrait;
    public static final int crop_square;
    /**
     * The checkbox values run 2131165290 to 2131165293, the checked and unchecked states and the
     * animations between them.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165290;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165291;
    public static final int btn_checkbox_unchecked_mtrl = 2131165292;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165293;
    /**
     * The radio values restart at 2131165298 rather than following on from 2131165293. No field in
     * this class holds the four numbers in between.
     */
    public static final int btn_radio_off_mtrl = 2131165298;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165299;
    public static final int btn_radio_on_mtrl = 2131165300;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165301;
    /**
     * These five design_ constants, 2131165321 to 2131165325, follow on directly from
     * crop_square's 2131165320.
     */
    public static final int design_fab_background = 2131165321;
    public static final int design_ic_visibility = 2131165322;
    public static final int design_ic_visibility_off = 2131165323;
    public static final int design_password_eye = 2131165324;
    public static final int design_snackbar_background = 2131165325;
    /**
     * Forty blank finals whose values, set in the static block, run from 2131165367 for
     * filter_thumb_1977 to 2131165406 for filter_thumb_xpro. They follow alphabetical order even
     * though the block assigns them in a different order.
     */
    public static final int filter_thumb_1977;
    public static final int filter_thumb_amoro;
    public static final int filter_thumb_antique;
    public static final int filter_thumb_beauty;
    public static final int filter_thumb_blackcat;
    public static final int filter_thumb_brannan;
    public static final int filter_thumb_brooklyn;
    public static final int filter_thumb_calm;
    public static final int filter_thumb_cool;
    public static final int filter_thumb_crayon;
    public static final int filter_thumb_earlybird;
    public static final int filter_thumb_emerald;
    public static final int filter_thumb_evergreen;
    public static final int filter_thumb_fairytale;
    public static final int filter_thumb_freud;
    public static final int filter_thumb_healthy;
    public static final int filter_thumb_hefe;
    public static final int filter_thumb_hudson;
    public static final int filter_thumb_inkwell;
    public static final int filter_thumb_kevin;
    public static final int filter_thumb_latte;
    public static final int filter_thumb_nashville;
    public static final int filter_thumb_nostalgia;
    public static final int filter_thumb_original;
    public static final int filter_thumb_piaxr;
    public static final int filter_thumb_rise;
    public static final int filter_thumb_romance;
    public static final int filter_thumb_sakura;
    public static final int filter_thumb_sierra;
    public static final int filter_thumb_sketch;
    public static final int filter_thumb_sunrise;
    public static final int filter_thumb_sunset;
    public static final int filter_thumb_sutro;
    public static final int filter_thumb_tender;
    public static final int filter_thumb_toastero;
    public static final int filter_thumb_valencia;
    public static final int filter_thumb_walden;
    public static final int filter_thumb_warm;
    public static final int filter_thumb_whitecat;
    public static final int filter_thumb_xpro;
    /**
     * This group rises by one from 2131165413 to 2131165418, in name order, like the groups before
     * it.
     */
    public static final int ic_clock_black_24dp = 2131165413;
    public static final int ic_keyboard_black_24dp = 2131165414;
    public static final int ic_mtrl_checked_circle = 2131165415;
    public static final int ic_mtrl_chip_checked_black = 2131165416;
    public static final int ic_mtrl_chip_checked_circle = 2131165417;
    public static final int ic_mtrl_chip_close_circle = 2131165418;
    /**
     * The material_ values run 2131165485 to 2131165494. The next number, 2131165495, goes to
     * matting_model01 in the static block.
     */
    public static final int material_cursor_drawable = 2131165485;
    public static final int material_ic_calendar_black_24dp = 2131165486;
    public static final int material_ic_clear_black_24dp = 2131165487;
    public static final int material_ic_edit_black_24dp = 2131165488;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165489;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165490;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165491;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165492;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165493;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165494;
    /**
     * The 25 model fields are blank finals, assigned 2131165495 through 2131165519 in the static
     * block, one per two-digit suffix.
     */
    public static final int matting_model01;
    public static final int matting_model02;
    public static final int matting_model03;
    public static final int matting_model04;
    public static final int matting_model05;
    public static final int matting_model06;
    public static final int matting_model07;
    public static final int matting_model08;
    public static final int matting_model09;
    public static final int matting_model10;
    public static final int matting_model11;
    public static final int matting_model12;
    public static final int matting_model13;
    public static final int matting_model14;
    public static final int matting_model15;
    public static final int matting_model16;
    public static final int matting_model17;
    public static final int matting_model18;
    public static final int matting_model19;
    public static final int matting_model20;
    public static final int matting_model21;
    public static final int matting_model22;
    public static final int matting_model23;
    public static final int matting_model24;
    public static final int matting_model25;
    /**
     * matting_scale and matting_stretching sit between the model and type runs, taking 2131165520
     * and 2131165521 in the static block.
     */
    public static final int matting_scale;
    public static final int matting_stretching;
    /**
     * The 27 type fields are blank finals, assigned 2131165522 through 2131165548 in the static
     * block. The two-digit suffix keeps name order and number order the same.
     */
    public static final int matting_type01;
    public static final int matting_type02;
    public static final int matting_type03;
    public static final int matting_type04;
    public static final int matting_type05;
    public static final int matting_type06;
    public static final int matting_type07;
    public static final int matting_type08;
    public static final int matting_type09;
    public static final int matting_type10;
    public static final int matting_type11;
    public static final int matting_type12;
    public static final int matting_type13;
    public static final int matting_type14;
    public static final int matting_type15;
    public static final int matting_type16;
    public static final int matting_type17;
    public static final int matting_type18;
    public static final int matting_type19;
    public static final int matting_type20;
    public static final int matting_type21;
    public static final int matting_type22;
    public static final int matting_type23;
    public static final int matting_type24;
    public static final int matting_type25;
    public static final int matting_type26;
    public static final int matting_type27;
    /**
     * The mtrl_ group holds 2131165558 to 2131165567, after a gap from matting_type27's
     * 2131165548. The navigation and notification constants continue the count to 2131165580.
     */
    public static final int mtrl_dialog_background = 2131165558;
    public static final int mtrl_dropdown_arrow = 2131165559;
    public static final int mtrl_ic_arrow_drop_down = 2131165560;
    public static final int mtrl_ic_arrow_drop_up = 2131165561;
    public static final int mtrl_ic_cancel = 2131165562;
    public static final int mtrl_ic_error = 2131165563;
    public static final int mtrl_navigation_bar_item_background = 2131165564;
    public static final int mtrl_popupmenu_background = 2131165565;
    public static final int mtrl_popupmenu_background_dark = 2131165566;
    public static final int mtrl_tabs_default_indicator = 2131165567;
    public static final int navigation_empty_icon = 2131165568;
    public static final int notification_action_background = 2131165569;
    public static final int notification_bg = 2131165570;
    public static final int notification_bg_low = 2131165571;
    public static final int notification_bg_low_normal = 2131165572;
    public static final int notification_bg_low_pressed = 2131165573;
    public static final int notification_bg_normal = 2131165574;
    public static final int notification_bg_normal_pressed = 2131165575;
    public static final int notification_icon_background = 2131165576;
    public static final int notification_template_icon_bg = 2131165577;
    public static final int notification_template_icon_low_bg = 2131165578;
    public static final int notification_tile_bg = 2131165579;
    public static final int notify_panel_notification_icon_bg = 2131165580;
    /**
     * These three sticker fields are blank finals. The static block gives them 2131165643 to
     * 2131165645, just before the initialized sticker_edit_btn_left at 2131165646.
     */
    public static final int sticker_add;
    public static final int sticker_delete;
    public static final int sticker_edit;
    /**
     * These four sticker constants take 2131165646 to 2131165649, between sticker_edit at
     * 2131165645 and sticker_scale at 2131165650.
     */
    public static final int sticker_edit_btn_left = 2131165646;
    public static final int sticker_edit_btn_right = 2131165647;
    public static final int sticker_edit_dialog = 2131165648;
    public static final int sticker_edit_input = 2131165649;
    /**
     * Both of these are blank finals. sticker_scale gets 2131165650 and
     * sticker_transparent_background gets 2131165651, keeping the sticker group in alphabetical
     * order.
     */
    public static final int sticker_scale;
    public static final int sticker_transparent_background;
    /**
     * These two are compile-time constants at 2131165652 and 2131165653, directly after the
     * sticker run.
     */
    public static final int take_filter_confirm_btn_skin_flat = 2131165652;
    public static final int test_custom_background = 2131165653;
    /**
     * A blank final set to 2131165654 in the static block. It stays before the two initialized
     * tooltip frames, 2131165655 and 2131165656, in both name order and number order.
     */
    public static final int tooltip_bg;
    public static final int tooltip_frame_dark = 2131165655;
    public static final int tooltip_frame_light = 2131165656;

    /**
     * Runs once, at class initialization. It gives each blank final its only value, and statement
     * order within it has no effect because none of these fields reads another.
     */
    static
    {
        // The original and beauty thumbnails are assigned first here, but their numbers,
        // 2131165390 and 2131165370, still follow the alphabetical order of the full filter list.
        filter_thumb_original = 2131165390;
        filter_thumb_beauty = 2131165370;

        // This batch lists fifteen filter thumbnails. Their numbers are not consecutive because
        // the other names fill the gaps: amoro is 2131165368, and brannan jumps to 2131165372.
        filter_thumb_1977 = 2131165367;
        filter_thumb_amoro = 2131165368;
        filter_thumb_brannan = 2131165372;
        filter_thumb_earlybird = 2131165377;
        filter_thumb_hefe = 2131165383;
        filter_thumb_hudson = 2131165384;
        filter_thumb_inkwell = 2131165385;
        filter_thumb_kevin = 2131165386;
        filter_thumb_nashville = 2131165388;
        filter_thumb_sierra = 2131165395;
        filter_thumb_sutro = 2131165399;
        filter_thumb_toastero = 2131165401;
        filter_thumb_valencia = 2131165402;
        filter_thumb_walden = 2131165403;
        filter_thumb_xpro = 2131165406;

        // This batch fills in the remaining twenty-three filter thumbnails. Together with the five
        // lines above, all forty fields from 2131165367 to 2131165406 are covered, and none is
        // assigned twice.
        filter_thumb_antique = 2131165369;
        filter_thumb_blackcat = 2131165371;
        filter_thumb_brooklyn = 2131165373;
        filter_thumb_calm = 2131165374;
        filter_thumb_cool = 2131165375;
        filter_thumb_crayon = 2131165376;
        filter_thumb_emerald = 2131165378;
        filter_thumb_evergreen = 2131165379;
        filter_thumb_fairytale = 2131165380;
        filter_thumb_freud = 2131165381;
        filter_thumb_healthy = 2131165382;
        filter_thumb_latte = 2131165387;
        filter_thumb_nostalgia = 2131165389;
        filter_thumb_piaxr = 2131165391;
        filter_thumb_rise = 2131165392;
        filter_thumb_romance = 2131165393;
        filter_thumb_sakura = 2131165394;
        filter_thumb_sketch = 2131165396;
        filter_thumb_sunrise = 2131165397;
        filter_thumb_sunset = 2131165398;
        filter_thumb_tender = 2131165400;
        filter_thumb_warm = 2131165404;
        filter_thumb_whitecat = 2131165405;
        // tooltip_bg is placed among the filter assignments, but its number belongs after the
        // sticker group and before the tooltip frames.
        tooltip_bg = 2131165654;
        // Each model field is set to 2131165494 plus its suffix. For example, matting_model10 gets
        // 2131165504.
        matting_model01 = 2131165495;
        matting_model02 = 2131165496;
        matting_model03 = 2131165497;
        matting_model04 = 2131165498;
        matting_model05 = 2131165499;
        matting_model06 = 2131165500;
        matting_model07 = 2131165501;
        matting_model08 = 2131165502;
        matting_model09 = 2131165503;
        matting_model10 = 2131165504;
        matting_model11 = 2131165505;
        matting_model12 = 2131165506;
        matting_model13 = 2131165507;
        matting_model14 = 2131165508;
        matting_model15 = 2131165509;
        matting_model16 = 2131165510;
        matting_model17 = 2131165511;
        matting_model18 = 2131165512;
        matting_model19 = 2131165513;
        matting_model20 = 2131165514;
        matting_model21 = 2131165515;
        matting_model22 = 2131165516;
        matting_model23 = 2131165517;
        matting_model24 = 2131165518;
        matting_model25 = 2131165519;
        // These two values follow matting_model25's 2131165519 and come before matting_type01.
        matting_scale = 2131165520;
        matting_stretching = 2131165521;
        // Each type field is set to 2131165521 plus its suffix. For example, matting_type20 gets
        // 2131165541, and matting_type27 ends the run at 2131165548.
        matting_type01 = 2131165522;
        matting_type02 = 2131165523;
        matting_type03 = 2131165524;
        matting_type04 = 2131165525;
        matting_type05 = 2131165526;
        matting_type06 = 2131165527;
        matting_type07 = 2131165528;
        matting_type08 = 2131165529;
        matting_type09 = 2131165530;
        matting_type10 = 2131165531;
        matting_type11 = 2131165532;
        matting_type12 = 2131165533;
        matting_type13 = 2131165534;
        matting_type14 = 2131165535;
        matting_type15 = 2131165536;
        matting_type16 = 2131165537;
        matting_type17 = 2131165538;
        matting_type18 = 2131165539;
        matting_type19 = 2131165540;
        matting_type20 = 2131165541;
        matting_type21 = 2131165542;
        matting_type22 = 2131165543;
        matting_type23 = 2131165544;
        matting_type24 = 2131165545;
        matting_type25 = 2131165546;
        matting_type26 = 2131165547;
        matting_type27 = 2131165548;

        //贴纸
        sticker_add = 2131165643;
        // Together with sticker_add on the line above, these fill the sticker numbers that the
        // initialized sticker fields leave open: 2131165643 to 2131165645, 2131165650 and
        // 2131165651.
        sticker_delete = 2131165644;
        sticker_edit = 2131165645;
        // These two are written in reverse name order, which is harmless because each is a
        // separate single assignment.
        sticker_transparent_background = 2131165651;
        sticker_scale = 2131165650;

        // 裁剪
        crop_2_3 = 2131165312;
        // Together with crop_2_3 above, the nine crop fields take the consecutive values
        // 2131165312 to 2131165320, in alphabetical order of their names.
        crop_3_2 = 2131165313;
        crop_3_4 = 2131165314;
        crop_3_5 = 2131165315;
        crop_4_5 = 2131165316;
        crop_custom = 2131165317;
        crop_landscape = 2131165318;
        crop_portrait = 2131165319;
        crop_square = 2131165320;
    }

    /**
     * The private, empty constructor keeps other classes from creating instances. The class is
     * read only through its static fields.
     */
    private R$drawable() {}
}
