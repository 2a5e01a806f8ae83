/*
 * Declares a holder of named int constants, one per drawable name, grouped here by name prefix and
 * listed in ascending order of value. No code in the class reads or changes them; callers
 * elsewhere refer to a name such as R$drawable.mtrl_ic_error and pass the resulting int on. Every
 * field is static, final and set from an int literal, so each is a compile-time constant that
 * javac copies into any class using it, and the class cannot be instantiated from outside or
 * extended.
 */
package com.google.android.material;

/**
 * Marked final so no subclass can add or shadow constants; together with the private constructor
 * this leaves the type as a pure namespace for the static fields below.
 */
public final class R$drawable {
    /**
     * Because this field and the rest are compile-time constants, a class that reads one keeps its
     * own copy of the literal, so a value changed here only reaches callers that are recompiled;
     * the same property lets them serve as switch case labels.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * Through this run each field is one more than the field before it, e.g. 2131165193 above and
     * 2131165194 here, but that step of one holds only between neighbours with no gap, as later
     * fields show.
     */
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
    /**
     * The value jumps from 2131165252 on the previous line to 2131165255 here, skipping two, so
     * code must not derive one constant by adding an offset to another; look each one up by name.
     */
    public static final int abc_switch_thumb_material = 2131165255;
    public static final int abc_switch_track_mtrl_alpha = 2131165256;
    public static final int abc_tab_indicator_material = 2131165257;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165258;
    public static final int abc_text_cursor_material = 2131165259;
    /**
     * Another gap: 2131165259 above, then 2131165263, leaving three values with no field in this
     * class.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165263;
    public static final int abc_textfield_default_mtrl_alpha = 2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165266;
    public static final int abc_textfield_search_material = 2131165267;
    public static final int abc_vector_test = 2131165268;
    public static final int avd_hide_password = 2131165269;
    public static final int avd_show_password = 2131165270;
    /**
     * Values run from 2131165270 straight to 2131165290; the ascending order still holds, which
     * lets a reader scan for a value, but neighbours in the list are not neighbours in number.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165290;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165291;
    public static final int btn_checkbox_unchecked_mtrl = 2131165292;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165293;
    public static final int btn_radio_off_mtrl = 2131165298;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165299;
    public static final int btn_radio_on_mtrl = 2131165300;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165301;
    public static final int design_fab_background = 2131165321;
    public static final int design_ic_visibility = 2131165322;
    public static final int design_ic_visibility_off = 2131165323;
    public static final int design_password_eye = 2131165324;
    public static final int design_snackbar_background = 2131165325;
    /**
     * A gap of 88 lies between 2131165325 and 2131165413; the fields below keep ascending.
     */
    public static final int ic_clock_black_24dp = 2131165413;
    public static final int ic_keyboard_black_24dp = 2131165414;
    public static final int ic_mtrl_checked_circle = 2131165415;
    public static final int ic_mtrl_chip_checked_black = 2131165416;
    public static final int ic_mtrl_chip_checked_circle = 2131165417;
    public static final int ic_mtrl_chip_close_circle = 2131165418;
    /**
     * From 2131165418 to 2131165485 is a step of 67, so the runs of fields above and below this
     * line are far apart in value.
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
     * A step of 64 from 2131165494; from here down to notify_panel_notification_icon_bg each field
     * is exactly one more than the one before, 2131165558 through 2131165580.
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
     * Jumps from 2131165580 to 2131165653, and the next field skips 2131165654, so the last three
     * values are not consecutive either.
     */
    public static final int test_custom_background = 2131165653;
    public static final int tooltip_frame_dark = 2131165655;
    /**
     * Last and largest value; since the values rise strictly from the first field to this one, no
     * two names in the class share the same int.
     */
    public static final int tooltip_frame_light = 2131165656;

    /**
     * Private and empty, so nothing outside can create an instance, and none is needed since every
     * member is static.
     */
    private R$drawable() {
    }
}
