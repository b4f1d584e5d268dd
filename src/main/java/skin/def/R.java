package skin.def;

public final class R {
    private R() {
    }
    
    public static final class string {
        private string() {
        }
        
        /*皮肤配置*/
        /*主页*/
        public static final int home_tab_1 = 2131755214;
        public static final int home_tab_2 = 2131755215;
        public static final int home_tab_3 = 2131755216;
        public static final int home_tab_4 = 2131755217;
        public static final int home_tab_5 = 2131755218;
        public static final int home_tab_more = 2131755219;
        
        public static final int skin_config_font_file_name = 2131755391;
        public static final int skin_config_iconset = 2131755392;
    }
    
    public static final class integer {
        private integer() {
        }
        
        /*皮肤配置*/
        /*主页*/
        public static final int skin_config_home_tab_style = 2131361810;
        public static final int skin_config_uinfo_top_bg_style = 2131361811;
        public static final int skin_config_version_code = 2131361812;
        
        public static final int skin_index_banner_style = 2131361813;
        public static final int skin_index_tab_style = 2131361814;
    }
    
    public static final class drawable {
        private drawable() {
        }
        
        /*通讯录*/
        public static final int skin_contact_family = 2131231840;
        public static final int skin_contact_groupchat = 2131231841;
        public static final int skin_contact_newfriend = 2131231842;
        public static final int skin_contact_subscribe = 2131231843;
        
        /*主页*/
        public static final int skin_home_tab_app = 2131231845;
        public static final int skin_home_tab_app_focus = 2131231846;
        public static final int skin_home_tab_circle = 2131231847;
        public static final int skin_home_tab_circle_focus = 2131231848;
        public static final int skin_home_tab_contact = 2131231849;
        public static final int skin_home_tab_contact_focus = 2131231850;
        public static final int skin_home_tab_mine = 2131231851;
        public static final int skin_home_tab_mine_focus = 2131231852;
        public static final int skin_home_tab_more = 2131231853;
        public static final int skin_home_tab_more_focus = 2131231854;
        public static final int skin_home_tab_news = 2131231855;
        public static final int skin_home_tab_news_focus = 2131231856;
        public static final int skin_home_tab_ux = 2131231857;
        public static final int skin_home_tab_ux_focus = 2131231858;
        public static final int skin_home_tab_web = 2131231859;
        public static final int skin_home_tab_web_focus = 2131231860;
        
        /*信息*/
        public static final int skin_index_tab_msg = 2131231861;
        public static final int skin_index_tab_school = 2131231862;
        
        /*我的*/
        public static final int skin_mine_1minutes = 2131231863;
        public static final int skin_mine_about = 2131231864;
        public static final int skin_mine_account = 2131231865;
        public static final int skin_mine_clearcache = 2131231866;
        public static final int skin_mine_collection = 2131231867;
        public static final int skin_mine_exit = 2131231868;
        public static final int skin_mine_fudou = 2131231869;
        public static final int skin_mine_msg = 2131231870;
        public static final int skin_mine_service = 2131231871;
        public static final int skin_mine_tofriend = 2131231872;
        public static final int skin_mine_version = 2131231873;
        public static final int skin_mine_wallet = 2131231874;
        
        /*占位图*/
        public static final int skin_ph_avatar = 2131231875;/*头像*/
        public static final int skin_ph_home_class = 2131231876;/*微社区-班级*/
        public static final int skin_ph_home_company = 2131231877;/*微社区-企业*/
        public static final int skin_ph_home_friend_noti = 2131231878;/*微社区-好友通知*/
        public static final int skin_ph_home_group_noti = 2131231879;/*微社区-群通知*/
        public static final int skin_ph_home_school = 2131231880;/*微社区-学校*/
        public static final int skin_ph_home_subscribe = 2131231881;/*微社区-公众号*/
        public static final int skin_ph_home_sys_msg = 2131231882;/*微社区-系统消息*/
        public static final int skin_ph_subapp = 2131231883;/*应用*/
        
        /*个人资料*/
        public static final int skin_uinfo_top_bg = 2131231884;/*背景*/
        
        /*公共*/
        public static final int skin_zz_bg_bottom_line_primary_1px = 2131231885;
        public static final int skin_zz_bg_category_menu_group = 2131231886;
        public static final int skin_zz_bg_category_menu_item = 2131231887;
        public static final int skin_zz_bg_category_menu_item_checked = 2131231888;
        public static final int skin_zz_bg_category_menu_item_checked_slt = 2131231889;
        public static final int skin_zz_bg_oval_primary_stroke_white = 2131231890;
        public static final int skin_zz_bg_oval_theme = 2131231891;
        public static final int skin_zz_bg_oval_translucent_stroke_white = 2131231892;
        public static final int skin_zz_bg_oval_translucent_to_primary_enabled_slt = 2131231893;
        public static final int skin_zz_bg_session_stick_top = 2131231894;
        public static final int skin_zz_bg_top_bottom_theme_border_solid_white = 2131231895;
        public static final int skin_zz_bg_top_bottom_white_border_solid_theme = 2131231896;
        
        /*微社区-聊天*/
        public static final int skin_zz_chat_bg = 2131231897;
        
        /*公共*/
        public static final int skin_zz_indicator_bottom_primary_line_4dp = 2131231898;
        public static final int skin_zz_indicator_bottom_primary_line_4dp_slt = 2131231899;
        public static final int skin_zz_tab_left_theme = 2131231900;
        public static final int skin_zz_tab_left_theme_to_white_checked_slt = 2131231901;
        public static final int skin_zz_tab_left_theme_white_border = 2131231902;
        public static final int skin_zz_tab_left_white = 2131231903;
        public static final int skin_zz_tab_left_white_theme_border = 2131231904;
        public static final int skin_zz_tab_left_white_to_theme_checked_slt = 2131231905;
        public static final int skin_zz_tab_middle_theme_to_white_checked_slt = 2131231906;
        public static final int skin_zz_tab_middle_white_to_theme_checked_slt = 2131231907;
        public static final int skin_zz_tab_right_theme = 2131231908;
        public static final int skin_zz_tab_right_theme_to_white_checked_slt = 2131231909;
        public static final int skin_zz_tab_right_theme_white_border = 2131231910;
        public static final int skin_zz_tab_right_white = 2131231911;
        public static final int skin_zz_tab_right_white_theme_border = 2131231912;
        public static final int skin_zz_tab_right_white_to_theme_checked_slt = 2131231913;
        
    }
    
    public static final class dimen {
        private dimen() {
        }
        
        public static final int skin_index_tab_indicator_height = 2131165563;
        
        /*公共*/
        public static final int tab_radius = 2131165574;
        
    }
    
    public static final class color {
        private color() {
        }
        
        public static final int black_text = 2131099705;
        public static final int divider_gray = 2131099769;
        public static final int gray_light = 2131099782;
        public static final int gray_text = 2131099785;
        public static final int skin_black_text_to_primary_checked = 2131099928;
        
        /*聊天*/
        public static final int skin_chat_msg_bg_end_color = 2131099929;
        public static final int skin_chat_msg_bg_start_color = 2131099930;
        
        public static final int skin_color_nav_icon = 2131099931;
        public static final int skin_color_nav_text = 2131099932;
        
        /*主色*/
        public static final int skin_color_primary = 2131099933;
        public static final int skin_color_primary_bright = 2131099934;
        public static final int skin_color_primary_dark = 2131099935;
        public static final int skin_color_primary_diluted = 2131099936;
        public static final int skin_color_primary_light = 2131099937;
        public static final int skin_color_primary_text = 2131099938;
        public static final int skin_color_primary_text_bright = 2131099939;
        public static final int skin_color_switch_button_checked = 2131099940;
        public static final int skin_gray_light_to_primary_enabled = 2131099941;
        public static final int skin_gray_to_primary_bright_pressed = 2131099942;
        public static final int skin_gray_to_primary_text_enabled = 2131099943;
        
        /*主页*/
        public static final int skin_home_tab_text = 2131099944;
        public static final int skin_home_tab_text_focus = 2131099945;
        public static final int skin_home_tab_tint = 2131099946;
        public static final int skin_home_tab_tint_focus = 2131099947;
        
        public static final int skin_icon_tint = 2131099948;
        
        /*信息*/
        public static final int skin_index_banner_background = 2131099949;
        public static final int skin_index_tab_background = 2131099950;
        public static final int skin_index_tab_background_selected = 2131099951;
        public static final int skin_index_tab_indicator_color = 2131099952;
        public static final int skin_index_tab_text_color = 2131099953;
        public static final int skin_index_tab_text_color_selected = 2131099954;
        
        public static final int skin_nav_icon_pressed_slt = 2131099955;
        
        public static final int skin_primary_bright_to_light_pressed = 2131099956;
        public static final int skin_primary_dark_to_bright_pressed = 2131099957;
        public static final int skin_primary_light_to_dark_pressed = 2131099958;
        public static final int skin_primary_text_to_white_pressed = 2131099959;
        public static final int skin_primary_to_bright_pressed = 2131099960;
        public static final int skin_primary_to_light_pressed = 2131099961;
        
        public static final int skin_theme_to_white_checked = 2131099962;
        
        /*个人资料*/
        public static final int skin_uinfo_top_bg_end_color = 2131099963;
        public static final int skin_uinfo_top_bg_start_color = 2131099964;
        
        public static final int skin_white_to_theme_checked = 2131099965;
    }
}
