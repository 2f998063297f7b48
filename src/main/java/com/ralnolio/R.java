package com.ralnolio;

public final class R {
    public static final class color {
        public static final int black = 0x7f060007;
        public static final int border_color = 0x7f060009;
        public static final int contents_text = 0x7f060018;
        public static final int encode_view = 0x7f060019;
        public static final int font_color = 0x7f06000d;
        public static final int gray_Color = 0x7f060011;
        public static final int grayish_Color = 0x7f060010;
        public static final int grey_text = 0x7f060003;
        public static final int header = 0x7f060002;
        public static final int help_button_view = 0x7f06001a;
        public static final int help_view = 0x7f06001b;
        public static final int item_context = 0x7f060005;
        public static final int item_title = 0x7f060004;
        public static final int main_title_background = 0x7f060008;
        public static final int pale_blue = 0x7f060015;
        public static final int pale_white = 0x7f060014;
        public static final int possible_result_points = 0x7f06001c;
        public static final int prev_next_month_day_color = 0x7f06000a;
        public static final int price_Color = 0x7f06000f;
        public static final int red = 0x7f060001;
        public static final int result_image_border = 0x7f06001d;
        public static final int result_minor_text = 0x7f06001e;
        public static final int result_points = 0x7f06001f;
        public static final int result_text = 0x7f060020;
        public static final int result_view = 0x7f060021;
        public static final int sbc_header_text = 0x7f060022;
        public static final int sbc_header_view = 0x7f060023;
        public static final int sbc_layout_view = 0x7f060025;
        public static final int sbc_list_item = 0x7f060024;
        public static final int sbc_page_number_text = 0x7f060026;
        public static final int sbc_snippet_text = 0x7f060027;
        public static final int sc_transparent_background = 0x7f060016;
        public static final int shallow_gray = 0x7f060013;
        public static final int share_text = 0x7f060028;
        public static final int shennan_color = 0x7f060012;
        public static final int status_text = 0x7f060029;
        public static final int sunday_saturday_color = 0x7f06000e;
        public static final int team_ProgressBar_one=0x7f06002d;
        public static final int team_ProgressBar_two=0x7f06002e;
        public static final int text_color = 0x7f06000b;
        public static final int text_color1 = 0x7f06000c;
        public static final int title = 0x7f060000;
        public static final int transparent = 0x7f060017;
        public static final int viewfinder_frame = 0x7f06002a;
        public static final int viewfinder_laser = 0x7f06002b;
        public static final int viewfinder_mask = 0x7f06002c;
        public static final int white = 0x7f060006;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int ewm_left=0x7f020046;
        public static final int ic_launcher=0x7f020052;
        public static final int tm=0x7f0200ec;
    }
    public static final class id {
        public static final int action_settings=0x7f0801ab;
        public static final int auto_focus=0x7f080002;
        public static final int decode=0x7f080003;
        public static final int decode_failed=0x7f080004;
        public static final int decode_succeeded=0x7f080005;
        public static final int happytree_prizes_content_info=0x7f080001;
        public static final int happytree_prizes_handle_info=0x7f080000;
        public static final int launch_product_query=0x7f080006;
        public static final int preview_view=0x7f080130;
        public static final int qr_back_btn=0x7f08012f;
        public static final int quit=0x7f080007;
        public static final int restart_preview=0x7f080008;
        public static final int return_scan_result=0x7f080009;
        public static final int search_book_contents_failed=0x7f08000a;
        public static final int search_book_contents_succeeded=0x7f08000b;
        public static final int status_view=0x7f080132;
        public static final int top_title_tv=0x7f08012e;
        public static final int viewfinder_view=0x7f080131;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int qr_code_activity=0x7f030058;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int action_settings=0x7f090001;
        public static final int app_name=0x7f090000;
        public static final int determine=0x7f090005;
        public static final int dialog_content=0x7f09000a;
        public static final int dialog_no=0x7f09000c;
        public static final int dialog_title=0x7f090009;
        public static final int dialog_yes=0x7f09000b;
        public static final int hello_world=0x7f090002;
        public static final int loading=0x7f090007;
        public static final int msg_default_status=0x7f090003;
        public static final int msg_intent_failed=0x7f090006;
        public static final int no_net=0x7f090008;
        public static final int qr_title=0x7f090004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
}
