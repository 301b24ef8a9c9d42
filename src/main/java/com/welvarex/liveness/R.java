package com.welvarex.liveness;

public final class R {

    public static final class attr {
        public static final int gifViewStyle=2130772341;
        public static final int circle_color=2130772228;
        public static final int circle_width=2130772227;
        public static final int paused=2130772362;
        public static final int max_time=2130772229;
        public static final int gif=2130772361;
        public static final int redus_color=2130772232;
        public static final int text_redus=2130772233;
        public static final int text_color=2130772231;
        public static final int text_size=2130772230;
    }
    public static final class color {
        public static final int actionsheet_blue=2131623943;
        public static final int alertdialog_line=2131623945;
        public static final int black=2131623976;
        public static final int darkGray=2131624100;
        public static final int darkgray=2131624101;
        public static final int gray_background=2131624174;
        public static final int lightGray=2131624257;
        public static final int lightGreen=2131624258;
        public static final int lightYellow=2131624259;
        public static final int lightgray=2131624291;
        public static final int orange=2131624346;
        public static final int orange2=2131624347;
        public static final int text_color=2131624471;
        public static final int title_bar_background=2131624480;
        public static final int white=2131624493;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131361878;
        public static final int activity_vertical_margin=2131361879;
        public static final int welvarex_dialog_notice_dimen=2131362013;
        public static final int welvarex_note_title=2131362014;
        public static final int notice_size=2131362028;
    }
    public static final class drawable {
        public static final int drawable_liveness_detect_bottom_cicle_bg_disable=2130837697;
        public static final int drawable_liveness_detect_bottom_cicle_bg_enable=2130837698;
        public static final int drawable_liveness_detect_bottom_cicle_bg_selector=2130837699;
        public static final int welvarex_alert_bg=2130837851;
        public static final int welvarex_alert_btn_left_pressed=2130837852;
        public static final int welvarex_alert_btn_right_pressed=2130837853;
        public static final int welvarex_alert_btn_single_pressed=2130837854;
        public static final int welvarex_alertdialog_left_selector=2130837855;
        public static final int welvarex_alertdialog_right_selector=2130837856;
        public static final int welvarex_alertdialog_single_selector=2130837857;
        public static final int welvarex_dialog_icon_glasses=2130837858;
        public static final int welvarex_dialog_icon_light=2130837859;
        public static final int welvarex_dialog_icon_phone=2130837860;
        public static final int welvarex_dialog_icon_time=2130837861;
        public static final int welvarex_icon_return=2130837862;
        public static final int welvarex_mask_background=2130837863;
        public static final int welvarex_round_button=2130837864;
        public static final int welvarex_round_shape=2130837865;
        public static final int welvarex_trans_bg=2130837866;
    }
    public static final class id {
        public static final int anim_frame=2131755646;
        public static final int btn_neg=2131755664;
        public static final int btn_pos=2131755665;
        public static final int dialog_cancel=2131755657;
        public static final int dialog_content=2131755655;
        public static final int dialog_ok=2131755659;
        public static final int dialog_title=2131755654;
        public static final int id_gv_play_action=2131755648;
        public static final int image_mask=2131755643;
        public static final int img_line=2131755658;
        public static final int lLayout_bg=2131755652;
        public static final int welvarex_dialog_btn=2131755656;
        public static final int welvarex_dialog_content=2131755653;
        public static final int welvarex_return_btn=2131755645;
        public static final int noteText=2131755647;
        public static final int noticeLinearLayout=2131755644;
        public static final int overlapFragment=2131755642;
        public static final int surfaceViewCamera=2131755660;
        public static final int surfaceViewOverlap=2131755661;
        public static final int time_view=2131755650;
        public static final int txt_msg=2131755663;
        public static final int txt_title=2131755662;
        public static final int viewGroup=2131755649;
        public static final int wait_time_notice=2131755651;
    }
    public static final class integer {
        public static final int animation_action_time=2131558403;
        public static final int welvarex_max_time=2131558410;
    }
    public static final class layout {
        public static final int welvarex_activity_liveness=2130968733;
        public static final int welvarex_activity_liveness_dialog=2130968734;
        public static final int welvarex_fragment_camera_overlap=2130968735;
        public static final int welvarex_view_alertdialog=2130968736;
    }
    public static final class raw {
        public static final int raw_liveness_detect_blink=2131230720;
        public static final int raw_liveness_detect_mouth=2131230721;
        public static final int raw_liveness_detect_nod=2131230722;
        public static final int raw_liveness_detect_yaw=2131230723;
    }
    public static final class string {
        public static final int blink=2131296323;
        public static final int cancel=2131296329;
        public static final int welvarex_app_name=2131296398;
        public static final int welvarex_cancel_text=2131296399;
        public static final int welvarex_failure_dialog_glasses_notice=2131296400;
        public static final int welvarex_failure_dialog_light_notice=2131296401;
        public static final int welvarex_failure_dialog_phone_notice=2131296402;
        public static final int welvarex_failure_dialog_time_notice=2131296403;
        public static final int welvarex_failure_dialog_title=2131296404;
        public static final int welvarex_note_main_text=2131296405;
        public static final int welvarex_note_noglasses_text=2131296406;
        public static final int welvarex_note_nohat_text=2131296407;
        public static final int welvarex_note_not_note_next=2131296408;
        public static final int welvarex_note_start_detect=2131296409;
        public static final int welvarex_note_toodark_text=2131296410;
        public static final int welvarex_ok_text=2131296411;
        public static final int liveDetect=2131296414;
        public static final int liveface=2131296415;
        public static final int mouth=2131296427;
        public static final int multiImg=2131296430;
        public static final int nod=2131296436;
        public static final int note_01=2131296437;
        public static final int note_blink=2131296438;
        public static final int note_cancel=2131296439;
        public static final int note_done_detect=2131296440;
        public static final int note_mouth=2131296441;
        public static final int note_nod=2131296442;
        public static final int note_yaw=2131296443;
        public static final int restart_preview=2131296517;
        public static final int result_note=2131296518;
        public static final int singleImg=2131296528;
        public static final int start_button=2131296530;
        public static final int start_note=2131296534;
        public static final int time_out_dialog_msg=2131296543;
        public static final int time_out_dialog_title=2131296544;
        public static final int track_missed_dialog_msg=2131296546;
        public static final int track_missed_dialog_title=2131296547;
        public static final int yaw=2131296576;
    }
    public static final class style {
        public static final int AlertDialogStyle=2131427492;
        public static final int Widget_GifView=2131427747;
    }
    public static final class styleable {
        public static final int[] CircleTimeView={
            2130772227, 2130772228, 2130772229, 2130772230, 
            2130772231, 2130772232, 2130772233
        };
        public static final int CircleTimeView_circle_color=1;
        public static final int CircleTimeView_circle_width=0;
        public static final int CircleTimeView_max_time=2;
        public static final int CircleTimeView_redus_color=5;
        public static final int CircleTimeView_text_color=4;
        public static final int CircleTimeView_text_redus=6;
        public static final int CircleTimeView_text_size=3;
        public static final int[] CustomTheme={
            2130772341
        };
        public static final int CustomTheme_gifViewStyle=0;
        public static final int[] GifView={
            2130772361, 2130772362
        };
        public static final int GifView_gif=0;
        public static final int GifView_paused=1;
    }
}
