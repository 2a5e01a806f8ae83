/*
 * Holds int identifiers under the names of drawable resources, one public static final int per
 * name, so other code can use a named constant instead of a raw number. Most fields get a literal
 * in their declaration, which makes them compile-time constants that the compiler copies into
 * every class that reads them. The four shadow entries are blank finals set by the static
 * initializer at the end, so their values are read from this class at run time, once it has been
 * initialized. The class has no instance state, and its private constructor stops anyone from
 * creating an instance.
 */
package com.qmuiteam.qmui.arch;

/**
 * The dollar sign is part of this top-level class's name, so Java source must refer to it exactly
 * as R$drawable; declaring it final means no subclass can extend it.
 */
public final class R$drawable {
		/**
		 * Across the whole table the values rise in declaration order, and that order is also the
		 * alphabetical order of the names. They run from 0x7f070006 for this first entry up to
		 * 0x7f0701d8 for the last. A new entry placed out of order would still compile, since
		 * nothing in this class depends on the ordering.
		 */
		public static final int abc_ab_share_pack_mtrl_alpha=0x7f070006;
		public static final int abc_action_bar_item_background_material=0x7f070007;
		public static final int abc_btn_borderless_material=0x7f070008;
		public static final int abc_btn_check_material=0x7f070009;
		public static final int abc_btn_check_material_anim=0x7f07000a;
		public static final int abc_btn_check_to_on_mtrl_000=0x7f07000b;
		public static final int abc_btn_check_to_on_mtrl_015=0x7f07000c;
		public static final int abc_btn_colored_material=0x7f07000d;
		public static final int abc_btn_default_mtrl_shape=0x7f07000e;
		public static final int abc_btn_radio_material=0x7f07000f;
		public static final int abc_btn_radio_material_anim=0x7f070010;
		public static final int abc_btn_radio_to_on_mtrl_000=0x7f070011;
		public static final int abc_btn_radio_to_on_mtrl_015=0x7f070012;
		public static final int abc_btn_switch_to_on_mtrl_00001=0x7f070013;
		public static final int abc_btn_switch_to_on_mtrl_00012=0x7f070014;
		public static final int abc_cab_background_internal_bg=0x7f070015;
		public static final int abc_cab_background_top_material=0x7f070016;
		public static final int abc_cab_background_top_mtrl_alpha=0x7f070017;
		public static final int abc_control_background_material=0x7f070018;
		public static final int abc_dialog_material_background=0x7f070019;
		public static final int abc_edit_text_material=0x7f07001a;
		public static final int abc_ic_ab_back_material=0x7f07001b;
		public static final int abc_ic_arrow_drop_right_black_24dp=0x7f07001c;
		public static final int abc_ic_clear_material=0x7f07001d;
		public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f07001e;
		public static final int abc_ic_go_search_api_material=0x7f07001f;
		public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f070020;
		public static final int abc_ic_menu_cut_mtrl_alpha=0x7f070021;
		public static final int abc_ic_menu_overflow_material=0x7f070022;
		public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f070023;
		public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f070024;
		public static final int abc_ic_menu_share_mtrl_alpha=0x7f070025;
		public static final int abc_ic_search_api_material=0x7f070026;
		public static final int abc_ic_voice_search_api_material=0x7f070027;
		public static final int abc_item_background_holo_dark=0x7f070028;
		public static final int abc_item_background_holo_light=0x7f070029;
		public static final int abc_list_divider_material=0x7f07002a;
		public static final int abc_list_divider_mtrl_alpha=0x7f07002b;
		public static final int abc_list_focused_holo=0x7f07002c;
		public static final int abc_list_longpressed_holo=0x7f07002d;
		public static final int abc_list_pressed_holo_dark=0x7f07002e;
		public static final int abc_list_pressed_holo_light=0x7f07002f;
		public static final int abc_list_selector_background_transition_holo_dark=0x7f070030;
		public static final int abc_list_selector_background_transition_holo_light=0x7f070031;
		public static final int abc_list_selector_disabled_holo_dark=0x7f070032;
		public static final int abc_list_selector_disabled_holo_light=0x7f070033;
		public static final int abc_list_selector_holo_dark=0x7f070034;
		public static final int abc_list_selector_holo_light=0x7f070035;
		public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f070036;
		public static final int abc_popup_background_mtrl_mult=0x7f070037;
		public static final int abc_ratingbar_indicator_material=0x7f070038;
		public static final int abc_ratingbar_material=0x7f070039;
		public static final int abc_ratingbar_small_material=0x7f07003a;
		public static final int abc_scrubber_control_off_mtrl_alpha=0x7f07003b;
		public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f07003c;
		public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f07003d;
		public static final int abc_scrubber_primary_mtrl_alpha=0x7f07003e;
		public static final int abc_scrubber_track_mtrl_alpha=0x7f07003f;
		public static final int abc_seekbar_thumb_material=0x7f070040;
		public static final int abc_seekbar_tick_mark_material=0x7f070041;
		public static final int abc_seekbar_track_material=0x7f070042;
		public static final int abc_spinner_mtrl_am_alpha=0x7f070043;
		public static final int abc_spinner_textfield_background_material=0x7f070044;
		/**
		 * The jump from 0x7f070044 on the line above to 0x7f070047 here shows the table is not
		 * contiguous: 0x7f070045 and 0x7f070046 have no named field in this class.
		 */
		public static final int abc_switch_thumb_material=0x7f070047;
		public static final int abc_switch_track_mtrl_alpha=0x7f070048;
		public static final int abc_tab_indicator_material=0x7f070049;
		public static final int abc_tab_indicator_mtrl_alpha=0x7f07004a;
		public static final int abc_text_cursor_material=0x7f07004b;
		/**
		 * The same kind of gap appears here: the line above ends at 0x7f07004b, and this entry
		 * takes 0x7f07004f, so the three values in between are unnamed.
		 */
		public static final int abc_textfield_activated_mtrl_alpha=0x7f07004f;
		public static final int abc_textfield_default_mtrl_alpha=0x7f070050;
		public static final int abc_textfield_search_activated_mtrl_alpha=0x7f070051;
		public static final int abc_textfield_search_default_mtrl_alpha=0x7f070052;
		public static final int abc_textfield_search_material=0x7f070053;
		public static final int abc_vector_test=0x7f070054;
		public static final int avd_hide_password=0x7f070055;
		public static final int avd_show_password=0x7f070056;
		/**
		 * The checkbox and radio entries start at 0x7f07006a after avd_show_password at
		 * 0x7f070056, leaving a wider stretch of values with no field in this class.
		 */
		public static final int btn_checkbox_checked_mtrl=0x7f07006a;
		public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f07006b;
		public static final int btn_checkbox_unchecked_mtrl=0x7f07006c;
		public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f07006d;
		public static final int btn_radio_off_mtrl=0x7f070072;
		public static final int btn_radio_off_to_on_mtrl_animation=0x7f070073;
		public static final int btn_radio_on_mtrl=0x7f070074;
		public static final int btn_radio_on_to_off_mtrl_animation=0x7f070075;
		public static final int design_fab_background=0x7f070089;
		public static final int design_ic_visibility=0x7f07008a;
		public static final int design_ic_visibility_off=0x7f07008b;
		public static final int design_password_eye=0x7f07008c;
		public static final int design_snackbar_background=0x7f07008d;
		public static final int ic_mtrl_checked_circle=0x7f0700e7;
		public static final int ic_mtrl_chip_checked_black=0x7f0700e8;
		public static final int ic_mtrl_chip_checked_circle=0x7f0700e9;
		public static final int ic_mtrl_chip_close_circle=0x7f0700ea;
		/**
		 * The mtrl_ entries are split into two runs: this one covers 0x7f070176 through
		 * 0x7f07017b, and the popup menu entries below resume at 0x7f07017d.
		 */
		public static final int mtrl_dialog_background=0x7f070176;
		public static final int mtrl_dropdown_arrow=0x7f070177;
		public static final int mtrl_ic_arrow_drop_down=0x7f070178;
		public static final int mtrl_ic_arrow_drop_up=0x7f070179;
		public static final int mtrl_ic_cancel=0x7f07017a;
		public static final int mtrl_ic_error=0x7f07017b;
		/**
		 * This entry takes 0x7f07017d, so 0x7f07017c has no field here; the numbering then
		 * continues without a break into the navigation and notification entries.
		 */
		public static final int mtrl_popupmenu_background=0x7f07017d;
		public static final int mtrl_popupmenu_background_dark=0x7f07017e;
		public static final int mtrl_tabs_default_indicator=0x7f07017f;
		public static final int navigation_empty_icon=0x7f070180;
		public static final int notification_action_background=0x7f070181;
		public static final int notification_bg=0x7f070182;
		public static final int notification_bg_low=0x7f070183;
		public static final int notification_bg_low_normal=0x7f070184;
		public static final int notification_bg_low_pressed=0x7f070185;
		public static final int notification_bg_normal=0x7f070186;
		public static final int notification_bg_normal_pressed=0x7f070187;
		public static final int notification_icon_background=0x7f070188;
		public static final int notification_template_icon_bg=0x7f070189;
		public static final int notification_template_icon_low_bg=0x7f07018a;
		public static final int notification_tile_bg=0x7f07018b;
		public static final int notify_panel_notification_icon_bg=0x7f07018c;
		/**
		 * The qmui_ entries take 33 consecutive values, 0x7f070190 through 0x7f0701b0, with no
		 * gaps, unlike several of the groups above them.
		 */
		public static final int qmui_divider=0x7f070190;
		public static final int qmui_divider_bottom_bitmap=0x7f070191;
		public static final int qmui_divider_top_bitmap=0x7f070192;
		public static final int qmui_icon_checkbox_checked=0x7f070193;
		public static final int qmui_icon_checkbox_normal=0x7f070194;
		public static final int qmui_icon_checkmark=0x7f070195;
		public static final int qmui_icon_chevron=0x7f070196;
		public static final int qmui_icon_notify_done=0x7f070197;
		public static final int qmui_icon_notify_error=0x7f070198;
		public static final int qmui_icon_notify_info=0x7f070199;
		public static final int qmui_icon_popup_close=0x7f07019a;
		public static final int qmui_icon_popup_close_with_bg=0x7f07019b;
		public static final int qmui_icon_pull_down=0x7f07019c;
		public static final int qmui_icon_quick_action_more_arrow_left=0x7f07019d;
		public static final int qmui_icon_quick_action_more_arrow_right=0x7f07019e;
		public static final int qmui_icon_scroll_bar=0x7f07019f;
		public static final int qmui_icon_switch_checked=0x7f0701a0;
		public static final int qmui_icon_switch_normal=0x7f0701a1;
		public static final int qmui_icon_tip_new=0x7f0701a2;
		public static final int qmui_icon_topbar_back=0x7f0701a3;
		public static final int qmui_popup_arrow_down=0x7f0701a4;
		public static final int qmui_popup_bg=0x7f0701a5;
		public static final int qmui_s_checkbox=0x7f0701a6;
		public static final int qmui_s_icon_switch=0x7f0701a7;
		public static final int qmui_s_list_item_bg_1=0x7f0701a8;
		public static final int qmui_s_list_item_bg_2=0x7f0701a9;
		public static final int qmui_s_switch_thumb=0x7f0701aa;
		public static final int qmui_s_switch_track=0x7f0701ab;
		public static final int qmui_switch_thumb=0x7f0701ac;
		public static final int qmui_switch_thumb_checked=0x7f0701ad;
		public static final int qmui_switch_track=0x7f0701ae;
		public static final int qmui_switch_track_checked=0x7f0701af;
		public static final int qmui_tips_point=0x7f0701b0;
		/**
		 * Unlike every other field, the four shadow entries have no initializer. The language
		 * requires each to be assigned exactly once in the static block below, and leaving one out
		 * there would be a compile error.
		 */
		public static final int shadow_bottom;
		public static final int shadow_left;
		public static final int shadow_right;
		public static final int shadow_top;
		/**
		 * test_custom_background comes after the shadow values at 0x7f0701d5. The two tooltip
		 * entries skip 0x7f0701d6 and take 0x7f0701d7 and 0x7f0701d8, the highest values in the
		 * table.
		 */
		public static final int test_custom_background=0x7f0701d5;
		public static final int tooltip_frame_dark=0x7f0701d7;
		public static final int tooltip_frame_light=0x7f0701d8;

		static {
			// These assignments run once, when the class is initialized, which happens before any
			// other class can read the four fields. Because the fields are not constant
			// expressions, a class that uses shadow_bottom loads 0x7f0701b3 from here at run time
			// instead of embedding it. For the same reason, these four cannot be used as case
			// labels in a switch statement, unlike the literal-initialized fields above.
			shadow_bottom=0x7f0701b3;
			shadow_left=0x7f0701b4;
			shadow_right=0x7f0701b5;
			shadow_top=0x7f0701b6;
		}

		/**
		 * The private no-argument constructor blocks instantiation from outside the class, so its
		 * values are reached only through the static fields.
		 */
		private R$drawable() {}

	}
