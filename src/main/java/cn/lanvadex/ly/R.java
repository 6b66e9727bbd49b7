package cn.lanvadex.ly;

public final class R {

    public static final class color {

        private color() {}

        public static int anythink_color_40000000 = 2131099680;

        public static int anythink_color_73000000 = 2131099681;

        public static int anythink_color_99000000 = 2131099682;

        public static int anythink_color_999999 = 2131099683;

        public static int anythink_color__confirm_dialog_continue = 2131099684;

        public static int anythink_color_cccccc = 2131099685;

        public static int anythink_color_confirm_dialog_line = 2131099686;

        public static int anythink_color_cta_text = 2131099687;

        public static int anythink_color_d9ffffff = 2131099688;

        public static int anythink_color_ff000000 = 2131099689;

        public static int anythink_color_red_packet_glod = 2131099690;

        public static int anythink_color_red_packet_glod2 = 2131099691;

        public static int anythink_color_reload_button = 2131099692;

        public static int anythink_color_spread = 2131099693;

        public static int anythink_dailog_background_color = 2131099694;

        public static int anythink_splash_background_color = 2131099695;

        public static int anythink_splash_cta_color_single = 2131099696;

        public static int sdm_color_40000000 = 2131100714;

        public static int sdm_color_73000000 = 2131100715;

        public static int sdm_color_99000000 = 2131100716;

        public static int sdm_color_999999 = 2131100717;

        public static int sdm_color_cccccc = 2131100718;

        public static int sdm_color_confirm_dialog_continue = 2131100719;

        public static int sdm_color_confirm_dialog_line = 2131100720;

        public static int sdm_color_cta_text = 2131100721;

        public static int sdm_color_d9ffffff = 2131100722;

        public static int sdm_color_ff000000 = 2131100723;

        public static int sdm_color_red_packet_glod = 2131100724;

        public static int sdm_color_red_packet_glod2 = 2131100725;

        public static int sdm_color_reload_button = 2131100726;

        public static int sdm_color_spread = 2131100727;

        public static int sdm_confirm_dialog_0244e5 = 2131100728;

        public static int sdm_confirm_dialog_cccccc = 2131100729;

        public static int sdm_confirm_dialog_d8d8d8 = 2131100730;

        public static int sdm_confirm_dialog_d9000000 = 2131100731;

        public static int sdm_dailog_background_color = 2131100732;

        public static int sdm_splash_background_color = 2131100733;

        public static int sdm_splash_cta_color_single = 2131100734;
    }

    public static final class dimen {

        private dimen() {}

        public static int anythink_myoffer_ad_choice_margin_bottom = 2131165267;

        public static int anythink_myoffer_ad_choice_margin_right = 2131165268;

        public static int anythink_myoffer_ad_choice_margin_right_media_view = 2131165269;

        public static int anythink_myoffer_banner_ad_logo_height = 2131165270;

        public static int anythink_myoffer_banner_ad_logo_height_l = 2131165271;

        public static int anythink_myoffer_banner_ad_logo_height_s = 2131165272;

        public static int anythink_myoffer_banner_ad_logo_height_xs = 2131165273;

        public static int anythink_myoffer_banner_ad_logo_width = 2131165274;

        public static int anythink_myoffer_banner_ad_logo_width_l = 2131165275;

        public static int anythink_myoffer_banner_ad_logo_width_s = 2131165276;

        public static int anythink_myoffer_banner_ad_logo_width_xs = 2131165277;

        public static int anythink_myoffer_half_screen_button_size = 2131165278;

        public static int anythink_myoffer_half_screen_desc_size_landscape = 2131165279;

        public static int anythink_myoffer_half_screen_desc_size_portrait = 2131165280;

        public static int anythink_myoffer_half_screen_feedback_button_padding_left_right = 2131165281;

        public static int anythink_myoffer_half_screen_feedback_button_padding_top_bottom = 2131165282;

        public static int anythink_myoffer_half_screen_icon_size = 2131165283;

        public static int anythink_myoffer_half_screen_title_size_landscape = 2131165284;

        public static int anythink_myoffer_half_screen_title_size_portrait = 2131165285;

        public static int anythink_myoffer_landscape_banner_cta_max_width = 2131165286;

        public static int anythink_myoffer_landscape_banner_cta_padding_horizontal = 2131165287;

        public static int anythink_myoffer_normal_ad_logo_height = 2131165288;

        public static int anythink_myoffer_normal_ad_logo_width = 2131165289;

        public static int anythink_myoffer_panel_text_size_large = 2131165290;

        public static int anythink_myoffer_panel_text_size_middle = 2131165291;

        public static int anythink_myoffer_panel_text_size_small = 2131165292;

        public static int anythink_myoffer_splash_cta_height = 2131165293;

        public static int anythink_myoffer_splash_cta_padding_horizontal = 2131165294;

        public static int anythink_myoffer_splash_cta_padding_horizontal_v2 = 2131165295;

        public static int anythink_myoffer_splash_cta_text_size = 2131165296;

        public static int anythink_myoffer_spread_max_distance_large = 2131165297;

        public static int anythink_myoffer_spread_max_distance_normal = 2131165298;

        public static int anythink_myoffer_template_margin_bottom = 2131165299;

        public static int anythink_myoffer_template_margin_white = 2131165300;

        public static int sdm_confirm_dialog_btn_height = 2131167863;

        public static int sdm_confirm_dialog_margin = 2131167864;

        public static int sdm_confirm_dialog_text_size_large = 2131167865;

        public static int sdm_confirm_dialog_text_size_normal = 2131167866;

        public static int sdm_myoffer_ad_choice_margin_bottom = 2131167867;

        public static int sdm_myoffer_ad_choice_margin_right = 2131167868;

        public static int sdm_myoffer_ad_choice_margin_right_media_view = 2131167869;

        public static int sdm_myoffer_banner_ad_logo_height = 2131167870;

        public static int sdm_myoffer_banner_ad_logo_height_l = 2131167871;

        public static int sdm_myoffer_banner_ad_logo_height_s = 2131167872;

        public static int sdm_myoffer_banner_ad_logo_height_xs = 2131167873;

        public static int sdm_myoffer_banner_ad_logo_width = 2131167874;

        public static int sdm_myoffer_banner_ad_logo_width_l = 2131167875;

        public static int sdm_myoffer_banner_ad_logo_width_s = 2131167876;

        public static int sdm_myoffer_banner_ad_logo_width_xs = 2131167877;

        public static int sdm_myoffer_half_screen_button_size = 2131167878;

        public static int sdm_myoffer_half_screen_desc_size_landscape = 2131167879;

        public static int sdm_myoffer_half_screen_desc_size_portrait = 2131167880;

        public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 2131167881;

        public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 2131167882;

        public static int sdm_myoffer_half_screen_icon_size = 2131167883;

        public static int sdm_myoffer_half_screen_title_size_landscape = 2131167884;

        public static int sdm_myoffer_half_screen_title_size_portrait = 2131167885;

        public static int sdm_myoffer_landscape_banner_cta_max_width = 2131167886;

        public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 2131167887;

        public static int sdm_myoffer_normal_ad_logo_height = 2131167888;

        public static int sdm_myoffer_normal_ad_logo_width = 2131167889;

        public static int sdm_myoffer_panel_text_size_large = 2131167890;

        public static int sdm_myoffer_panel_text_size_middle = 2131167891;

        public static int sdm_myoffer_panel_text_size_small = 2131167892;

        public static int sdm_myoffer_splash_cta_height = 2131167893;

        public static int sdm_myoffer_splash_cta_padding_horizontal = 2131167894;

        public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 2131167895;

        public static int sdm_myoffer_splash_cta_text_size = 2131167896;

        public static int sdm_myoffer_spread_max_distance_large = 2131167897;

        public static int sdm_myoffer_spread_max_distance_normal = 2131167898;

        public static int sdm_myoffer_template_margin_bottom = 2131167899;

        public static int sdm_myoffer_template_margin_white = 2131167900;
    }

    public static final class drawable {

        private drawable() {}

        public static int anythink_browser_close_icon = 2131230849;

        public static int anythink_core_blue_corner_button_bg = 2131230850;

        public static int anythink_core_icon_close = 2131230851;

        public static int anythink_core_loading = 2131230852;

        public static int anythink_core_warn_icon = 2131230853;

        public static int anythink_interstitial_loading_default = 2131230854;

        public static int anythink_myoffer_ad_logo_default = 2131230855;

        public static int anythink_myoffer_arrow_down_v2 = 2131230856;

        public static int anythink_myoffer_base_close_icon = 2131230857;

        public static int anythink_myoffer_bg_banner = 2131230858;

        public static int anythink_myoffer_bg_banner_native = 2131230859;

        public static int anythink_myoffer_bg_btn_cta_banner_radius_24 = 2131230860;

        public static int anythink_myoffer_bg_circle_white = 2131230861;

        public static int anythink_myoffer_bg_feedback_button = 2131230862;

        public static int anythink_myoffer_bg_shake_thumb_hint = 2131230863;

        public static int anythink_myoffer_close_icon = 2131230864;

        public static int anythink_myoffer_feedback_icon = 2131230865;

        public static int anythink_myoffer_finger_white_v1 = 2131230866;

        public static int anythink_myoffer_half_screen_bg_feedback_normal = 2131230867;

        public static int anythink_myoffer_half_screen_bg_feedback_pressed = 2131230868;

        public static int anythink_myoffer_invalid_button_shape = 2131230869;

        public static int anythink_myoffer_left_white_arrow = 2131230870;

        public static int anythink_myoffer_native_bg_desc = 2131230871;

        public static int anythink_myoffer_panel_textview_banner = 2131230872;

        public static int anythink_myoffer_shake_icon = 2131230873;

        public static int anythink_myoffer_splash_ad_label_bg = 2131230874;

        public static int anythink_myoffer_splash_bg_info = 2131230875;

        public static int anythink_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131230876;

        public static int anythink_myoffer_splash_bg_skip = 2131230877;

        public static int anythink_myoffer_video_mute_icon = 2131230878;

        public static int anythink_myoffer_video_mute_v2 = 2131230879;

        public static int anythink_myoffer_video_no_mute_v2 = 2131230880;

        public static int anythink_player_view_placeholder_icon = 2131230881;

        public static int sdm_browser_close_icon = 2131232146;

        public static int sdm_browser_left_icon = 2131232147;

        public static int sdm_browser_refresh_icon = 2131232148;

        public static int sdm_browser_right_icon = 2131232149;

        public static int sdm_browser_unleft_icon = 2131232150;

        public static int sdm_browser_unright_icon = 2131232151;

        public static int sdm_confirm_dialog_btn_cta = 2131232152;

        public static int sdm_core_blue_corner_button_bg = 2131232153;

        public static int sdm_core_icon_close = 2131232154;

        public static int sdm_core_loading = 2131232155;

        public static int sdm_core_warn_icon = 2131232156;

        public static int sdm_interaction_arrow_hor = 2131232157;

        public static int sdm_interaction_arrow_up = 2131232158;

        public static int sdm_interaction_arrow_vert = 2131232159;

        public static int sdm_interaction_gesture = 2131232160;

        public static int sdm_interaction_swipe_tv_bg = 2131232161;

        public static int sdm_interaction_twist_icon = 2131232162;

        public static int sdm_interaction_twist_left_arrow = 2131232163;

        public static int sdm_interaction_twist_right_arrow = 2131232164;

        public static int sdm_myoffer_ad_logo = 2131232165;

        public static int sdm_myoffer_ad_logo_default = 2131232166;

        public static int sdm_myoffer_arrow_down_v2 = 2131232167;

        public static int sdm_myoffer_arrow_up = 2131232168;

        public static int sdm_myoffer_banner_close = 2131232169;

        public static int sdm_myoffer_base_close_icon = 2131232170;

        public static int sdm_myoffer_base_skip_icon = 2131232171;

        public static int sdm_myoffer_bg_ambience_border = 2131232172;

        public static int sdm_myoffer_bg_banner = 2131232173;

        public static int sdm_myoffer_bg_banner_ad_choice = 2131232174;

        public static int sdm_myoffer_bg_banner_native = 2131232175;

        public static int sdm_myoffer_bg_bottom_banner = 2131232176;

        public static int sdm_myoffer_bg_btn_cta_banner = 2131232177;

        public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 2131232178;

        public static int sdm_myoffer_bg_btn_player_action_36 = 2131232179;

        public static int sdm_myoffer_bg_button_radius_12 = 2131232180;

        public static int sdm_myoffer_bg_button_round_border_white = 2131232181;

        public static int sdm_myoffer_bg_circle_white = 2131232182;

        public static int sdm_myoffer_bg_feedback_button = 2131232183;

        public static int sdm_myoffer_bg_feedback_dialog = 2131232184;

        public static int sdm_myoffer_bg_feedback_submit = 2131232185;

        public static int sdm_myoffer_bg_feedback_submit_normal = 2131232186;

        public static int sdm_myoffer_bg_feedback_submit_pressed = 2131232187;

        public static int sdm_myoffer_bg_feedback_textview = 2131232188;

        public static int sdm_myoffer_bg_feedback_textview_color = 2131232189;

        public static int sdm_myoffer_bg_feedback_textview_cta_color = 2131232190;

        public static int sdm_myoffer_bg_feedback_textview_normal = 2131232191;

        public static int sdm_myoffer_bg_feedback_textview_pressed = 2131232192;

        public static int sdm_myoffer_bg_red_radius_4 = 2131232193;

        public static int sdm_myoffer_bg_shake_border_thumb = 2131232194;

        public static int sdm_myoffer_bg_shake_native_border_thumb = 2131232195;

        public static int sdm_myoffer_bg_shake_thumb_hint = 2131232196;

        public static int sdm_myoffer_bg_single_pic_splash_shake = 2131232197;

        public static int sdm_myoffer_bg_splash_bottom = 2131232198;

        public static int sdm_myoffer_bg_splash_card_bottom = 2131232199;

        public static int sdm_myoffer_bg_splash_card_cta = 2131232200;

        public static int sdm_myoffer_bg_splash_card_top = 2131232201;

        public static int sdm_myoffer_bg_white_radius_14 = 2131232202;

        public static int sdm_myoffer_close_icon = 2131232203;

        public static int sdm_myoffer_dash_white_line = 2131232204;

        public static int sdm_myoffer_feedback_dialog_close = 2131232205;

        public static int sdm_myoffer_feedback_icon = 2131232206;

        public static int sdm_myoffer_finger_white_v1 = 2131232207;

        public static int sdm_myoffer_g2c_fullori_bg = 2131232208;

        public static int sdm_myoffer_g2c_fullori_corner_bg = 2131232209;

        public static int sdm_myoffer_g2c_fullori_finger = 2131232210;

        public static int sdm_myoffer_g2c_gesture_arrow = 2131232211;

        public static int sdm_myoffer_g2c_gesture_bg = 2131232212;

        public static int sdm_myoffer_g2c_gift_chop = 2131232213;

        public static int sdm_myoffer_g2c_jump_confirm_bg = 2131232214;

        public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 2131232215;

        public static int sdm_myoffer_g2c_lucky_bag_arrow = 2131232216;

        public static int sdm_myoffer_g2c_lucky_bag_mask = 2131232217;

        public static int sdm_myoffer_g2c_question_dialog_bg = 2131232218;

        public static int sdm_myoffer_g2c_question_dialog_cta_bg = 2131232219;

        public static int sdm_myoffer_g2c_seek_bar_bg = 2131232220;

        public static int sdm_myoffer_g2c_slide_finger = 2131232221;

        public static int sdm_myoffer_g2c_white_line = 2131232222;

        public static int sdm_myoffer_g2c_white_line_2 = 2131232223;

        public static int sdm_myoffer_g2c_white_point = 2131232224;

        public static int sdm_myoffer_half_screen_bg_feedback_normal = 2131232225;

        public static int sdm_myoffer_half_screen_bg_feedback_pressed = 2131232226;

        public static int sdm_myoffer_icon_close_with_border = 2131232227;

        public static int sdm_myoffer_icon_red_packet = 2131232228;

        public static int sdm_myoffer_invalid_button_shape = 2131232229;

        public static int sdm_myoffer_invalid_button_shape_radius_24 = 2131232230;

        public static int sdm_myoffer_left_white_arrow = 2131232231;

        public static int sdm_myoffer_letter_bottom = 2131232232;

        public static int sdm_myoffer_loading = 2131232233;

        public static int sdm_myoffer_mask_half_shadow_bg = 2131232234;

        public static int sdm_myoffer_native_bg_desc = 2131232235;

        public static int sdm_myoffer_open_icon_gold = 2131232236;

        public static int sdm_myoffer_panel_textview_2 = 2131232237;

        public static int sdm_myoffer_panel_textview_banner = 2131232238;

        public static int sdm_myoffer_player_fail = 2131232239;

        public static int sdm_myoffer_player_replay = 2131232240;

        public static int sdm_myoffer_player_resume = 2131232241;

        public static int sdm_myoffer_red_packet_bottom_half = 2131232242;

        public static int sdm_myoffer_red_packet_cta_button = 2131232243;

        public static int sdm_myoffer_red_packet_ec_bottom = 2131232244;

        public static int sdm_myoffer_red_packet_ec_icon = 2131232245;

        public static int sdm_myoffer_red_packet_frame1 = 2131232246;

        public static int sdm_myoffer_red_packet_frame2 = 2131232247;

        public static int sdm_myoffer_red_packet_frame3 = 2131232248;

        public static int sdm_myoffer_red_packet_frame4 = 2131232249;

        public static int sdm_myoffer_red_packet_frame5 = 2131232250;

        public static int sdm_myoffer_red_packet_frame6 = 2131232251;

        public static int sdm_myoffer_red_packet_receive_page_top = 2131232252;

        public static int sdm_myoffer_reward_icon = 2131232253;

        public static int sdm_myoffer_right_arrow = 2131232254;

        public static int sdm_myoffer_rp_second_endcard_bg = 2131232255;

        public static int sdm_myoffer_second_endcard_bg = 2131232256;

        public static int sdm_myoffer_seek_bar_icon = 2131232257;

        public static int sdm_myoffer_shake_icon = 2131232258;

        public static int sdm_myoffer_skip_icon = 2131232259;

        public static int sdm_myoffer_slide_up_arrow_1 = 2131232260;

        public static int sdm_myoffer_slide_up_arrow_2 = 2131232261;

        public static int sdm_myoffer_slide_up_arrow_3 = 2131232262;

        public static int sdm_myoffer_splash_ad_label_bg = 2131232263;

        public static int sdm_myoffer_splash_bg_info = 2131232264;

        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131232265;

        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 2131232266;

        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 2131232267;

        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 2131232268;

        public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 2131232269;

        public static int sdm_myoffer_splash_bg_shake_hint_text = 2131232270;

        public static int sdm_myoffer_splash_bg_skip = 2131232271;

        public static int sdm_myoffer_splash_star = 2131232272;

        public static int sdm_myoffer_splash_star_gray = 2131232273;

        public static int sdm_myoffer_video_mute_icon = 2131232274;

        public static int sdm_myoffer_video_mute_icon_s = 2131232275;

        public static int sdm_myoffer_video_mute_v2 = 2131232276;

        public static int sdm_myoffer_video_no_mute_v2 = 2131232277;

        public static int sdm_myoffer_webview_bg_reload_button = 2131232278;

        public static int sdm_myoffer_webview_reload_icon = 2131232279;

        public static int sdm_player_view_placeholder_icon = 2131232280;

        public static int sdm_reward_tips_icon = 2131232281;

        public static int sdm_reward_tips_icon_check = 2131232282;
    }

    public static final class id {

        private id() {}

        public static int anythink_base_media_ad_close = 2131361918;

        public static int anythink_base_media_view_content = 2131361919;

        public static int anythink_gdpr_btn_area = 2131361920;

        public static int anythink_interstitial_iv_loading = 2131361921;

        public static int anythink_interstitial_tv_loading = 2131361922;

        public static int anythink_ll_title_desc = 2131361923;

        public static int anythink_myoffer_ad_lable = 2131361924;

        public static int anythink_myoffer_ad_local_logo = 2131361925;

        public static int anythink_myoffer_ad_logo = 2131361926;

        public static int anythink_myoffer_ad_logo_container = 2131361927;

        public static int anythink_myoffer_banner_ad_desc = 2131361928;

        public static int anythink_myoffer_banner_ad_from = 2131361929;

        public static int anythink_myoffer_banner_ad_install_btn = 2131361930;

        public static int anythink_myoffer_banner_ad_logo_container = 2131361931;

        public static int anythink_myoffer_banner_ad_title = 2131361932;

        public static int anythink_myoffer_banner_center_line = 2131361933;

        public static int anythink_myoffer_banner_center_line2 = 2131361934;

        public static int anythink_myoffer_banner_close = 2131361935;

        public static int anythink_myoffer_banner_desc = 2131361936;

        public static int anythink_myoffer_banner_icon = 2131361937;

        public static int anythink_myoffer_banner_icon_container = 2131361938;

        public static int anythink_myoffer_banner_root = 2131361939;

        public static int anythink_myoffer_banner_self_ad_logo = 2131361940;

        public static int anythink_myoffer_banner_self_ad_logo_label = 2131361941;

        public static int anythink_myoffer_banner_template_view = 2131361942;

        public static int anythink_myoffer_banner_view_id = 2131361943;

        public static int anythink_myoffer_btn_close_id = 2131361944;

        public static int anythink_myoffer_btn_close_shade_id = 2131361945;

        public static int anythink_myoffer_btn_mute_id = 2131361946;

        public static int anythink_myoffer_button_group = 2131361947;

        public static int anythink_myoffer_center_line1 = 2131361948;

        public static int anythink_myoffer_center_line2 = 2131361949;

        public static int anythink_myoffer_count_down_view_id = 2131361950;

        public static int anythink_myoffer_feedback_ll_id = 2131361951;

        public static int anythink_myoffer_fl_invalid_btn = 2131361952;

        public static int anythink_myoffer_four_element_container = 2131361953;

        public static int anythink_myoffer_four_element_container_subinfo = 2131361954;

        public static int anythink_myoffer_function_manage = 2131361955;

        public static int anythink_myoffer_guide2click_container = 2131361956;

        public static int anythink_myoffer_guide2click_mask = 2131361957;

        public static int anythink_myoffer_guide_to_click_finger = 2131361958;

        public static int anythink_myoffer_include_4_element = 2131361959;

        public static int anythink_myoffer_invalid_btn = 2131361960;

        public static int anythink_myoffer_iv_banner_icon = 2131361961;

        public static int anythink_myoffer_ll_ad_mute = 2131361962;

        public static int anythink_myoffer_ll_title_desc_container = 2131361963;

        public static int anythink_myoffer_ll_top_content = 2131361964;

        public static int anythink_myoffer_main_resouce_container = 2131361965;

        public static int anythink_myoffer_media_ad_bg_blur = 2131361966;

        public static int anythink_myoffer_media_ad_container = 2131361967;

        public static int anythink_myoffer_media_ad_cta = 2131361968;

        public static int anythink_myoffer_media_ad_cta_container = 2131361969;

        public static int anythink_myoffer_media_ad_icon = 2131361970;

        public static int anythink_myoffer_media_ad_main_image = 2131361971;

        public static int anythink_myoffer_media_ad_main_image_container = 2131361972;

        public static int anythink_myoffer_panel_cta_layout = 2131361973;

        public static int anythink_myoffer_panel_view_blank = 2131361974;

        public static int anythink_myoffer_permission_manage = 2131361975;

        public static int anythink_myoffer_player_view_cover_icon_id = 2131361976;

        public static int anythink_myoffer_player_view_cover_img_id = 2131361977;

        public static int anythink_myoffer_player_view_id = 2131361978;

        public static int anythink_myoffer_player_view_progress_bar_id = 2131361979;

        public static int anythink_myoffer_privacy_agreement = 2131361980;

        public static int anythink_myoffer_publisher_name = 2131361981;

        public static int anythink_myoffer_rl = 2131361982;

        public static int anythink_myoffer_rl_root = 2131361983;

        public static int anythink_myoffer_rl_title = 2131361984;

        public static int anythink_myoffer_splash_ad_bottom_container = 2131361985;

        public static int anythink_myoffer_splash_ad_content_image_area = 2131361986;

        public static int anythink_myoffer_splash_ad_cta_layout = 2131361987;

        public static int anythink_myoffer_splash_ad_lable = 2131361988;

        public static int anythink_myoffer_splash_ad_lable_area = 2131361989;

        public static int anythink_myoffer_splash_ad_title = 2131361990;

        public static int anythink_myoffer_splash_bg = 2131361991;

        public static int anythink_myoffer_splash_desc = 2131361992;

        public static int anythink_myoffer_splash_icon = 2131361993;

        public static int anythink_myoffer_splash_skip = 2131361994;

        public static int anythink_myoffer_splash_skip_area = 2131361995;

        public static int anythink_myoffer_splash_skip_shade_area = 2131361996;

        public static int anythink_myoffer_template_bg_desc = 2131361997;

        public static int anythink_myoffer_title_desc = 2131361998;

        public static int anythink_myoffer_tv_banner_desc = 2131361999;

        public static int anythink_myoffer_tv_banner_title = 2131362000;

        public static int anythink_myoffer_tv_reward_tip = 2131362001;

        public static int anythink_myoffer_version_name = 2131362002;

        public static int anythink_myoffer_wave_anim_image = 2131362003;

        public static int anythink_myoffer_wave_anim_image2 = 2131362004;

        public static int anythink_policy_agree_view = 2131362005;

        public static int anythink_policy_content_view = 2131362006;

        public static int anythink_policy_loading_view = 2131362007;

        public static int anythink_policy_reject_view = 2131362008;

        public static int anythink_policy_webview_area = 2131362009;

        public static int anythink_tips = 2131362010;

        public static int anythink_tips_area = 2131362011;

        public static int anythink_web_load_fail_refresh = 2131362012;

        public static int sdm_base_media_ad_close = 2131364739;

        public static int sdm_base_media_view_content = 2131364740;

        public static int sdm_confirm_dialog_center_line = 2131364741;

        public static int sdm_confirm_dialog_center_line2 = 2131364742;

        public static int sdm_confirm_dialog_container = 2131364743;

        public static int sdm_confirm_dialog_desc = 2131364744;

        public static int sdm_confirm_dialog_download_now = 2131364745;

        public static int sdm_confirm_dialog_give_up = 2131364746;

        public static int sdm_confirm_dialog_icon = 2131364747;

        public static int sdm_confirm_dialog_permission_manage = 2131364748;

        public static int sdm_confirm_dialog_privacy_agreement = 2131364749;

        public static int sdm_confirm_dialog_publisher_name = 2131364750;

        public static int sdm_confirm_dialog_title = 2131364751;

        public static int sdm_confirm_dialog_version_name = 2131364752;

        public static int sdm_iv_left = 2131364753;

        public static int sdm_iv_left_01 = 2131364754;

        public static int sdm_iv_left_02 = 2131364755;

        public static int sdm_iv_left_03 = 2131364756;

        public static int sdm_iv_left_04 = 2131364757;

        public static int sdm_iv_left_bottom = 2131364758;

        public static int sdm_iv_left_top = 2131364759;

        public static int sdm_iv_right_01 = 2131364760;

        public static int sdm_iv_right_02 = 2131364761;

        public static int sdm_iv_right_03 = 2131364762;

        public static int sdm_iv_right_bottom = 2131364763;

        public static int sdm_iv_right_top = 2131364764;

        public static int sdm_ll_title_desc = 2131364765;

        public static int sdm_myoffer_ad_lable = 2131364766;

        public static int sdm_myoffer_ad_local_logo = 2131364767;

        public static int sdm_myoffer_ad_logo = 2131364768;

        public static int sdm_myoffer_ad_logo_container = 2131364769;

        public static int sdm_myoffer_banner_ad_desc = 2131364770;

        public static int sdm_myoffer_banner_ad_from = 2131364771;

        public static int sdm_myoffer_banner_ad_install_btn = 2131364772;

        public static int sdm_myoffer_banner_ad_install_btn_container = 2131364773;

        public static int sdm_myoffer_banner_ad_logo_container = 2131364774;

        public static int sdm_myoffer_banner_ad_title = 2131364775;

        public static int sdm_myoffer_banner_center_line = 2131364776;

        public static int sdm_myoffer_banner_center_line2 = 2131364777;

        public static int sdm_myoffer_banner_close = 2131364778;

        public static int sdm_myoffer_banner_desc = 2131364779;

        public static int sdm_myoffer_banner_icon = 2131364780;

        public static int sdm_myoffer_banner_icon_container = 2131364781;

        public static int sdm_myoffer_banner_root = 2131364782;

        public static int sdm_myoffer_banner_self_ad_logo = 2131364783;

        public static int sdm_myoffer_banner_self_ad_logo_label = 2131364784;

        public static int sdm_myoffer_banner_template_view = 2131364785;

        public static int sdm_myoffer_banner_view_for_anim_player_id = 2131364786;

        public static int sdm_myoffer_banner_view_id = 2131364787;

        public static int sdm_myoffer_banner_web = 2131364788;

        public static int sdm_myoffer_btn_close_ch_id = 2131364789;

        public static int sdm_myoffer_btn_close_header_view_id = 2131364790;

        public static int sdm_myoffer_btn_close_id = 2131364791;

        public static int sdm_myoffer_btn_countdown_close_id = 2131364792;

        public static int sdm_myoffer_btn_mute_id = 2131364793;

        public static int sdm_myoffer_button_group = 2131364794;

        public static int sdm_myoffer_center_line = 2131364795;

        public static int sdm_myoffer_center_line1 = 2131364796;

        public static int sdm_myoffer_center_line2 = 2131364797;

        public static int sdm_myoffer_center_line3 = 2131364798;

        public static int sdm_myoffer_confirm_continue = 2131364799;

        public static int sdm_myoffer_confirm_give_up = 2131364800;

        public static int sdm_myoffer_confirm_line_1 = 2131364801;

        public static int sdm_myoffer_confirm_line_2 = 2131364802;

        public static int sdm_myoffer_confirm_msg = 2131364803;

        public static int sdm_myoffer_count_down_view_id = 2131364804;

        public static int sdm_myoffer_cta_button_major = 2131364805;

        public static int sdm_myoffer_cta_button_minor = 2131364806;

        public static int sdm_myoffer_disclaimer = 2131364807;

        public static int sdm_myoffer_end_card_id = 2131364808;

        public static int sdm_myoffer_feedback_container = 2131364809;

        public static int sdm_myoffer_feedback_et = 2131364810;

        public static int sdm_myoffer_feedback_iv_close = 2131364811;

        public static int sdm_myoffer_feedback_ll_abnormal = 2131364812;

        public static int sdm_myoffer_feedback_ll_id = 2131364813;

        public static int sdm_myoffer_feedback_ll_nobg_id = 2131364814;

        public static int sdm_myoffer_feedback_ll_report_ad_1 = 2131364815;

        public static int sdm_myoffer_feedback_ll_report_ad_2 = 2131364816;

        public static int sdm_myoffer_feedback_privacy_web_container = 2131364817;

        public static int sdm_myoffer_feedback_tv_1 = 2131364818;

        public static int sdm_myoffer_feedback_tv_2 = 2131364819;

        public static int sdm_myoffer_feedback_tv_3 = 2131364820;

        public static int sdm_myoffer_feedback_tv_4 = 2131364821;

        public static int sdm_myoffer_feedback_tv_5 = 2131364822;

        public static int sdm_myoffer_feedback_tv_6 = 2131364823;

        public static int sdm_myoffer_feedback_tv_7 = 2131364824;

        public static int sdm_myoffer_feedback_tv_8 = 2131364825;

        public static int sdm_myoffer_feedback_tv_9 = 2131364826;

        public static int sdm_myoffer_feedback_tv_abnormal = 2131364827;

        public static int sdm_myoffer_feedback_tv_commit = 2131364828;

        public static int sdm_myoffer_feedback_tv_other_suggestion = 2131364829;

        public static int sdm_myoffer_feedback_tv_report_ad = 2131364830;

        public static int sdm_myoffer_feedback_tv_title = 2131364831;

        public static int sdm_myoffer_fl_invalid_btn = 2131364832;

        public static int sdm_myoffer_four_element_container = 2131364833;

        public static int sdm_myoffer_four_element_container_bg = 2131364834;

        public static int sdm_myoffer_four_element_container_subinfo = 2131364835;

        public static int sdm_myoffer_full_screen_top_banner_cta = 2131364836;

        public static int sdm_myoffer_full_screen_top_banner_desc = 2131364837;

        public static int sdm_myoffer_full_screen_top_banner_icon = 2131364838;

        public static int sdm_myoffer_full_screen_top_banner_title = 2131364839;

        public static int sdm_myoffer_full_screen_view_id = 2131364840;

        public static int sdm_myoffer_function_manage = 2131364841;

        public static int sdm_myoffer_g2c_click_text = 2131364842;

        public static int sdm_myoffer_g2c_ct_cta = 2131364843;

        public static int sdm_myoffer_g2c_ct_min = 2131364844;

        public static int sdm_myoffer_g2c_ct_sec = 2131364845;

        public static int sdm_myoffer_g2c_fullori_bg = 2131364846;

        public static int sdm_myoffer_g2c_fullori_container = 2131364847;

        public static int sdm_myoffer_g2c_fullori_finger = 2131364848;

        public static int sdm_myoffer_g2c_fullori_text = 2131364849;

        public static int sdm_myoffer_g2c_gift_chop = 2131364850;

        public static int sdm_myoffer_g2c_gift_group = 2131364851;

        public static int sdm_myoffer_g2c_hint_text = 2131364852;

        public static int sdm_myoffer_g2c_item_close_iv = 2131364853;

        public static int sdm_myoffer_g2c_item_container = 2131364854;

        public static int sdm_myoffer_g2c_item_finger = 2131364855;

        public static int sdm_myoffer_g2c_item_g2c_finger = 2131364856;

        public static int sdm_myoffer_g2c_item_g2c_fingerview = 2131364857;

        public static int sdm_myoffer_g2c_item_gift_icon = 2131364858;

        public static int sdm_myoffer_g2c_item_line = 2131364859;

        public static int sdm_myoffer_g2c_item_lucky_bag_icon = 2131364860;

        public static int sdm_myoffer_g2c_item_lucky_bag_iv = 2131364861;

        public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 2131364862;

        public static int sdm_myoffer_g2c_item_point = 2131364863;

        public static int sdm_myoffer_g2c_item_ribbon = 2131364864;

        public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131364865;

        public static int sdm_myoffer_g2c_picvertify = 2131364866;

        public static int sdm_myoffer_g2c_picvertify_seekbar = 2131364867;

        public static int sdm_myoffer_g2c_question_answer1 = 2131364868;

        public static int sdm_myoffer_g2c_question_answer2 = 2131364869;

        public static int sdm_myoffer_g2c_question_title = 2131364870;

        public static int sdm_myoffer_g2c_slide_finger = 2131364871;

        public static int sdm_myoffer_g2c_slide_hint = 2131364872;

        public static int sdm_myoffer_g2c_white_line = 2131364873;

        public static int sdm_myoffer_guide2click_container = 2131364874;

        public static int sdm_myoffer_guide2click_mask = 2131364875;

        public static int sdm_myoffer_guide_to_click_finger = 2131364876;

        public static int sdm_myoffer_guide_to_click_hint = 2131364877;

        public static int sdm_myoffer_half_screen_view_id = 2131364878;

        public static int sdm_myoffer_header_panel_view_id = 2131364879;

        public static int sdm_myoffer_img_red_packet_header = 2131364880;

        public static int sdm_myoffer_include_4_element = 2131364881;

        public static int sdm_myoffer_include_invalid_button_full_screen = 2131364882;

        public static int sdm_myoffer_inctask_answer_hint = 2131364883;

        public static int sdm_myoffer_inctask_answer_right = 2131364884;

        public static int sdm_myoffer_inctask_answer_wrong = 2131364885;

        public static int sdm_myoffer_inctask_close_view = 2131364886;

        public static int sdm_myoffer_inctask_container = 2131364887;

        public static int sdm_myoffer_inctask_cta = 2131364888;

        public static int sdm_myoffer_inctask_desc = 2131364889;

        public static int sdm_myoffer_inctask_icon = 2131364890;

        public static int sdm_myoffer_inctask_right_hint = 2131364891;

        public static int sdm_myoffer_inctask_subtitle = 2131364892;

        public static int sdm_myoffer_inctask_title = 2131364893;

        public static int sdm_myoffer_invalid_btn = 2131364894;

        public static int sdm_myoffer_iv_banner_icon = 2131364895;

        public static int sdm_myoffer_letter_icon = 2131364896;

        public static int sdm_myoffer_letter_top = 2131364897;

        public static int sdm_myoffer_ll_ad_mute = 2131364898;

        public static int sdm_myoffer_ll_jump_confirm_container = 2131364899;

        public static int sdm_myoffer_ll_red_packet_price = 2131364900;

        public static int sdm_myoffer_ll_title_desc_container = 2131364901;

        public static int sdm_myoffer_ll_top_content = 2131364902;

        public static int sdm_myoffer_loading_id = 2131364903;

        public static int sdm_myoffer_main_resouce_container = 2131364904;

        public static int sdm_myoffer_media_ad_bg_blur = 2131364905;

        public static int sdm_myoffer_media_ad_container = 2131364906;

        public static int sdm_myoffer_media_ad_cta = 2131364907;

        public static int sdm_myoffer_media_ad_cta_container = 2131364908;

        public static int sdm_myoffer_media_ad_icon = 2131364909;

        public static int sdm_myoffer_media_ad_main_image = 2131364910;

        public static int sdm_myoffer_media_ad_main_image_container = 2131364911;

        public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 2131364912;

        public static int sdm_myoffer_media_ad_video_player = 2131364913;

        public static int sdm_myoffer_panel_cta_layout = 2131364914;

        public static int sdm_myoffer_panel_view_blank = 2131364915;

        public static int sdm_myoffer_permission_manage = 2131364916;

        public static int sdm_myoffer_player_view_container_id = 2131364917;

        public static int sdm_myoffer_player_view_cover_icon_id = 2131364918;

        public static int sdm_myoffer_player_view_cover_img_id = 2131364919;

        public static int sdm_myoffer_player_view_fail_id = 2131364920;

        public static int sdm_myoffer_player_view_id = 2131364921;

        public static int sdm_myoffer_player_view_progress_bar_id = 2131364922;

        public static int sdm_myoffer_player_view_replay_img_id = 2131364923;

        public static int sdm_myoffer_player_view_resume_img_id = 2131364924;

        public static int sdm_myoffer_privacy_agreement = 2131364925;

        public static int sdm_myoffer_publisher_name = 2131364926;

        public static int sdm_myoffer_red_packet_ad_bless = 2131364927;

        public static int sdm_myoffer_red_packet_ad_bless_2 = 2131364928;

        public static int sdm_myoffer_red_packet_ad_hint_link = 2131364929;

        public static int sdm_myoffer_red_packet_ad_icon = 2131364930;

        public static int sdm_myoffer_red_packet_ad_icon_2 = 2131364931;

        public static int sdm_myoffer_red_packet_ad_title = 2131364932;

        public static int sdm_myoffer_red_packet_ad_title_2 = 2131364933;

        public static int sdm_myoffer_red_packet_anim_open_icon = 2131364934;

        public static int sdm_myoffer_red_packet_cover = 2131364935;

        public static int sdm_myoffer_red_packet_cta = 2131364936;

        public static int sdm_myoffer_red_packet_half_bottombg = 2131364937;

        public static int sdm_myoffer_red_packet_half_topbg = 2131364938;

        public static int sdm_myoffer_red_packet_open_icon = 2131364939;

        public static int sdm_myoffer_red_packet_receive_page = 2131364940;

        public static int sdm_myoffer_rl = 2131364941;

        public static int sdm_myoffer_rl_root = 2131364942;

        public static int sdm_myoffer_rl_title = 2131364943;

        public static int sdm_myoffer_second_ec_ad_desc = 2131364944;

        public static int sdm_myoffer_second_ec_ad_icon = 2131364945;

        public static int sdm_myoffer_second_ec_ad_poster = 2131364946;

        public static int sdm_myoffer_second_ec_ad_title = 2131364947;

        public static int sdm_myoffer_second_ec_container = 2131364948;

        public static int sdm_myoffer_second_ec_cta = 2131364949;

        public static int sdm_myoffer_shake_border_view = 2131364950;

        public static int sdm_myoffer_shake_hint_text = 2131364951;

        public static int sdm_myoffer_shake_text_hint_img = 2131364952;

        public static int sdm_myoffer_shake_text_hint_title = 2131364953;

        public static int sdm_myoffer_simple_background = 2131364954;

        public static int sdm_myoffer_simple_main_image = 2131364955;

        public static int sdm_myoffer_special_cancel_text = 2131364956;

        public static int sdm_myoffer_special_countdown_text = 2131364957;

        public static int sdm_myoffer_splash_ad_bottom_bg = 2131364958;

        public static int sdm_myoffer_splash_ad_bottom_container = 2131364959;

        public static int sdm_myoffer_splash_ad_bottom_slide_hint = 2131364960;

        public static int sdm_myoffer_splash_ad_bottom_slide_icon = 2131364961;

        public static int sdm_myoffer_splash_ad_bottom_slide_title = 2131364962;

        public static int sdm_myoffer_splash_ad_content_image_area = 2131364963;

        public static int sdm_myoffer_splash_ad_cta_layout = 2131364964;

        public static int sdm_myoffer_splash_ad_lable = 2131364965;

        public static int sdm_myoffer_splash_ad_lable_area = 2131364966;

        public static int sdm_myoffer_splash_ad_title = 2131364967;

        public static int sdm_myoffer_splash_ambience_bg = 2131364968;

        public static int sdm_myoffer_splash_bg = 2131364969;

        public static int sdm_myoffer_splash_cta_shake = 2131364970;

        public static int sdm_myoffer_splash_cta_text = 2131364971;

        public static int sdm_myoffer_splash_desc = 2131364972;

        public static int sdm_myoffer_splash_endcard_count_down_text = 2131364973;

        public static int sdm_myoffer_splash_endcard_cta = 2131364974;

        public static int sdm_myoffer_splash_endcard_desc = 2131364975;

        public static int sdm_myoffer_splash_endcard_header_container = 2131364976;

        public static int sdm_myoffer_splash_endcard_icon = 2131364977;

        public static int sdm_myoffer_splash_endcard_shake_hint_text = 2131364978;

        public static int sdm_myoffer_splash_endcard_title = 2131364979;

        public static int sdm_myoffer_splash_endcard_top_bg = 2131364980;

        public static int sdm_myoffer_splash_icon = 2131364981;

        public static int sdm_myoffer_splash_root = 2131364982;

        public static int sdm_myoffer_splash_shake_border_img = 2131364983;

        public static int sdm_myoffer_splash_shake_hint_text = 2131364984;

        public static int sdm_myoffer_splash_skip = 2131364985;

        public static int sdm_myoffer_splash_skip_area = 2131364986;

        public static int sdm_myoffer_splash_web = 2131364987;

        public static int sdm_myoffer_template_bg_desc = 2131364988;

        public static int sdm_myoffer_title_desc = 2131364989;

        public static int sdm_myoffer_tv_banner_desc = 2131364990;

        public static int sdm_myoffer_tv_banner_desc2 = 2131364991;

        public static int sdm_myoffer_tv_banner_title = 2131364992;

        public static int sdm_myoffer_tv_countdown_text = 2131364993;

        public static int sdm_myoffer_tv_red_packet_number = 2131364994;

        public static int sdm_myoffer_tv_reward_tips_icon_id = 2131364995;

        public static int sdm_myoffer_tv_reward_tips_id = 2131364996;

        public static int sdm_myoffer_tv_reward_tips_ll_id = 2131364997;

        public static int sdm_myoffer_version_name = 2131364998;

        public static int sdm_myoffer_wave_anim_image = 2131364999;

        public static int sdm_myoffer_wave_anim_image2 = 2131365000;

        public static int sdm_swipe_arrow_horizontal_full = 2131365001;

        public static int sdm_swipe_arrow_vertical_full = 2131365002;

        public static int sdm_swipe_cross_horizontal_full = 2131365003;

        public static int sdm_swipe_cross_vertical_full = 2131365004;

        public static int sdm_swipe_finger_cross = 2131365005;

        public static int sdm_swipe_finger_horizontal = 2131365006;

        public static int sdm_swipe_finger_vertical = 2131365007;

        public static int sdm_swipe_hint_text = 2131365008;

        public static int sdm_swipe_interaction_host = 2131365009;

        public static int sdm_swipe_stack_cross = 2131365010;

        public static int sdm_swipe_stack_horizontal = 2131365011;

        public static int sdm_swipe_stack_vertical = 2131365012;

        public static int sdm_tv_splash_shake_hint_icon = 2131365013;

        public static int sdm_tv_splash_shake_hint_text = 2131365014;

        public static int sdm_tv_splash_shake_view_hint_text = 2131365015;

        public static int sdm_tv_splash_shake_view_icon = 2131365016;

        public static int sdm_twist_arrows_phone_row = 2131365017;

        public static int sdm_twist_bottom_guide_container = 2131365018;

        public static int sdm_twist_left_arrow = 2131365019;

        public static int sdm_twist_main_title = 2131365020;

        public static int sdm_twist_phone_icon = 2131365021;

        public static int sdm_twist_right_arrow = 2131365022;

        public static int sdm_twist_subtitle = 2131365023;

        public static int sdm_twist_title_subtitle_column = 2131365024;

        public static int sdm_web_load_fail_refresh = 2131365025;

        public static int view_main = 2131365445;
    }

    public static final class layout {

        private layout() {}

        public static int anythink_base_myoffer_media_ad_view = 2131558458;

        public static int anythink_interstitial_loading_layout = 2131558459;

        public static int anythink_myoffer_banner_ad_layout_template = 2131558460;

        public static int anythink_myoffer_banner_native_ad_layout_300x250 = 2131558461;

        public static int anythink_myoffer_banner_native_ad_layout_320x50 = 2131558462;

        public static int anythink_myoffer_banner_native_ad_layout_320x90 = 2131558463;

        public static int anythink_myoffer_banner_native_ad_layout_728x90 = 2131558464;

        public static int anythink_myoffer_banner_native_ad_layout_no_main_res_320x90 = 2131558465;

        public static int anythink_myoffer_feedback_button = 2131558466;

        public static int anythink_myoffer_half_screen_empty_info = 2131558467;

        public static int anythink_myoffer_half_screen_horizontal = 2131558468;

        public static int anythink_myoffer_half_screen_vertical = 2131558469;

        public static int anythink_myoffer_include_4_element = 2131558470;

        public static int anythink_myoffer_include_4_element_banner = 2131558471;

        public static int anythink_myoffer_include_4_element_with_feedback = 2131558472;

        public static int anythink_myoffer_include_guide2click_container = 2131558473;

        public static int anythink_myoffer_include_guide2click_mask = 2131558474;

        public static int anythink_myoffer_include_invalid_button = 2131558475;

        public static int anythink_myoffer_include_splash_ad_layout_ad_label = 2131558476;

        public static int anythink_myoffer_include_splash_ad_layout_skip_area = 2131558477;

        public static int anythink_myoffer_media_ad_view = 2131558478;

        public static int anythink_myoffer_panel_view_bottom_banner = 2131558479;

        public static int anythink_myoffer_panel_view_bottom_banner_without_icon = 2131558480;

        public static int anythink_myoffer_panel_view_empty_info = 2131558481;

        public static int anythink_myoffer_panel_view_endcard_horizontal_portrait = 2131558482;

        public static int anythink_myoffer_panel_view_endcard_landscape = 2131558483;

        public static int anythink_myoffer_panel_view_endcard_landscape_without_icon = 2131558484;

        public static int anythink_myoffer_panel_view_endcard_portrait_without_icon = 2131558485;

        public static int anythink_myoffer_panel_view_endcard_vertical_portrait = 2131558486;

        public static int anythink_myoffer_panel_view_full_screen_empty_info = 2131558487;

        public static int anythink_myoffer_panel_view_horizontal = 2131558488;

        public static int anythink_myoffer_panel_view_horizontal_without_icon = 2131558489;

        public static int anythink_myoffer_panel_view_letter = 2131558490;

        public static int anythink_myoffer_panel_view_vertical = 2131558491;

        public static int anythink_myoffer_panel_view_vertical_without_icon = 2131558492;

        public static int anythink_myoffer_simple_guide_to_click_cta = 2131558493;

        public static int anythink_myoffer_splash_ad_layout_asseblem_vertical_land = 2131558494;

        public static int anythink_myoffer_splash_ad_layout_asseblem_vertical_port = 2131558495;

        public static int anythink_myoffer_template_left_image = 2131558496;

        public static int anythink_myoffer_template_left_text = 2131558497;

        public static int anythink_myoffer_template_text_float = 2131558498;

        public static int anythink_myoffer_template_top_image = 2131558499;

        public static int anythink_myoffer_template_top_text = 2131558500;

        public static int anythink_myoffer_thirdparty_full_screen = 2131558501;

        public static int anythink_privace_policy_layout = 2131558502;

        public static int anythink_web_load_fail_refresh = 2131558503;

        public static int sdm_base_myoffer_media_ad_view = 2131559214;

        public static int sdm_confirm = 2131559215;

        public static int sdm_myoffer_banner_ad_layout_300x250 = 2131559216;

        public static int sdm_myoffer_banner_ad_layout_320x50 = 2131559217;

        public static int sdm_myoffer_banner_ad_layout_320x90 = 2131559218;

        public static int sdm_myoffer_banner_ad_layout_728x90 = 2131559219;

        public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 2131559220;

        public static int sdm_myoffer_banner_ad_layout_pure_picture = 2131559221;

        public static int sdm_myoffer_banner_ad_layout_template = 2131559222;

        public static int sdm_myoffer_banner_native_ad_layout_300x250 = 2131559223;

        public static int sdm_myoffer_banner_native_ad_layout_320x50 = 2131559224;

        public static int sdm_myoffer_banner_native_ad_layout_320x90 = 2131559225;

        public static int sdm_myoffer_banner_native_ad_layout_728x90 = 2131559226;

        public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 2131559227;

        public static int sdm_myoffer_close_cta_button_layout = 2131559228;

        public static int sdm_myoffer_close_header_view = 2131559229;

        public static int sdm_myoffer_confirm_dialog = 2131559230;

        public static int sdm_myoffer_cta_button_layout = 2131559231;

        public static int sdm_myoffer_endcard_improve_red_packet = 2131559232;

        public static int sdm_myoffer_endcard_improve_rp_second_endcard = 2131559233;

        public static int sdm_myoffer_endcard_improve_second_endcard = 2131559234;

        public static int sdm_myoffer_feedback = 2131559235;

        public static int sdm_myoffer_feedback_button = 2131559236;

        public static int sdm_myoffer_feedback_land = 2131559237;

        public static int sdm_myoffer_full_screen = 2131559238;

        public static int sdm_myoffer_full_screen_top_panel = 2131559239;

        public static int sdm_myoffer_g2c_inner_count_down_view = 2131559240;

        public static int sdm_myoffer_g2c_v2_chop_once = 2131559241;

        public static int sdm_myoffer_g2c_v2_finger_slide_up = 2131559242;

        public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 2131559243;

        public static int sdm_myoffer_g2c_v2_full_orientation = 2131559244;

        public static int sdm_myoffer_g2c_v2_gesture = 2131559245;

        public static int sdm_myoffer_g2c_v2_gesture_v2 = 2131559246;

        public static int sdm_myoffer_g2c_v2_hint_text = 2131559247;

        public static int sdm_myoffer_g2c_v2_jump_confirm = 2131559248;

        public static int sdm_myoffer_g2c_v2_lucky_bag = 2131559249;

        public static int sdm_myoffer_g2c_v2_pic_vertify = 2131559250;

        public static int sdm_myoffer_g2c_v2_puzzle_v2 = 2131559251;

        public static int sdm_myoffer_g2c_v2_question_dialog = 2131559252;

        public static int sdm_myoffer_guide_to_click = 2131559253;

        public static int sdm_myoffer_guide_to_click_v2 = 2131559254;

        public static int sdm_myoffer_h5_template_half_screen = 2131559255;

        public static int sdm_myoffer_h5_template_splash = 2131559256;

        public static int sdm_myoffer_half_screen_empty_info = 2131559257;

        public static int sdm_myoffer_half_screen_horizontal = 2131559258;

        public static int sdm_myoffer_half_screen_letter_vertical = 2131559259;

        public static int sdm_myoffer_half_screen_vertical = 2131559260;

        public static int sdm_myoffer_include_4_element = 2131559261;

        public static int sdm_myoffer_include_4_element_banner = 2131559262;

        public static int sdm_myoffer_include_4_element_with_disclaimer = 2131559263;

        public static int sdm_myoffer_include_4_element_with_feedback = 2131559264;

        public static int sdm_myoffer_include_4_element_withbg = 2131559265;

        public static int sdm_myoffer_include_banner_video_play_fail = 2131559266;

        public static int sdm_myoffer_include_guide2click_container = 2131559267;

        public static int sdm_myoffer_include_guide2click_mask = 2131559268;

        public static int sdm_myoffer_include_invalid_button = 2131559269;

        public static int sdm_myoffer_include_splash_ad_layout_ad_label = 2131559270;

        public static int sdm_myoffer_include_splash_ad_layout_skip_area = 2131559271;

        public static int sdm_myoffer_include_video_play_fail = 2131559272;

        public static int sdm_myoffer_inctask_count_down_skip = 2131559273;

        public static int sdm_myoffer_inctask_qa = 2131559274;

        public static int sdm_myoffer_large_cta_button_layout = 2131559275;

        public static int sdm_myoffer_letter_full_screen = 2131559276;

        public static int sdm_myoffer_letter_top_layout = 2131559277;

        public static int sdm_myoffer_media_ad_view = 2131559278;

        public static int sdm_myoffer_native_player_view = 2131559279;

        public static int sdm_myoffer_panel_view_bottom_banner = 2131559280;

        public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 2131559281;

        public static int sdm_myoffer_panel_view_empty_info = 2131559282;

        public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 2131559283;

        public static int sdm_myoffer_panel_view_endcard_landscape = 2131559284;

        public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 2131559285;

        public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 2131559286;

        public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 2131559287;

        public static int sdm_myoffer_panel_view_full_screen_empty_info = 2131559288;

        public static int sdm_myoffer_panel_view_horizontal = 2131559289;

        public static int sdm_myoffer_panel_view_horizontal_without_icon = 2131559290;

        public static int sdm_myoffer_panel_view_letter = 2131559291;

        public static int sdm_myoffer_panel_view_vertical = 2131559292;

        public static int sdm_myoffer_panel_view_vertical_without_icon = 2131559293;

        public static int sdm_myoffer_scale_first = 2131559294;

        public static int sdm_myoffer_scale_second = 2131559295;

        public static int sdm_myoffer_scale_third = 2131559296;

        public static int sdm_myoffer_shake_border_thumb = 2131559297;

        public static int sdm_myoffer_shake_native_border_thumb = 2131559298;

        public static int sdm_myoffer_shake_text_hint = 2131559299;

        public static int sdm_myoffer_shake_text_hint_splash = 2131559300;

        public static int sdm_myoffer_shake_text_hint_splash_bottom = 2131559301;

        public static int sdm_myoffer_shake_text_hint_white = 2131559302;

        public static int sdm_myoffer_simple_guide_to_click = 2131559303;

        public static int sdm_myoffer_simple_guide_to_click_cta = 2131559304;

        public static int sdm_myoffer_simple_guide_to_click_s = 2131559305;

        public static int sdm_myoffer_simple_media_ad_view = 2131559306;

        public static int sdm_myoffer_simple_player_banner_media_ad_view = 2131559307;

        public static int sdm_myoffer_simple_player_media_ad_view = 2131559308;

        public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 2131559309;

        public static int sdm_myoffer_special_note = 2131559310;

        public static int sdm_myoffer_special_note_simple = 2131559311;

        public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 2131559312;

        public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 2131559313;

        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 2131559314;

        public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 2131559315;

        public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 2131559316;

        public static int sdm_myoffer_splash_ad_layout_single_land = 2131559317;

        public static int sdm_myoffer_splash_ad_layout_single_port = 2131559318;

        public static int sdm_myoffer_splash_endcard = 2131559319;

        public static int sdm_myoffer_splash_shake_button = 2131559320;

        public static int sdm_myoffer_splash_shake_hint_text = 2131559321;

        public static int sdm_myoffer_template_left_image = 2131559322;

        public static int sdm_myoffer_template_left_text = 2131559323;

        public static int sdm_myoffer_template_text_float = 2131559324;

        public static int sdm_myoffer_template_top_image = 2131559325;

        public static int sdm_myoffer_template_top_text = 2131559326;

        public static int sdm_myoffer_thirdparty_full_screen = 2131559327;

        public static int sdm_myoffer_web_banner_ad_layout = 2131559328;

        public static int sdm_myoffer_web_splash_ad_layout = 2131559329;

        public static int sdm_swipe_g2c_v2_guide = 2131559330;

        public static int sdm_twist_g2c_v2_guide = 2131559331;

        public static int sdm_web_load_fail_refresh = 2131559332;
    }

    public static final class string {

        private string() {}

        public static int anythink_adx_sdk_check_tips_confirm = 2131886138;

        public static int anythink_adx_sdk_check_tips_miss_adapter = 2131886139;

        public static int anythink_adx_sdk_check_tips_miss_sdk = 2131886140;

        public static int anythink_adx_sdk_check_tips_title = 2131886141;

        public static int anythink_basead_ad_text = 2131886142;

        public static int anythink_click_to_get_reward = 2131886143;

        public static int anythink_interstitial_text_loading_default = 2131886144;

        public static int anythink_interstitial_text_next_play = 2131886145;

        public static int anythink_location_allow = 2131886146;

        public static int anythink_location_ask_title = 2131886147;

        public static int anythink_location_deny = 2131886148;

        public static int anythink_myoffer_cta_install_now = 2131886149;

        public static int anythink_myoffer_cta_learn_more = 2131886150;

        public static int anythink_myoffer_panel_funtion = 2131886151;

        public static int anythink_myoffer_panel_permission = 2131886152;

        public static int anythink_myoffer_panel_privacy = 2131886153;

        public static int anythink_myoffer_panel_version = 2131886154;

        public static int anythink_myoffer_shake_full_title = 2131886155;

        public static int anythink_myoffer_shake_full_title_download_type = 2131886156;

        public static int anythink_myoffer_splash_skip_text = 2131886157;

        public static int anythink_reward_in_close = 2131886158;

        public static int anythink_reward_none_for_click = 2131886159;

        public static int anythink_splash_ad_container_error = 2131886160;

        public static int anythink_splash_mix_inter_will_close = 2131886161;

        public static int anythink_web_download_file_cancel = 2131886162;

        public static int anythink_web_download_file_confirm = 2131886163;

        public static int anythink_web_download_file_confirm_title = 2131886164;

        public static int anythink_web_land_page_dialog_stay = 2131886165;

        public static int anythink_web_land_page_dialog_title = 2131886166;

        public static int anythink_web_land_page_dialog_yes = 2131886167;

        public static int anythink_web_load_fail_hint = 2131886168;

        public static int anythink_web_load_fail_refresh = 2131886169;

        public static int sdm_basead_ad_text = 2131886944;

        public static int sdm_basead_click_empty = 2131886945;

        public static int sdm_basead_click_fail = 2131886946;

        public static int sdm_btn_cancel = 2131886947;

        public static int sdm_btn_install = 2131886948;

        public static int sdm_btn_install_tip = 2131886949;

        public static int sdm_btn_open = 2131886950;

        public static int sdm_btn_open_tip = 2131886951;

        public static int sdm_confirm_dialog_application_desc = 2131886952;

        public static int sdm_confirm_dialog_application_permission = 2131886953;

        public static int sdm_confirm_dialog_download_now = 2131886954;

        public static int sdm_confirm_dialog_give_up = 2131886955;

        public static int sdm_confirm_dialog_install_give_up = 2131886956;

        public static int sdm_confirm_dialog_privacy_agreement = 2131886957;

        public static int sdm_confirm_dialog_publisher = 2131886958;

        public static int sdm_confirm_dialog_version = 2131886959;

        public static int sdm_cta_download_finished = 2131886960;

        public static int sdm_cta_download_installed = 2131886961;

        public static int sdm_cta_download_paused = 2131886962;

        public static int sdm_cta_downloading = 2131886963;

        public static int sdm_g2c_swipe_hint_text = 2131886964;

        public static int sdm_g2c_twist_main_title = 2131886965;

        public static int sdm_g2c_twist_subtitle = 2131886966;

        public static int sdm_location_allow = 2131886967;

        public static int sdm_location_ask_title = 2131886968;

        public static int sdm_location_deny = 2131886969;

        public static int sdm_myoffer_anim_reward_exit_confirm_continue = 2131886970;

        public static int sdm_myoffer_anim_reward_exit_confirm_msg = 2131886971;

        public static int sdm_myoffer_click_no_response = 2131886972;

        public static int sdm_myoffer_confirm_msg = 2131886973;

        public static int sdm_myoffer_continue = 2131886974;

        public static int sdm_myoffer_count_down_finish_rewarded = 2131886975;

        public static int sdm_myoffer_count_down_to_rewarded = 2131886976;

        public static int sdm_myoffer_cta_install_now = 2131886977;

        public static int sdm_myoffer_cta_learn_more = 2131886978;

        public static int sdm_myoffer_feedback_abnormal = 2131886979;

        public static int sdm_myoffer_feedback_black_white_screen = 2131886980;

        public static int sdm_myoffer_feedback_can_not_close = 2131886981;

        public static int sdm_myoffer_feedback_fraud_ads = 2131886982;

        public static int sdm_myoffer_feedback_hint = 2131886983;

        public static int sdm_myoffer_feedback_induce_click = 2131886984;

        public static int sdm_myoffer_feedback_not_interesting = 2131886985;

        public static int sdm_myoffer_feedback_plagiarism = 2131886986;

        public static int sdm_myoffer_feedback_report = 2131886987;

        public static int sdm_myoffer_feedback_submit = 2131886988;

        public static int sdm_myoffer_feedback_suggestion = 2131886989;

        public static int sdm_myoffer_feedback_text = 2131886990;

        public static int sdm_myoffer_feedback_video_freeze = 2131886991;

        public static int sdm_myoffer_feedback_violation_of_laws = 2131886992;

        public static int sdm_myoffer_feedback_vulgar_porn = 2131886993;

        public static int sdm_myoffer_g2c_chop_once_subtitle = 2131886994;

        public static int sdm_myoffer_g2c_chop_once_title = 2131886995;

        public static int sdm_myoffer_g2c_fuu_ori_hint = 2131886996;

        public static int sdm_myoffer_g2c_fuu_ori_hint_small = 2131886997;

        public static int sdm_myoffer_g2c_hint_text = 2131886998;

        public static int sdm_myoffer_g2c_inner_ct_cta = 2131886999;

        public static int sdm_myoffer_g2c_inner_ct_hint = 2131887000;

        public static int sdm_myoffer_g2c_inner_ct_subtitle = 2131887001;

        public static int sdm_myoffer_g2c_inner_ct_tile_end = 2131887002;

        public static int sdm_myoffer_g2c_inner_ct_tile_start = 2131887003;

        public static int sdm_myoffer_g2c_inner_ct_title = 2131887004;

        public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 2131887005;

        public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 2131887006;

        public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131887007;

        public static int sdm_myoffer_g2c_lucky_bag_subtitle = 2131887008;

        public static int sdm_myoffer_g2c_lucky_bag_title = 2131887009;

        public static int sdm_myoffer_g2c_puzzle_v2_hint = 2131887010;

        public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 2131887011;

        public static int sdm_myoffer_g2c_puzzle_v2_title = 2131887012;

        public static int sdm_myoffer_g2c_question_dialog_default_answer = 2131887013;

        public static int sdm_myoffer_g2c_question_dialog_hint = 2131887014;

        public static int sdm_myoffer_g2c_question_dialog_title = 2131887015;

        public static int sdm_myoffer_g2c_seek_to_click = 2131887016;

        public static int sdm_myoffer_g2c_slide_to_click = 2131887017;

        public static int sdm_myoffer_g2c_slide_to_click2 = 2131887018;

        public static int sdm_myoffer_give_up = 2131887019;

        public static int sdm_myoffer_inctask_cts_completed = 2131887020;

        public static int sdm_myoffer_inctask_cts_completed_cta = 2131887021;

        public static int sdm_myoffer_inctask_cts_cta_text = 2131887022;

        public static int sdm_myoffer_inctask_cts_hint = 2131887023;

        public static int sdm_myoffer_inctask_cts_hint2 = 2131887024;

        public static int sdm_myoffer_inctask_cts_subtitle = 2131887025;

        public static int sdm_myoffer_inctask_cts_time = 2131887026;

        public static int sdm_myoffer_inctask_cts_title = 2131887027;

        public static int sdm_myoffer_inctask_qa_default_wrong = 2131887028;

        public static int sdm_myoffer_inctask_qa_subtitle = 2131887029;

        public static int sdm_myoffer_inctask_qa_title = 2131887030;

        public static int sdm_myoffer_inctask_qa_toast_right = 2131887031;

        public static int sdm_myoffer_inctask_qa_toast_wrong = 2131887032;

        public static int sdm_myoffer_intercept_web_file_download = 2131887033;

        public static int sdm_myoffer_minor_cta_text = 2131887034;

        public static int sdm_myoffer_next_step = 2131887035;

        public static int sdm_myoffer_panel_disclaimer = 2131887036;

        public static int sdm_myoffer_panel_funtion = 2131887037;

        public static int sdm_myoffer_panel_permission = 2131887038;

        public static int sdm_myoffer_panel_privacy = 2131887039;

        public static int sdm_myoffer_panel_version = 2131887040;

        public static int sdm_myoffer_red_packet_bless_text = 2131887041;

        public static int sdm_myoffer_red_packet_cta_text = 2131887042;

        public static int sdm_myoffer_red_packet_currency = 2131887043;

        public static int sdm_myoffer_red_packet_hint_link4_text = 2131887044;

        public static int sdm_myoffer_red_packet_hint_linkother_text = 2131887045;

        public static int sdm_myoffer_red_packet_title_text = 2131887046;

        public static int sdm_myoffer_reward_exit_confirm_continue = 2131887047;

        public static int sdm_myoffer_reward_exit_confirm_give_up = 2131887048;

        public static int sdm_myoffer_reward_exit_confirm_msg = 2131887049;

        public static int sdm_myoffer_reward_exit_tips_msg = 2131887050;

        public static int sdm_myoffer_reward_tips = 2131887051;

        public static int sdm_myoffer_reward_tips_rewarded = 2131887052;

        public static int sdm_myoffer_rp_second_endcard_title = 2131887053;

        public static int sdm_myoffer_rp_second_hint_link4_text = 2131887054;

        public static int sdm_myoffer_rp_second_hint_linkother_text = 2131887055;

        public static int sdm_myoffer_second_endcard_title = 2131887056;

        public static int sdm_myoffer_shake_desc = 2131887057;

        public static int sdm_myoffer_shake_full_title = 2131887058;

        public static int sdm_myoffer_shake_full_title_download_type = 2131887059;

        public static int sdm_myoffer_shake_simple_title = 2131887060;

        public static int sdm_myoffer_shake_simple_title2 = 2131887061;

        public static int sdm_myoffer_shake_title = 2131887062;

        public static int sdm_myoffer_slide_hint = 2131887063;

        public static int sdm_myoffer_special_note_cancel = 2131887064;

        public static int sdm_myoffer_special_note_delay_click = 2131887065;

        public static int sdm_myoffer_special_note_delay_click_simple = 2131887066;

        public static int sdm_myoffer_splash_asseblem_card_cta_text = 2131887067;

        public static int sdm_myoffer_splash_asseblem_card_title = 2131887068;

        public static int sdm_myoffer_splash_bottom_hint = 2131887069;

        public static int sdm_myoffer_splash_bottom_hint2 = 2131887070;

        public static int sdm_myoffer_splash_skip_text = 2131887071;

        public static int sdm_myoffer_sub_close_default_skip_text = 2131887072;

        public static int sdm_myoffer_sub_close_default_text = 2131887073;

        public static int sdm_myoffer_sub_close_default_title = 2131887074;

        public static int sdm_myoffer_tap_for_detail = 2131887075;

        public static int sdm_myoffer_tap_for_detail2 = 2131887076;

        public static int sdm_myoffer_video_paly_fail_tips = 2131887077;

        public static int sdm_myoffer_webview_reload = 2131887078;

        public static int sdm_notification_click_to_install = 2131887079;

        public static int sdm_notification_click_to_open = 2131887080;

        public static int sdm_notification_click_to_retry = 2131887081;

        public static int sdm_notification_continue_to_download = 2131887082;

        public static int sdm_notification_in_download = 2131887083;

        public static int sdm_notification_in_download_or_pause = 2131887084;

        public static int sdm_notification_waiting_for_download = 2131887085;

        public static int sdm_notification_waiting_for_download_or_pause = 2131887086;

        public static int sdm_sample_dialog_confirm = 2131887087;

        public static int sdm_sample_dialog_download_app = 2131887088;

        public static int sdm_sample_dialog_give_up = 2131887089;

        public static int sdm_sample_dialog_install_app = 2131887090;

        public static int sdm_web_download_file_cancel = 2131887091;

        public static int sdm_web_download_file_confirm = 2131887092;

        public static int sdm_web_download_file_confirm_title = 2131887093;

        public static int sdm_web_land_page_dialog_stay = 2131887094;

        public static int sdm_web_land_page_dialog_title = 2131887095;

        public static int sdm_web_land_page_dialog_yes = 2131887096;

        public static int sdm_web_load_fail_hint = 2131887097;

        public static int sdm_web_load_fail_refresh = 2131887098;
    }

    public static final class style {

        private style() {}

        public static int anythink_myoffer_banner_privacy_text_style = 2131952883;

        public static int anythink_myoffer_half_screen = 2131952884;

        public static int anythink_myoffer_half_screen_fit_by_o = 2131952885;

        public static int anythink_myoffer_single_line = 2131952886;

        public static int anythink_myoffer_single_line_nofontpadding = 2131952887;

        public static int anythink_style_full_screen_translucent_dialog = 2131952888;

        public static int anythink_system_dialog = 2131952889;

        public static int sdm_myoffer_banner_close_view = 2131952959;

        public static int sdm_myoffer_banner_privacy_text_style = 2131952960;

        public static int sdm_myoffer_banner_versionname_text_style = 2131952961;

        public static int sdm_myoffer_feedback_dialog = 2131952962;

        public static int sdm_myoffer_feedback_textview_style = 2131952963;

        public static int sdm_myoffer_feedback_textview_style_land = 2131952964;

        public static int sdm_myoffer_feedback_title = 2131952965;

        public static int sdm_myoffer_half_screen = 2131952966;

        public static int sdm_myoffer_half_screen_fit_by_o = 2131952967;

        public static int sdm_myoffer_single_line = 2131952968;

        public static int sdm_myoffer_single_line_nofontpadding = 2131952969;

        public static int sdm_style_full_screen_translucent_dialog = 2131952970;

        public static int sdm_system_dialog = 2131952971;
    }

    public static final class xml {

        private xml() {}

        public static int sdm_file_paths = 2132082712;
    }
}
