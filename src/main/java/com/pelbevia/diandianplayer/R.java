package com.pelbevia.diandianplayer;

public final class R {

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int black_overlay = 2130968576;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int check_box_do = 2130837504;
        public static final int check_box_un = 2130837505;
        public static final int control_circle_all = 2130837506;
        public static final int control_circle_one = 2130837507;
        public static final int control_panel_bg = 2130837508;
        public static final int control_play_next = 2130837509;
        public static final int control_play_pause = 2130837510;
        public static final int control_play_previous = 2130837511;
        public static final int control_play_run = 2130837512;
        public static final int control_view_list = 2130837513;
        public static final int control_view_lrc = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int menu_list_cancle = 2130837516;
        public static final int menu_list_save = 2130837517;
        public static final int menu_main_list = 2130837518;
        public static final int menu_main_refresh = 2130837519;
    }

    public static final class id {
        public static final int ItemImage = 2131296279;
        public static final int ItemText = 2131296278;
        public static final int ItemTitle = 2131296277;
        public static final int RelativeLayout01 = 2131296276;
        public static final int action_cancle = 2131296282;
        public static final int action_save = 2131296283;
        public static final int button1 = 2131296270;
        public static final int button2 = 2131296271;
        public static final int button3 = 2131296272;
        public static final int buttonCircleModel = 2131296263;
        public static final int buttonPlayNext = 2131296266;
        public static final int buttonPlayPrevious = 2131296264;
        public static final int buttonPlayRun = 2131296265;
        public static final int buttonViewModel = 2131296267;
        public static final int control_panel = 2131296258;
        public static final int fullscreen_content = 2131296275;
        public static final int linearLayout1 = 2131296269;
        public static final int menu_list = 2131296281;
        public static final int menu_refresh = 2131296280;
        public static final int music_view_list = 2131296274;
        public static final int root = 2131296257;
        public static final int search_box = 2131296273;
        public static final int seekBarCurrentTime = 2131296261;
        public static final int textViewAllTime = 2131296262;
        public static final int textViewCurrentTime = 2131296260;
        public static final int textViewTitle = 2131296259;
        public static final int viewPager = 2131296268;
        public static final int widget1 = 2131296256;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_music_list = 2130903041;
        public static final int activity_splash = 2130903042;
        public static final int main_list_items = 2130903043;
        public static final int music_list_items = 2130903044;
    }

    public static final class menu {
        public static final int main = 2131230720;
        public static final int music_list = 2131230721;
    }

    public static final class string {
        public static final int action_settings = 2131099649;
        public static final int app_name = 2131099648;
        public static final int dummy_button = 2131099652;
        public static final int dummy_content = 2131099653;
        public static final int hello_world = 2131099650;
        public static final int title_activity_splash = 2131099651;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int ButtonBar = 2131165187;
        public static final int ButtonBarButton = 2131165188;
        public static final int FullscreenActionBarStyle = 2131165189;
        public static final int FullscreenTheme = 2131165186;
        public static final int alertDialog = 2131165190;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {2130771968, 2130771969};
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    }
}
