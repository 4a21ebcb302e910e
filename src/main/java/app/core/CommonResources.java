/*
 * Holds named int constants and has no logic; the shown code reads none of them. Each is a
 * compile-time constant, so Java copies its value into every class that uses it, and a changed
 * value only takes effect after those classes are recompiled.
 */
package app.core;

/**
 * Serves only as an outer namespace; the constants live in the nested class.
 */
public final class CommonResources {

    /**
     * Static nested, so constants are reached as CommonResources.CommonIds.name without any outer
     * instance.
     */
    public static final class CommonIds {
        /**
         * Values rise in declaration order and no two are equal; from here to
         * abc_toolbar_collapse_description each value is exactly one above the previous,
         * 2131820565 through 2131820593.
         */
        public static final int abc_action_bar_home_description = 2131820565;
        public static final int abc_action_bar_up_description = 2131820566;
        public static final int abc_action_menu_overflow_description = 2131820567;
        public static final int abc_action_mode_done = 2131820568;
        public static final int abc_activity_chooser_view_see_all = 2131820569;
        public static final int abc_activitychooserview_choose_application = 2131820570;
        public static final int abc_capital_off = 2131820571;
        public static final int abc_capital_on = 2131820572;
        public static final int abc_font_family_body_1_material = 2131820573;
        public static final int abc_font_family_body_2_material = 2131820574;
        public static final int abc_font_family_button_material = 2131820575;
        public static final int abc_font_family_caption_material = 2131820576;
        public static final int abc_font_family_display_1_material = 2131820577;
        public static final int abc_font_family_display_2_material = 2131820578;
        public static final int abc_font_family_display_3_material = 2131820579;
        public static final int abc_font_family_display_4_material = 2131820580;
        public static final int abc_font_family_headline_material = 2131820581;
        public static final int abc_font_family_menu_material = 2131820582;
        public static final int abc_font_family_subhead_material = 2131820583;
        public static final int abc_font_family_title_material = 2131820584;
        public static final int abc_search_hint = 2131820585;
        public static final int abc_searchview_description_clear = 2131820586;
        public static final int abc_searchview_description_query = 2131820587;
        public static final int abc_searchview_description_search = 2131820588;
        public static final int abc_searchview_description_submit = 2131820589;
        public static final int abc_searchview_description_voice = 2131820590;
        public static final int abc_shareactionprovider_share_with = 2131820591;
        public static final int abc_shareactionprovider_share_with_application = 2131820592;
        public static final int abc_toolbar_collapse_description = 2131820593;
        /**
         * The values jump here from 2131820593 to 2131820661, so the block above and the one below
         * are not one continuous run.
         */
        public static final int cm_short = 2131820661;
        /**
         * This block again runs without gaps, 2131820663 through 2131820685, one per line.
         */
        public static final int com_facebook_device_auth_instructions = 2131820663;
        public static final int com_facebook_image_download_unknown_error = 2131820664;
        public static final int com_facebook_internet_permission_error_message = 2131820665;
        public static final int com_facebook_internet_permission_error_title = 2131820666;
        public static final int com_facebook_like_button_liked = 2131820667;
        public static final int com_facebook_like_button_not_liked = 2131820668;
        public static final int com_facebook_loading = 2131820669;
        public static final int com_facebook_loginview_cancel_action = 2131820670;
        public static final int com_facebook_loginview_log_in_button = 2131820671;
        public static final int com_facebook_loginview_log_in_button_continue = 2131820672;
        public static final int com_facebook_loginview_log_in_button_long = 2131820673;
        public static final int com_facebook_loginview_log_out_action = 2131820674;
        public static final int com_facebook_loginview_log_out_button = 2131820675;
        public static final int com_facebook_loginview_logged_in_as = 2131820676;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131820677;
        public static final int com_facebook_send_button_text = 2131820678;
        public static final int com_facebook_share_button_text = 2131820679;
        public static final int com_facebook_smart_device_instructions = 2131820680;
        public static final int com_facebook_smart_device_instructions_or = 2131820681;
        public static final int com_facebook_smart_login_confirmation_cancel = 2131820682;
        public static final int com_facebook_smart_login_confirmation_continue_as = 2131820683;
        public static final int com_facebook_smart_login_confirmation_title = 2131820684;
        public static final int com_facebook_tooltip_default = 2131820685;
        /**
         * From here on the values keep rising but with irregular gaps, e.g. 2131820844 followed by
         * 2131820968, so neighbouring values cannot be derived from each other.
         */
        public static final int feet_short = 2131820844;
        public static final int hours = 2131820968;
        public static final int kg_short = 2131820979;
        public static final int km_short = 2131820981;
        public static final int lb_short = 2131820984;
        public static final int meter_short = 2131821017;
        public static final int miles_short = 2131821019;
        public static final int minutes = 2131821022;
        /**
         * These three are consecutive, 2131821046 to 2131821048, as are the two values after them,
         * 2131821058 and 2131821059.
         */
        public static final int notices_close = 2131821046;
        public static final int notices_default_style = 2131821047;
        public static final int notices_title = 2131821048;
        public static final int pace_imperial = 2131821058;
        public static final int pace_metric = 2131821059;
        public static final int search_menu_title = 2131821356;
        public static final int seconds = 2131821360;
        /**
         * The largest value in the class, closing an ascending order that holds across the whole
         * list.
         */
        public static final int status_bar_notification_info_overflow = 2131821499;
    }
}
