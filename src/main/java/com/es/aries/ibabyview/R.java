package com.es.aries.ibabyview;

public final class R {
    public static final class attr {
    }

    public static final class bool {
        public static final int False = 0x7f070000;

        public static final int True = 0x7f070001;
    }

    public static final class color {
        public static final int Gainsboro = 0x7f080000;

        public static final int Gray = 0x7f080001;

        public static final int border = 0x7f080002;

        public static final int contents_text = 0x7f080003;

        public static final int encode_view = 0x7f080004;

        public static final int help_button_view = 0x7f080005;

        public static final int help_view = 0x7f080006;

        public static final int possible_result_points = 0x7f080007;

        public static final int result_image_border = 0x7f080008;

        public static final int result_minor_text = 0x7f080009;

        public static final int result_points = 0x7f08000a;

        public static final int result_text = 0x7f08000b;

        public static final int result_view = 0x7f08000c;

        public static final int s_backdrop = 0x7f08000d;

        public static final int s_message = 0x7f08000e;

        public static final int s_title = 0x7f08000f;

        public static final int sbc_header_text = 0x7f080010;

        public static final int sbc_header_view = 0x7f080011;

        public static final int sbc_layout_view = 0x7f080012;

        public static final int sbc_list_item = 0x7f080013;

        public static final int sbc_page_number_text = 0x7f080014;

        public static final int sbc_snippet_text = 0x7f080015;

        public static final int share_text = 0x7f080016;

        public static final int status_text = 0x7f080017;

        public static final int status_view = 0x7f080018;

        public static final int transparent = 0x7f080019;

        public static final int viewfinder_frame = 0x7f08001a;

        public static final int viewfinder_laser = 0x7f08001b;

        public static final int viewfinder_mask = 0x7f08001c;
    }

    public static final class dimen {
        public static final int dip10 = 0x7f090000;

        public static final int dip30 = 0x7f090001;

        public static final int dip5 = 0x7f090002;

        public static final int fifty = 0x7f090003;

        public static final int five = 0x7f090004;

        public static final int sixty = 0x7f090005;

        public static final int ten = 0x7f090006;

        public static final int thirty = 0x7f090007;

        public static final int twenty = 0x7f090008;
    }

    public static final class drawable {
        public static final int addp = 0x7f020000;

        public static final int alecto = 0x7f020001;

        public static final int arrow2 = 0x7f020002;

        public static final int audio_off = 0x7f020003;

        public static final int audio_on = 0x7f020004;

        public static final int audio_zz = 0x7f020005;

        public static final int back = 0x7f020006;

        public static final int black = 0x7f02005b;

        public static final int blue = 0x7f02005c;

        public static final int blue_focus = 0x7f020007;

        public static final int blue_only = 0x7f020008;

        public static final int browser_2 = 0x7f020009;

        public static final int camera_crop_height = 0x7f02000a;

        public static final int camera_crop_width = 0x7f02000b;

        public static final int clear = 0x7f02005d;

        public static final int clock = 0x7f02000c;

        public static final int cyan = 0x7f02005e;

        public static final int darkgreen = 0x7f02005f;

        public static final int delete_videofile = 0x7f02000d;

        public static final int f_back = 0x7f02000e;

        public static final int f_pause = 0x7f02000f;

        public static final int f_play = 0x7f020010;

        public static final int f_setup = 0x7f020011;

        public static final int f_stop = 0x7f020012;

        public static final int gray_dot = 0x7f020013;

        public static final int green = 0x7f020060;

        public static final int green_focus = 0x7f020014;

        public static final int green_only = 0x7f020015;

        public static final int ic_launcher = 0x7f020016;

        public static final int indicator_autocrop = 0x7f020017;

        public static final int info_icon = 0x7f020018;

        public static final int ir_off = 0x7f020019;

        public static final int ir_on = 0x7f02001a;

        public static final int launcher_icon = 0x7f02001b;

        public static final int light_off = 0x7f02001c;

        public static final int light_on = 0x7f02001d;

        public static final int lightblue = 0x7f020061;

        public static final int limegreen = 0x7f020062;

        public static final int lock = 0x7f02001e;

        public static final int mbg = 0x7f02001f;

        public static final int microphone = 0x7f020020;

        public static final int mix_volume = 0x7f020021;

        public static final int music_off = 0x7f020022;

        public static final int night_light_back_ground = 0x7f020023;

        public static final int off = 0x7f020024;

        public static final int on = 0x7f020025;

        public static final int opendoor = 0x7f020026;

        public static final int playback_2 = 0x7f020027;

        public static final int progress_horizontal1 = 0x7f020028;

        public static final int ptz_2d = 0x7f020029;

        public static final int ptz_2l = 0x7f02002a;

        public static final int ptz_2r = 0x7f02002b;

        public static final int ptz_2u = 0x7f02002c;

        public static final int ptz_d = 0x7f02002d;

        public static final int ptz_l = 0x7f02002e;

        public static final int ptz_off = 0x7f02002f;

        public static final int ptz_on = 0x7f020030;

        public static final int ptz_r = 0x7f020031;

        public static final int ptz_u = 0x7f020032;

        public static final int purple_focus = 0x7f020033;

        public static final int purple_only = 0x7f020034;

        public static final int record_2 = 0x7f020035;

        public static final int recording = 0x7f020036;

        public static final int red = 0x7f020063;

        public static final int red_dot = 0x7f020037;

        public static final int red_focus = 0x7f020038;

        public static final int red_only = 0x7f020039;

        public static final int seek_thumb_normal = 0x7f02003a;

        public static final int seek_thumb_pressed = 0x7f02003b;

        public static final int seek_thumb_selected = 0x7f02003c;

        public static final int seekbar_style = 0x7f02003d;

        public static final int seekbar_style_clear = 0x7f02003e;

        public static final int seekbar_style_custom1 = 0x7f02003f;

        public static final int seekbar_style_custom2 = 0x7f020040;

        public static final int sendmusic = 0x7f020041;

        public static final int setting = 0x7f020042;

        public static final int share_via_barcode = 0x7f020043;

        public static final int shopper_icon = 0x7f020044;

        public static final int signal_1 = 0x7f020045;

        public static final int signal_2 = 0x7f020046;

        public static final int signal_3 = 0x7f020047;

        public static final int signal_4 = 0x7f020048;

        public static final int snapshot = 0x7f020049;

        public static final int startup = 0x7f02004a;

        public static final int stop_2 = 0x7f02004b;

        public static final int stroke = 0x7f02004c;

        public static final int talk_off = 0x7f02004d;

        public static final int talk_on = 0x7f02004e;

        public static final int textgreen = 0x7f020064;

        public static final int thermometer = 0x7f02004f;

        public static final int thumb = 0x7f020050;

        public static final int thumb_gray = 0x7f020051;

        public static final int timer = 0x7f020052;

        public static final int video_off = 0x7f020053;

        public static final int video_on = 0x7f020054;

        public static final int video_pause = 0x7f020055;

        public static final int video_play = 0x7f020056;

        public static final int volumbtn = 0x7f020057;

        public static final int volumebar = 0x7f020058;

        public static final int white = 0x7f020065;

        public static final int yellow = 0x7f020066;

        public static final int yellow_focus = 0x7f020059;

        public static final int yellow_only = 0x7f02005a;
    }

    public static final class id {
        public static final int Button01 = 0x7f0a0022;

        public static final int Button03 = 0x7f0a0024;

        public static final int FrameLayoutCamera_3 = 0x7f0a0090;

        public static final int ImageButton01 = 0x7f0a0095;

        public static final int ImageButtonSnapshot = 0x7f0a0077;

        public static final int LinearLayout01 = 0x7f0a00e8;

        public static final int LinearLayout02 = 0x7f0a00f0;

        public static final int LinearLayout1 = 0x7f0a00ab;

        public static final int LinearLayout2 = 0x7f0a00b8;

        public static final int LinearLayoutBottomControls = 0x7f0a0091;

        public static final int LinearLayoutNightLight = 0x7f0a00b1;

        public static final int LinearLayoutNightLightColorSet = 0x7f0a00b2;

        public static final int LinearLayoutNightLightSet = 0x7f0a00b3;

        public static final int LinearLayoutSideControls = 0x7f0a009b;

        public static final int MseekBarVDT = 0x7f0a00a0;

        public static final int PTZ_Layout = 0x7f0a00a5;

        public static final int PtzButton = 0x7f0a0089;

        public static final int RadioButton15fps = 0x7f0a000f;

        public static final int RadioButton25fps = 0x7f0a0010;

        public static final int RadioButtonQVGA = 0x7f0a0013;

        public static final int RadioButtonVGA = 0x7f0a0014;

        public static final int RadioGroup1 = 0x7f0a000e;

        public static final int RadioGroupV = 0x7f0a0012;

        public static final int RelativeLayout1 = 0x7f0a010c;

        public static final int RelativeLayout_nightlight = 0x7f0a00af;

        public static final int SeekBarMax = 0x7f0a00ea;

        public static final int SeekBarMin = 0x7f0a00f1;

        public static final int TextView01 = 0x7f0a0011;

        public static final int TextView02 = 0x7f0a000d;

        public static final int TextView03 = 0x7f0a004d;

        public static final int TextView04 = 0x7f0a0050;

        public static final int TextView05 = 0x7f0a0132;

        public static final int TextView06 = 0x7f0a0054;

        public static final int TextView07 = 0x7f0a00f3;

        public static final int TextView08 = 0x7f0a00f2;

        public static final int TextView09 = 0x7f0a0131;

        public static final int TextView10 = 0x7f0a00e9;

        public static final int TextView12 = 0x7f0a00ef;

        public static final int TextView16 = 0x7f0a00ee;

        public static final int TextView17 = 0x7f0a00ec;

        public static final int TextView18 = 0x7f0a00ed;

        public static final int TextView19 = 0x7f0a00eb;

        public static final int TextView71 = 0x7f0a00f4;

        public static final int Volum_head_Image = 0x7f0a012f;

        public static final int audioButton = 0x7f0a007d;

        public static final int auto_focus = 0x7f0a0000;

        public static final int back_button = 0x7f0a0042;

        public static final int barcode_image_view = 0x7f0a002f;

        public static final int bookmark_title = 0x7f0a000a;

        public static final int bookmark_url = 0x7f0a000b;

        public static final int browsePhotoButton = 0x7f0a0086;

        public static final int btTimerSet = 0x7f0a0069;

        public static final int btnCancel = 0x7f0a0049;

        public static final int btnOK = 0x7f0a0048;

        public static final int btn_CANCEL = 0x7f0a00aa;

        public static final int btn_MotionDetection = 0x7f0a0109;

        public static final int btn_NO = 0x7f0a00a9;

        public static final int btn_TemperatureDetection = 0x7f0a010a;

        public static final int btn_VolumDetection = 0x7f0a010b;

        public static final int btn_YES = 0x7f0a00a8;

        public static final int btn_clock = 0x7f0a0067;

        public static final int btn_info = 0x7f0a00a1;

        public static final int btn_tempertureOK = 0x7f0a00f5;

        public static final int button1 = 0x7f0a0025;

        public static final int button2 = 0x7f0a0023;

        public static final int button3 = 0x7f0a0026;

        public static final int button4 = 0x7f0a0098;

        public static final int buttonCameraSetting = 0x7f0a00d5;

        public static final int buttonJoinHomeAP = 0x7f0a00d4;

        public static final int buttonMotionDetection = 0x7f0a00d6;

        public static final int buttonNightLight = 0x7f0a00d8;

        public static final int buttonNotification = 0x7f0a00d7;

        public static final int buttonReset = 0x7f0a00da;

        public static final int buttonUploadMp3 = 0x7f0a00d9;

        public static final int buttonWifiSetting = 0x7f0a00d3;

        public static final int cameraFrameLayout = 0x7f0a009c;

        public static final int cancelBtn = 0x7f0a0103;

        public static final int cb_intervalStatus = 0x7f0a0105;

        public static final int cb_noti = 0x7f0a0021;

        public static final int checkBox1 = 0x7f0a00c1;

        public static final int checkBoxShowPassword = 0x7f0a0056;

        public static final int containBGLayout = 0x7f0a00cd;

        public static final int contents_supplement_text_view = 0x7f0a0039;

        public static final int contents_text_view = 0x7f0a0038;

        public static final int daysText = 0x7f0a00b9;

        public static final int decode = 0x7f0a0001;

        public static final int decode_failed = 0x7f0a0002;

        public static final int decode_succeeded = 0x7f0a0003;

        public static final int done_button = 0x7f0a0043;

        public static final int editTextDescription = 0x7f0a0020;

        public static final int editTextNewPassword1 = 0x7f0a0136;

        public static final int editTextNewPassword2 = 0x7f0a0138;

        public static final int editTextPassword = 0x7f0a001f;

        public static final int editTextSSID = 0x7f0a0134;

        public static final int editTextUID = 0x7f0a001d;

        public static final int editText_times = 0x7f0a00fb;

        public static final int encode_view = 0x7f0a003f;

        public static final int et_cameraPW = 0x7f0a001a;

        public static final int flNightLightColor = 0x7f0a0057;

        public static final int format_text_view = 0x7f0a0031;

        public static final int format_text_view_label = 0x7f0a0030;

        public static final int frameLayoutDisplayArea = 0x7f0a0096;

        public static final int fullScreenVideo1 = 0x7f0a0127;

        public static final int help_contents = 0x7f0a0041;

        public static final int hzLayout = 0x7f0a0044;

        public static final int imageButton1 = 0x7f0a002a;

        public static final int imageButton11 = 0x7f0a0083;

        public static final int imageButton6 = 0x7f0a007f;

        public static final int imageButtonDelete = 0x7f0a012c;

        public static final int imageView1 = 0x7f0a0027;

        public static final int imageView2 = 0x7f0a00d0;

        public static final int imageViewRecording = 0x7f0a009a;

        public static final int imageViewSignal = 0x7f0a00e7;

        public static final int imageViewSiteLocked = 0x7f0a00e6;

        public static final int image_view = 0x7f0a0040;

        public static final int irBtn = 0x7f0a0094;

        public static final int ivNightLightBackGround = 0x7f0a0058;

        public static final int ivNightLightBlue = 0x7f0a0059;

        public static final int ivNightLightFocus = 0x7f0a005e;

        public static final int ivNightLightGreen = 0x7f0a005c;

        public static final int ivNightLightPurple = 0x7f0a005b;

        public static final int ivNightLightRed = 0x7f0a005d;

        public static final int ivNightLightYellow = 0x7f0a005a;

        public static final int iv_ptz_down = 0x7f0a008d;

        public static final int iv_ptz_left = 0x7f0a008b;

        public static final int iv_ptz_right = 0x7f0a008c;

        public static final int iv_ptz_up = 0x7f0a008a;

        public static final int joinSiteLayout = 0x7f0a004a;

        public static final int launch_product_query = 0x7f0a0004;

        public static final int layoutAuthType = 0x7f0a004f;

        public static final int layoutPassword = 0x7f0a0053;

        public static final int layoutShowPassword = 0x7f0a0055;

        public static final int layout_root = 0x7f0a00a7;

        public static final int layout_test_mode_set = 0x7f0a00f6;

        public static final int lightButton = 0x7f0a0085;

        public static final int lightTimerLayout = 0x7f0a006a;

        public static final int linearLayout = 0x7f0a0128;

        public static final int linearLayout1 = 0x7f0a00b7;

        public static final int linearLayout3 = 0x7f0a0135;

        public static final int linearLayout4 = 0x7f0a0137;

        public static final int linearLayout6 = 0x7f0a0129;

        public static final int linearLayout_test_mode = 0x7f0a00fc;

        public static final int linearLayout_test_set = 0x7f0a00f8;

        public static final int linearLayout_test_times = 0x7f0a00f9;

        public static final int linearLayouttop = 0x7f0a010f;

        public static final int listView1 = 0x7f0a002b;

        public static final int listViewSiteSurvey = 0x7f0a00e4;

        public static final int ll_video_Layout = 0x7f0a00a6;

        public static final int m_layout = 0x7f0a0097;

        public static final int meta_text_view = 0x7f0a0037;

        public static final int meta_text_view_label = 0x7f0a0036;

        public static final int mp3ByteCell = 0x7f0a00ad;

        public static final int mp3ChooseLayout = 0x7f0a003d;

        public static final int mp3List = 0x7f0a003e;

        public static final int networkStatus = 0x7f0a00ae;

        public static final int nullButton = 0x7f0a0088;

        public static final int okBtn = 0x7f0a0102;

        public static final int page_number_view = 0x7f0a00cb;

        public static final int pir_format = 0x7f0a0111;

        public static final int playRecordButton = 0x7f0a007a;

        public static final int preview_view = 0x7f0a002c;

        public static final int progressBar1 = 0x7f0a00b6;

        public static final int progressBarVDT = 0x7f0a0121;

        public static final int query_button = 0x7f0a00c9;

        public static final int query_text_view = 0x7f0a00c8;

        public static final int quit = 0x7f0a0005;

        public static final int radio0 = 0x7f0a0046;

        public static final int radio1 = 0x7f0a0047;

        public static final int radioButton_Mode_All = 0x7f0a00fe;

        public static final int radioButton_Mode_Left_Right = 0x7f0a00ff;

        public static final int radioButton_Mode_Up_Down = 0x7f0a0100;

        public static final int radioButton_p2p_cam_set_QVGA = 0x7f0a0018;

        public static final int radioButton_p2p_cam_set_VGA = 0x7f0a0019;

        public static final int radioGroup1 = 0x7f0a0045;

        public static final int radioGroup_p2p_cam_set = 0x7f0a0017;

        public static final int radioGroup_test_mode = 0x7f0a00fd;

        public static final int radioOpen = 0x7f0a0051;

        public static final int radioShared = 0x7f0a0052;

        public static final int rb10min = 0x7f0a0070;

        public static final int rb15min = 0x7f0a0071;

        public static final int rb20min = 0x7f0a0072;

        public static final int rb25min = 0x7f0a0073;

        public static final int rb30min = 0x7f0a0074;

        public static final int rb5min = 0x7f0a006f;

        public static final int rbBreathingLightOff = 0x7f0a0066;

        public static final int rbBreathingLightOn = 0x7f0a0065;

        public static final int rbNightLightOff = 0x7f0a0062;

        public static final int rbNightLightOn = 0x7f0a0061;

        public static final int rb_motion_sen_high = 0x7f0a0115;

        public static final int rb_motion_sen_low = 0x7f0a0113;

        public static final int rb_motion_sen_medium = 0x7f0a0114;

        public static final int rb_motion_sensitive_group = 0x7f0a0112;

        public static final int recordButton = 0x7f0a0079;

        public static final int recordDialogFrameLayout = 0x7f0a00bd;

        public static final int recordList = 0x7f0a00c0;

        public static final int relativeLayout2 = 0x7f0a0029;

        public static final int relativeLayout3 = 0x7f0a0028;

        public static final int restart_preview = 0x7f0a0006;

        public static final int result_button_view = 0x7f0a003a;

        public static final int result_list_view = 0x7f0a00ca;

        public static final int result_view = 0x7f0a002e;

        public static final int return_scan_result = 0x7f0a0007;

        public static final int rgBreathingLightSwitch = 0x7f0a0064;

        public static final int rgLightTimer = 0x7f0a006e;

        public static final int rgNightLightSwitch = 0x7f0a0060;

        public static final int scrollView1 = 0x7f0a000c;

        public static final int scrollViewNightLight = 0x7f0a006d;

        public static final int scrollView_p2p_cam_set = 0x7f0a0015;

        public static final int scrollView_test_set = 0x7f0a00f7;

        public static final int search_book_contents_failed = 0x7f0a0008;

        public static final int search_book_contents_succeeded = 0x7f0a0009;

        public static final int seekBar1 = 0x7f0a0117;

        public static final int seekBar2 = 0x7f0a0118;

        public static final int seekBarFrameLayout = 0x7f0a009d;

        public static final int seekBarT = 0x7f0a0119;

        public static final int seekBarVDT = 0x7f0a0122;

        public static final int seekBar_interval = 0x7f0a0107;

        public static final int seekBar_motion = 0x7f0a010e;

        public static final int seekBar_temp = 0x7f0a011f;

        public static final int seekBar_volume = 0x7f0a0123;

        public static final int share_app_button = 0x7f0a00db;

        public static final int share_bookmark_button = 0x7f0a00dc;

        public static final int share_clipboard_button = 0x7f0a00de;

        public static final int share_contact_button = 0x7f0a00dd;

        public static final int share_text_view = 0x7f0a00df;

        public static final int shopper_button = 0x7f0a003b;

        public static final int sideButtonsLayout1 = 0x7f0a0075;

        public static final int sideButtonsLayout2 = 0x7f0a0078;

        public static final int sideButtonsLayout3 = 0x7f0a007b;

        public static final int sideButtonsLayout4 = 0x7f0a007e;

        public static final int sideButtonsLayout5 = 0x7f0a0081;

        public static final int sideButtonsLayout6 = 0x7f0a0084;

        public static final int sideButtonsLayout7 = 0x7f0a0087;

        public static final int siteSurveyLayout = 0x7f0a00e3;

        public static final int snippet_view = 0x7f0a00cc;

        public static final int songTextView = 0x7f0a00ac;

        public static final int spinnerImageSourceProfile = 0x7f0a012a;

        public static final int statesImage = 0x7f0a00ce;

        public static final int status_view = 0x7f0a003c;

        public static final int tV_showMsg = 0x7f0a0126;

        public static final int tableRow1 = 0x7f0a00c3;

        public static final int tableRow2 = 0x7f0a00c4;

        public static final int tableRow3 = 0x7f0a00c5;

        public static final int talkButton = 0x7f0a0076;

        public static final int tb = 0x7f0a00c2;

        public static final int tempIcon = 0x7f0a00a3;

        public static final int tempetureText = 0x7f0a0093;

        public static final int textView1 = 0x7f0a001c;

        public static final int textView10 = 0x7f0a011c;

        public static final int textView11 = 0x7f0a011d;

        public static final int textView2 = 0x7f0a001e;

        public static final int textView3 = 0x7f0a00be;

        public static final int textView4 = 0x7f0a00bf;

        public static final int textView5 = 0x7f0a00c6;

        public static final int textView6 = 0x7f0a009f;

        public static final int textView7 = 0x7f0a0116;

        public static final int textView8 = 0x7f0a011a;

        public static final int textView9 = 0x7f0a010d;

        public static final int textViewCameraName = 0x7f0a0092;

        public static final int textViewDescription = 0x7f0a00cf;

        public static final int textViewFileName = 0x7f0a012b;

        public static final int textViewFileSize = 0x7f0a012d;

        public static final int textViewPTTestStatus = 0x7f0a00a2;

        public static final int textViewRecordVideoFileName = 0x7f0a0099;

        public static final int textViewSSID = 0x7f0a004b;

        public static final int textViewSecurity = 0x7f0a004e;

        public static final int textViewSignal = 0x7f0a004c;

        public static final int textViewSiteItem = 0x7f0a00e5;

        public static final int textViewStatus = 0x7f0a00d1;

        public static final int textViewUID = 0x7f0a00d2;

        public static final int textViewVideoFPS = 0x7f0a00a4;

        public static final int textView_p2p_cam_set = 0x7f0a0016;

        public static final int textView_times = 0x7f0a00fa;

        public static final int timeChooseLayout = 0x7f0a0101;

        public static final int timeIntervalImage = 0x7f0a00e0;

        public static final int timeIntervalName = 0x7f0a00e1;

        public static final int timeIntervalStatus = 0x7f0a00e2;

        public static final int timePicker1 = 0x7f0a00c7;

        public static final int timeText = 0x7f0a00ba;

        public static final int time_text_view = 0x7f0a0035;

        public static final int time_text_view_label = 0x7f0a0034;

        public static final int toggleButton1 = 0x7f0a00bc;

        public static final int toggleButton2 = 0x7f0a00bb;

        public static final int toggleButtonSavePassword = 0x7f0a001b;

        public static final int tvBreathingLightSwitch = 0x7f0a0063;

        public static final int tvBreathingLightTimer = 0x7f0a0068;

        public static final int tvLightTimer = 0x7f0a006b;

        public static final int tvNightLight = 0x7f0a00b0;

        public static final int tvNightLightSwitch = 0x7f0a005f;

        public static final int tv_duration = 0x7f0a0108;

        public static final int tv_intervalName = 0x7f0a0104;

        public static final int tv_maxTemp = 0x7f0a011e;

        public static final int tv_minTemp = 0x7f0a011b;

        public static final int tv_motionDuration = 0x7f0a0110;

        public static final int tv_tempDuration = 0x7f0a0120;

        public static final int tv_threshold = 0x7f0a0106;

        public static final int tv_verTitle = 0x7f0a0125;

        public static final int tv_volumeDuration = 0x7f0a0124;

        public static final int type_text_view = 0x7f0a0033;

        public static final int type_text_view_label = 0x7f0a0032;

        public static final int uploadMP3Button = 0x7f0a0082;

        public static final int videoButton = 0x7f0a007c;

        public static final int videoChooseLayout = 0x7f0a00b4;

        public static final int videoList = 0x7f0a00b5;

        public static final int viewFlipperMain = 0x7f0a008f;

        public static final int viewObj = 0x7f0a008e;

        public static final int viewfinder_view = 0x7f0a002d;

        public static final int volumBtn = 0x7f0a0080;

        public static final int volumLayout = 0x7f0a012e;

        public static final int volumOkBtn = 0x7f0a0133;

        public static final int volumSeekBar = 0x7f0a0130;

        public static final int volumeProgress = 0x7f0a009e;

        public static final int whiteView = 0x7f0a006c;
    }

    public static final class integer {
        public static final int nineOne = 0x7f0b0000;
    }

    public static final class layout {
        public static final int bookmark_picker_list_item = 0x7f030000;

        public static final int camera_detailsetting_dialog = 0x7f030001;

        public static final int camera_detailsetting_dialog_p2p = 0x7f030002;

        public static final int camera_password_dialog = 0x7f030003;

        public static final int camera_setting_page = 0x7f030004;

        public static final int cameralist = 0x7f030005;

        public static final int capture = 0x7f030006;

        public static final int choosemp3dialog = 0x7f030007;

        public static final int encode = 0x7f030008;

        public static final int help = 0x7f030009;

        public static final int hz_choose = 0x7f03000a;

        public static final int joinsitedialog = 0x7f03000b;

        public static final int light_color_set = 0x7f03000c;

        public static final int light_set = 0x7f03000d;

        public static final int light_timer = 0x7f03000e;

        public static final int live_imbnt = 0x7f03000f;

        public static final int live_ptz = 0x7f030010;

        public static final int main = 0x7f030011;

        public static final int moton_detection_dialog = 0x7f030012;

        public static final int mp3cell = 0x7f030013;

        public static final int network = 0x7f030014;

        public static final int nightlight_setting_dialog = 0x7f030015;

        public static final int playrecordeddialog = 0x7f030016;

        public static final int portal = 0x7f030017;

        public static final int record_cell = 0x7f030018;

        public static final int record_layout = 0x7f030019;

        public static final int record_time_dialog = 0x7f03001a;

        public static final int schedule_cell = 0x7f03001b;

        public static final int schedule_setting_content = 0x7f03001c;

        public static final int search_book_contents = 0x7f03001d;

        public static final int search_book_contents_header = 0x7f03001e;

        public static final int search_book_contents_list_item = 0x7f03001f;

        public static final int serverlistcell = 0x7f030020;

        public static final int settings_dialog = 0x7f030021;

        public static final int share = 0x7f030022;

        public static final int simple_adapter = 0x7f030023;

        public static final int sitesurveydialog = 0x7f030024;

        public static final int sitesurveylistcell = 0x7f030025;

        public static final int temperature_setting_dialog = 0x7f030026;

        public static final int test_mode_setting_dialog = 0x7f030027;

        public static final int time_choose_dialog = 0x7f030028;

        public static final int time_interval_content_dialog = 0x7f030029;

        public static final int time_interval_dialog = 0x7f03002a;

        public static final int time_interval_motion_dialog = 0x7f03002b;

        public static final int time_interval_temperature_dialog = 0x7f03002c;

        public static final int time_interval_volume_dialog = 0x7f03002d;

        public static final int version_info = 0x7f03002e;

        public static final int video_activity = 0x7f03002f;

        public static final int video_setting_dialog = 0x7f030030;

        public static final int videofilecell = 0x7f030031;

        public static final int volumdialog = 0x7f030032;

        public static final int wifi_setting_dialog = 0x7f030033;
    }

    public static final class raw {
        public static final int auto_package = 0x7f050000;

        public static final int beep = 0x7f050001;
    }

    public static final class string {
        public static final int AddRectangleFrame = 0x7f060000;

        public static final int AudioButtonOnClickMethod = 0x7f060001;

        public static final int OkMethod = 0x7f060002;

        public static final int SENDER_ID = 0x7f060003;

        public static final int Stop = 0x7f060004;

        public static final int action_stop_due_to_playback = 0x7f060005;

        public static final int action_stop_due_to_record = 0x7f060006;

        public static final int addRecordOnClick = 0x7f060007;

        public static final int app_name = 0x7f060008;

        public static final int app_picker_name = 0x7f060009;

        public static final int bookmark_picker_name = 0x7f06000a;

        public static final int breathing_light = 0x7f06000b;

        public static final int busy = 0x7f06000c;

        public static final int button_add_calendar = 0x7f06000d;

        public static final int button_add_contact = 0x7f06000e;

        public static final int button_back = 0x7f06000f;

        public static final int button_book_search = 0x7f060010;

        public static final int button_cancel = 0x7f060011;

        public static final int button_clipboard_empty = 0x7f060012;

        public static final int button_custom_product_search = 0x7f060013;

        public static final int button_dial = 0x7f060014;

        public static final int button_done = 0x7f060015;

        public static final int button_email = 0x7f060016;

        public static final int button_get_directions = 0x7f060017;

        public static final int button_google_shopper = 0x7f060018;

        public static final int button_mms = 0x7f060019;

        public static final int button_ok = 0x7f06001a;

        public static final int button_open_browser = 0x7f06001b;

        public static final int button_product_search = 0x7f06001c;

        public static final int button_read_book = 0x7f06001d;

        public static final int button_search_book_contents = 0x7f06001e;

        public static final int button_share_app = 0x7f06001f;

        public static final int button_share_bookmark = 0x7f060020;

        public static final int button_share_by_email = 0x7f060021;

        public static final int button_share_by_sms = 0x7f060022;

        public static final int button_share_clipboard = 0x7f060023;

        public static final int button_share_contact = 0x7f060024;

        public static final int button_show_map = 0x7f060025;

        public static final int button_sms = 0x7f060026;

        public static final int button_web_search = 0x7f060027;

        public static final int button_wifi = 0x7f060028;

        public static final int camera_disconnected = 0x7f060029;

        public static final int camera_list = 0x7f06002a;

        public static final int camera_not_available = 0x7f06002b;

        public static final int camera_password = 0x7f06002c;

        public static final int camera_setting = 0x7f06002d;

        public static final int can_not_connect_camera_check_wifi = 0x7f06002e;

        public static final int can_not_connect_check_network = 0x7f06002f;

        public static final int can_not_query_camera_setting = 0x7f060030;

        public static final int can_not_switch = 0x7f060031;

        public static final int cancel = 0x7f060032;

        public static final int change_framerate = 0x7f060033;

        public static final int check_sd_card = 0x7f060034;

        public static final int cleanCameraRecord = 0x7f060035;

        public static final int close = 0x7f060036;

        public static final int close_video = 0x7f060037;

        public static final int comfort_zone = 0x7f060038;

        public static final int confirm_password = 0x7f060039;

        public static final int connect_to_internet = 0x7f06003a;

        public static final int connecting = 0x7f06003b;

        public static final int connecting_ = 0x7f06003c;

        public static final int connecting_camera = 0x7f06003d;

        public static final int contents_contact = 0x7f06003e;

        public static final int contents_email = 0x7f06003f;

        public static final int contents_location = 0x7f060040;

        public static final int contents_phone = 0x7f060041;

        public static final int contents_sms = 0x7f060042;

        public static final int contents_text = 0x7f060043;

        public static final int current_password = 0x7f060044;

        public static final int days = 0x7f060045;

        public static final int deepPurple = 0x7f060046;

        public static final int delete_camera = 0x7f060047;

        public static final int delete_file = 0x7f060048;

        public static final int description = 0x7f060049;

        public static final int done = 0x7f06004a;

        public static final int done_click = 0x7f06004b;

        public static final int empty = 0x7f06004c;

        public static final int empty_text = 0x7f06004d;

        public static final int error_occurred = 0x7f06004e;

        public static final int fail_find_wifi_conf = 0x7f06004f;

        public static final int firmware_version = 0x7f060050;

        public static final int frame_rate = 0x7f060051;

        public static final int framerate_change_to = 0x7f060052;

        public static final int free_space_less_1024M_snapshot = 0x7f060053;

        public static final int free_space_less_1024M_video_record = 0x7f060054;

        public static final int frequencyOnClick = 0x7f060055;

        public static final int frequency_setting = 0x7f060056;

        public static final int generateQRCode = 0x7f060057;

        public static final int generate_qrcode = 0x7f060058;

        public static final int get_record = 0x7f060059;

        public static final int hello = 0x7f06005a;

        public static final int history_clear_text = 0x7f06005b;

        public static final int history_email_title = 0x7f06005c;

        public static final int history_send = 0x7f06005d;

        public static final int history_title = 0x7f06005e;

        public static final int image_cell = 0x7f06005f;

        public static final int image_save_album = 0x7f060060;

        public static final int input_confirm_password = 0x7f060061;

        public static final int input_description = 0x7f060062;

        public static final int input_new_password = 0x7f060063;

        public static final int input_password = 0x7f060064;

        public static final int input_ssid = 0x7f060065;

        public static final int input_uid = 0x7f060066;

        public static final int irBtnOnClick = 0x7f060067;

        public static final int join = 0x7f060068;

        public static final int join_home_ap = 0x7f060069;

        public static final int join_wifi = 0x7f06006a;

        public static final int loading = 0x7f06006b;

        public static final int menu_about = 0x7f06006c;

        public static final int menu_help = 0x7f06006d;

        public static final int menu_history = 0x7f06006e;

        public static final int menu_settings = 0x7f06006f;

        public static final int menu_share = 0x7f060070;

        public static final int motion_detection = 0x7f060071;

        public static final int motion_detection_frame_set = 0x7f060072;

        public static final int msg_about = 0x7f060073;

        public static final int msg_buggy = 0x7f060074;

        public static final int msg_bulk_mode_scanned = 0x7f060075;

        public static final int msg_camera_framework_bug = 0x7f060076;

        public static final int msg_default_contents = 0x7f060077;

        public static final int msg_default_format = 0x7f060078;

        public static final int msg_default_meta = 0x7f060079;

        public static final int msg_default_mms_subject = 0x7f06007a;

        public static final int msg_default_status = 0x7f06007b;

        public static final int msg_default_time = 0x7f06007c;

        public static final int msg_default_type = 0x7f06007d;

        public static final int msg_encode_barcode_failed = 0x7f06007e;

        public static final int msg_encode_contents_failed = 0x7f06007f;

        public static final int msg_google_shopper_missing = 0x7f060080;

        public static final int msg_install_google_shopper = 0x7f060081;

        public static final int msg_intent_failed = 0x7f060082;

        public static final int msg_loading_apps = 0x7f060083;

        public static final int msg_not_our_results = 0x7f060084;

        public static final int msg_redirect = 0x7f060085;

        public static final int msg_reset_default = 0x7f060086;

        public static final int msg_sbc_book_not_searchable = 0x7f060087;

        public static final int msg_sbc_failed = 0x7f060088;

        public static final int msg_sbc_no_page_returned = 0x7f060089;

        public static final int msg_sbc_page = 0x7f06008a;

        public static final int msg_sbc_searching_book = 0x7f06008b;

        public static final int msg_sbc_snippet_unavailable = 0x7f06008c;

        public static final int msg_sbc_unknown_page = 0x7f06008d;

        public static final int msg_share_explanation = 0x7f06008e;

        public static final int msg_share_subject_line = 0x7f06008f;

        public static final int msg_share_text = 0x7f060090;

        public static final int msg_unmount_usb = 0x7f060091;

        public static final int music_transmit_fail = 0x7f060092;

        public static final int music_transmit_success = 0x7f060093;

        public static final int new_password = 0x7f060094;

        public static final int new_password_length_8char = 0x7f060095;

        public static final int new_password_not_match_confirm = 0x7f060096;

        public static final int night_light = 0x7f060097;

        public static final int no = 0x7f060098;

        public static final int no_connect = 0x7f060099;

        public static final int no_internet_connect_check_network = 0x7f06009a;

        public static final int no_record = 0x7f06009b;

        public static final int not_find_memory_card = 0x7f06009c;

        public static final int notification = 0x7f06009d;

        public static final int notification_setting = 0x7f06009e;

        public static final int off = 0x7f06009f;

        public static final int on = 0x7f0600a0;

        public static final int onMicrophoneClick = 0x7f0600a1;

        public static final int onTalkClick = 0x7f0600a2;

        public static final int onVedioButtonClick = 0x7f0600a3;

        public static final int password = 0x7f0600a4;

        public static final int password_ = 0x7f0600a5;

        public static final int play = 0x7f0600a6;

        public static final int please_wait = 0x7f0600a7;

        public static final int popMethod = 0x7f0600a8;

        public static final int popUp = 0x7f0600a9;

        public static final int preferences_actions_title = 0x7f0600aa;

        public static final int preferences_bulk_mode_summary = 0x7f0600ab;

        public static final int preferences_bulk_mode_title = 0x7f0600ac;

        public static final int preferences_copy_to_clipboard_title = 0x7f0600ad;

        public static final int preferences_custom_product_search_summary = 0x7f0600ae;

        public static final int preferences_custom_product_search_title = 0x7f0600af;

        public static final int preferences_decode_1D_title = 0x7f0600b0;

        public static final int preferences_decode_Data_Matrix_title = 0x7f0600b1;

        public static final int preferences_decode_QR_title = 0x7f0600b2;

        public static final int preferences_front_light_summary = 0x7f0600b3;

        public static final int preferences_front_light_title = 0x7f0600b4;

        public static final int preferences_general_title = 0x7f0600b5;

        public static final int preferences_name = 0x7f0600b6;

        public static final int preferences_play_beep_title = 0x7f0600b7;

        public static final int preferences_remember_duplicates_summary = 0x7f0600b8;

        public static final int preferences_remember_duplicates_title = 0x7f0600b9;

        public static final int preferences_result_title = 0x7f0600ba;

        public static final int preferences_reverse_image_summary = 0x7f0600bb;

        public static final int preferences_reverse_image_title = 0x7f0600bc;

        public static final int preferences_scanning_title = 0x7f0600bd;

        public static final int preferences_supplemental_summary = 0x7f0600be;

        public static final int preferences_supplemental_title = 0x7f0600bf;

        public static final int preferences_vibrate_title = 0x7f0600c0;

        public static final int qrcode_scan = 0x7f0600c1;

        public static final int query_setting = 0x7f0600c2;

        public static final int querying = 0x7f0600c3;

        public static final int querying_ = 0x7f0600c4;

        public static final int refresh = 0x7f0600c5;

        public static final int registered_AP_switch_link = 0x7f0600c6;

        public static final int release_date = 0x7f0600c7;

        public static final int remove_camera = 0x7f0600c8;

        public static final int reset_to_default = 0x7f0600c9;

        public static final int result_address_book = 0x7f0600ca;

        public static final int result_calendar = 0x7f0600cb;

        public static final int result_email_address = 0x7f0600cc;

        public static final int result_geo = 0x7f0600cd;

        public static final int result_isbn = 0x7f0600ce;

        public static final int result_product = 0x7f0600cf;

        public static final int result_sms = 0x7f0600d0;

        public static final int result_tel = 0x7f0600d1;

        public static final int result_text = 0x7f0600d2;

        public static final int result_uri = 0x7f0600d3;

        public static final int result_wifi = 0x7f0600d4;

        public static final int save_motion_set = 0x7f0600d5;

        public static final int saving_image = 0x7f0600d6;

        public static final int sbc_name = 0x7f0600d7;

        public static final int scanQRCode = 0x7f0600d8;

        public static final int schedule_onclick = 0x7f0600d9;

        public static final int schedule_record = 0x7f0600da;

        public static final int schedule_repeat = 0x7f0600db;

        public static final int schedule_setting = 0x7f0600dc;

        public static final int schedule_start = 0x7f0600dd;

        public static final int schedule_state = 0x7f0600de;

        public static final int schedule_stop = 0x7f0600df;

        public static final int schedule_time = 0x7f0600e0;

        public static final int sec = 0x7f0600e1;

        public static final int security = 0x7f0600e2;

        public static final int select = 0x7f0600e3;

        public static final int set_camera_time = 0x7f0600e4;

        public static final int setting = 0x7f0600e5;

        public static final int share_name = 0x7f0600e6;

        public static final int show_password = 0x7f0600e7;

        public static final int signal = 0x7f0600e8;

        public static final int site_survey = 0x7f0600e9;

        public static final int sixtysec = 0x7f0600ea;

        public static final int ssid = 0x7f0600eb;

        public static final int start = 0x7f0600ec;

        public static final int states = 0x7f0600ed;

        public static final int stop_mp3 = 0x7f0600ee;

        public static final int temperature = 0x7f0600ef;

        public static final int temperatureInterval = 0x7f0600f0;

        public static final int temperature_detection = 0x7f0600f1;

        public static final int threesec = 0x7f0600f2;

        public static final int time = 0x7f0600f3;

        public static final int timeInterval = 0x7f0600f4;

        public static final int timer = 0x7f0600f5;

        public static final int timer_set = 0x7f0600f6;

        public static final int times = 0x7f0600f7;

        public static final int title_about = 0x7f0600f8;

        public static final int trigger_duration = 0x7f0600f9;

        public static final int update_message = 0x7f0600fa;

        public static final int updating = 0x7f0600fb;

        public static final int upgrade = 0x7f0600fc;

        public static final int upload = 0x7f0600fd;

        public static final int upload_mp3 = 0x7f0600fe;

        public static final int valid_range = 0x7f0600ff;

        public static final int vide_playback_stop = 0x7f060100;

        public static final int vide_record_start = 0x7f060101;

        public static final int vide_record_stop = 0x7f060102;

        public static final int video_end_4min = 0x7f060103;

        public static final int video_play_back_start = 0x7f060104;

        public static final int video_play_back_stop_due_to_record = 0x7f060105;

        public static final int video_session_end = 0x7f060106;

        public static final int video_setting = 0x7f060107;

        public static final int volumBtnOnClick = 0x7f060108;

        public static final int volume_detection = 0x7f060109;

        public static final int wa_name = 0x7f06010a;

        public static final int warning = 0x7f06010b;

        public static final int wifi_changing_network = 0x7f06010c;

        public static final int wifi_connect_failed = 0x7f06010d;

        public static final int wifi_connected = 0x7f06010e;

        public static final int wifi_creating_network = 0x7f06010f;

        public static final int wifi_modifying_network = 0x7f060110;

        public static final int wifi_setting = 0x7f060111;

        public static final int wifi_ssid_label = 0x7f060112;

        public static final int wifi_ssid_missing = 0x7f060113;

        public static final int wifi_type_incorrect = 0x7f060114;

        public static final int wifi_type_label = 0x7f060115;

        public static final int wrong_password = 0x7f060116;

        public static final int yes = 0x7f060117;

        public static final int zxing_url = 0x7f060118;
    }

    public static final class styleable {
        public static final int[] ViewfinderView = new int[0];
    }

    public static final class xml {
        public static final int preferences = 0x7f040000;
    }
}
