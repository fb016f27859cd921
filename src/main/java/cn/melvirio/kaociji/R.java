package cn.melvirio.kaociji;

public final class R {
  public static final class anim {
    public static final int end_alpha=0x7f040000;
    public static final int quit_fullscreen=0x7f040001;
    public static final int slide_in_from_bottom=0x7f040002;
    public static final int slide_in_from_top=0x7f040003;
    public static final int slide_out_to_bottom=0x7f040004;
    public static final int slide_out_to_top=0x7f040005;
    public static final int start_alpha=0x7f040006;
    public static final int start_fullscreen=0x7f040007;
  }
  public static final class array {
    public static final int gwl_infos=0x7f0c0000;
  }
  public static final class attr {
    public static final int duration_max=0x7f01001a;
    public static final int iconMargin=0x7f010018;
    public static final int iconSize=0x7f010017;
    public static final int iconSrc=0x7f010019;
    public static final int is_open_camera=0x7f010013;
    public static final int ptrAdapterViewBackground=0x7f010010;
    public static final int ptrAnimationStyle=0x7f01000c;
    public static final int ptrDrawable=0x7f010006;
    public static final int ptrDrawableBottom=0x7f010012;
    public static final int ptrDrawableEnd=0x7f010008;
    public static final int ptrDrawableStart=0x7f010007;
    public static final int ptrDrawableTop=0x7f010011;
    public static final int ptrHeaderBackground=0x7f010001;
    public static final int ptrHeaderSubTextColor=0x7f010003;
    public static final int ptrHeaderTextAppearance=0x7f01000a;
    public static final int ptrHeaderTextColor=0x7f010002;
    public static final int ptrListViewExtrasEnabled=0x7f01000e;
    public static final int ptrMode=0x7f010004;
    public static final int ptrOverScroll=0x7f010009;
    public static final int ptrRefreshableViewBackground=0x7f010000;
    public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
    public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
    public static final int ptrShowIndicator=0x7f010005;
    public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    public static final int record_max_time=0x7f010014;
    public static final int video_height=0x7f010016;
    public static final int video_width=0x7f010015;
  }
  public static final class color {
    public static final int activity_bg=0x7f0b0009;
    public static final int app_blue=0x7f0b0005;
    public static final int app_deepblue=0x7f0b0006;
    public static final int app_stylecolor=0x7f0b0004;
    public static final int app_stylecolordark=0x7f0b0008;
    public static final int app_stylecolorlittle=0x7f0b0007;
    public static final int colorText=0x7f0b000c;
    public static final int colorTextHint=0x7f0b0011;
    public static final int colorTheme=0x7f0b000b;
    public static final int color_maintextcommon=0x7f0b0003;
    public static final int color_maintextselect=0x7f0b0002;
    public static final int color_white=0x7f0b0000;
    public static final int grey_line=0x7f0b000a;
    public static final int orangetext=0x7f0b0010;
    public static final int possible_result_points=0x7f0b000f;
    public static final int result_view=0x7f0b000d;
    public static final int transparent=0x7f0b0001;
    public static final int viewfinder_mask=0x7f0b000e;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f070002;
    public static final int activity_vertical_margin=0x7f070003;
    public static final int header_footer_left_right_padding=0x7f070007;
    public static final int header_footer_top_bottom_padding=0x7f070008;
    public static final int indicator_corner_radius=0x7f070005;
    public static final int indicator_internal_padding=0x7f070006;
    public static final int indicator_right_padding=0x7f070004;
    public static final int jz_start_button_w_h_fullscreen=0x7f070001;
    public static final int jz_start_button_w_h_normal=0x7f070000;
  }
  public static final class drawable {
    public static final int actual_size=0x7f020000;
    public static final int add=0x7f020001;
    public static final int add233=0x7f020002;
    public static final int addicon=0x7f020003;
    public static final int back_white=0x7f020004;
    public static final int bbbb=0x7f020005;
    public static final int bg_movie_add_shoot=0x7f020006;
    public static final int big=0x7f020007;
    public static final int btn_addpic_no=0x7f020008;
    public static final int btn_addpic_yes=0x7f020009;
    public static final int butt_tran=0x7f02000a;
    public static final int buttom=0x7f02000b;
    public static final int ca=0x7f02000c;
    public static final int checked=0x7f02000d;
    public static final int checked2=0x7f02000e;
    public static final int closed=0x7f02000f;
    public static final int def_ava=0x7f020010;
    public static final int default_ava=0x7f020011;
    public static final int default_img=0x7f020012;
    public static final int default_ptr_flip=0x7f020013;
    public static final int default_ptr_rotate=0x7f020014;
    public static final int delete_cache=0x7f020015;
    public static final int detail_icon_schedule_ball=0x7f020016;
    public static final int dun=0x7f020017;
    public static final int ease_chat_video_mask_to=0x7f020018;
    public static final int ease_chat_video_player_actual_size=0x7f020019;
    public static final int ease_chat_video_player_back_white=0x7f02001a;
    public static final int ease_chat_video_player_full_screen=0x7f02001b;
    public static final int ease_chat_video_player_light=0x7f02001c;
    public static final int ease_chat_video_player_pause=0x7f02001d;
    public static final int ease_chat_video_player_pause_center=0x7f02001e;
    public static final int ease_chat_video_player_play_center=0x7f02001f;
    public static final int ease_chat_video_player_playing=0x7f020020;
    public static final int ease_chat_video_player_sound_000=0x7f020021;
    public static final int ease_chat_video_player_sound_100=0x7f020022;
    public static final int fangdajing_grey=0x7f020023;
    public static final int feedbackmsgicon=0x7f020024;
    public static final int fix=0x7f020025;
    public static final int full_screen=0x7f020026;
    public static final int gallery_back=0x7f020027;
    public static final int gallery_down=0x7f020028;
    public static final int gava=0x7f020029;
    public static final int gcomp=0x7f02002a;
    public static final int gloca=0x7f02002b;
    public static final int gogo=0x7f02002c;
    public static final int greybgplus=0x7f02002d;
    public static final int hu_xi=0x7f02002e;
    public static final int ic_camera=0x7f02002f;
    public static final int ic_camera_enhance_black_24dp=0x7f020030;
    public static final int ic_launcher=0x7f020031;
    public static final int icon_delete=0x7f020032;
    public static final int image_not_exist=0x7f020033;
    public static final int img1=0x7f020034;
    public static final int img2=0x7f020035;
    public static final int img3=0x7f020036;
    public static final int img4=0x7f020037;
    public static final int img5=0x7f020038;
    public static final int img6=0x7f020039;
    public static final int img_back=0x7f02003a;
    public static final int indicator_arrow=0x7f02003b;
    public static final int indicator_bg_bottom=0x7f02003c;
    public static final int indicator_bg_top=0x7f02003d;
    public static final int jz_add_volume=0x7f02003e;
    public static final int jz_back_normal=0x7f02003f;
    public static final int jz_back_pressed=0x7f020040;
    public static final int jz_back_tiny_normal=0x7f020041;
    public static final int jz_back_tiny_pressed=0x7f020042;
    public static final int jz_backward_icon=0x7f020043;
    public static final int jz_battery_level_10=0x7f020044;
    public static final int jz_battery_level_100=0x7f020045;
    public static final int jz_battery_level_30=0x7f020046;
    public static final int jz_battery_level_50=0x7f020047;
    public static final int jz_battery_level_70=0x7f020048;
    public static final int jz_battery_level_90=0x7f020049;
    public static final int jz_bottom_bg=0x7f02004a;
    public static final int jz_bottom_progress=0x7f02004b;
    public static final int jz_bottom_seek_progress=0x7f02004c;
    public static final int jz_bottom_seek_thumb=0x7f02004d;
    public static final int jz_brightness_video=0x7f02004e;
    public static final int jz_clarity_popwindow_bg=0x7f02004f;
    public static final int jz_click_back_selector=0x7f020050;
    public static final int jz_click_back_tiny_selector=0x7f020051;
    public static final int jz_click_pause_selector=0x7f020052;
    public static final int jz_click_play_selector=0x7f020053;
    public static final int jz_click_replay_selector=0x7f020054;
    public static final int jz_click_share_selector=0x7f020055;
    public static final int jz_close_volume=0x7f020056;
    public static final int jz_dialog_progress=0x7f020057;
    public static final int jz_dialog_progress_bg=0x7f020058;
    public static final int jz_enlarge=0x7f020059;
    public static final int jz_forward_icon=0x7f02005a;
    public static final int jz_loading=0x7f02005b;
    public static final int jz_loading_bg=0x7f02005c;
    public static final int jz_pause_normal=0x7f02005d;
    public static final int jz_pause_pressed=0x7f02005e;
    public static final int jz_play_normal=0x7f02005f;
    public static final int jz_play_pressed=0x7f020060;
    public static final int jz_restart_normal=0x7f020061;
    public static final int jz_restart_pressed=0x7f020062;
    public static final int jz_seek_thumb_normal=0x7f020063;
    public static final int jz_seek_thumb_pressed=0x7f020064;
    public static final int jz_share_normal=0x7f020065;
    public static final int jz_share_pressed=0x7f020066;
    public static final int jz_shrink=0x7f020067;
    public static final int jz_title_bg=0x7f020068;
    public static final int jz_volume_icon=0x7f020069;
    public static final int jz_volume_progress_bg=0x7f02006a;
    public static final int k1=0x7f02006b;
    public static final int k2=0x7f02006c;
    public static final int k3=0x7f02006d;
    public static final int k4=0x7f02006e;
    public static final int k5=0x7f02006f;
    public static final int lan_dian=0x7f020070;
    public static final int light=0x7f020071;
    public static final int lmenu1=0x7f020072;
    public static final int lmenu2=0x7f020073;
    public static final int lmenu3=0x7f020074;
    public static final int lmenu4=0x7f020075;
    public static final int lmenu5=0x7f020076;
    public static final int lock=0x7f020077;
    public static final int logo=0x7f020078;
    public static final int lunbo=0x7f020079;
    public static final int main_tab_btn_text_color=0x7f02007a;
    public static final int main_video=0x7f02007b;
    public static final int main_video_more=0x7f02007c;
    public static final int main_video_play=0x7f02007d;
    public static final int menu_1=0x7f02007e;
    public static final int menu_2=0x7f02007f;
    public static final int menu_3=0x7f020080;
    public static final int more=0x7f020081;
    public static final int nocheck2=0x7f020082;
    public static final int nochecked=0x7f020083;
    public static final int opened=0x7f020084;
    public static final int oval_aaaaaa=0x7f020085;
    public static final int oval_ff4631=0x7f020086;
    public static final int oval_red=0x7f020087;
    public static final int oval_redpoint=0x7f020088;
    public static final int oval_selectpoint=0x7f020089;
    public static final int oval_unselectpoint=0x7f02008a;
    public static final int ph=0x7f02008b;
    public static final int photo_picker_image_delete=0x7f02008c;
    public static final int pic=0x7f02008d;
    public static final int pick_photo_checkbox=0x7f02008e;
    public static final int pick_photo_checkbox_check=0x7f02008f;
    public static final int pick_photo_checkbox_normal=0x7f020090;
    public static final int player_setting_bright_progressbar=0x7f020091;
    public static final int player_settings_bright_thumb=0x7f020092;
    public static final int plusicon=0x7f020093;
    public static final int po_seekbar=0x7f020094;
    public static final int progress_drawable=0x7f020095;
    public static final int progress_holo_light=0x7f020096;
    public static final int pushmsgicon=0x7f020097;
    public static final int pwdicon=0x7f020098;
    public static final int rect_a942ff=0x7f020099;
    public static final int rect_alphabg=0x7f02009a;
    public static final int rect_blue_roundnoangle=0x7f02009b;
    public static final int rect_blue_roundnoangle_empty=0x7f02009c;
    public static final int rect_cfdcec=0x7f02009d;
    public static final int rect_cfdcec_empty=0x7f02009e;
    public static final int rect_editbg=0x7f02009f;
    public static final int rect_f5f5f5_roundbuttom=0x7f0200a0;
    public static final int rect_f5f5f5_roundtop=0x7f0200a1;
    public static final int rect_fff_roundbuttom=0x7f0200a2;
    public static final int rect_ovalred=0x7f0200a3;
    public static final int rect_ra_style=0x7f0200a4;
    public static final int rect_round_aaaaaa=0x7f0200a5;
    public static final int rect_round_f5f5f5=0x7f0200a6;
    public static final int rect_style_roundangle=0x7f0200a7;
    public static final int rect_style_roundangle_empty=0x7f0200a8;
    public static final int rect_white_roun=0x7f0200a9;
    public static final int rect_white_roundangle=0x7f0200aa;
    public static final int rect_whitebg_10dp=0x7f0200ab;
    public static final int rect_whitebg_5dp=0x7f0200ac;
    public static final int rect_whitebg_5dp_line=0x7f0200ad;
    public static final int retry_bg=0x7f0200ae;
    public static final int right=0x7f0200af;
    public static final int seekbar_thumb=0x7f0200b0;
    public static final int seekbar_thumb_normal=0x7f0200b1;
    public static final int seekbar_thumb_pressed=0x7f0200b2;
    public static final int setting_bright_seekbar_background=0x7f0200b3;
    public static final int setting_bright_seekbar_progress=0x7f0200b4;
    public static final int shape_solid_translucence_5dp=0x7f0200b5;
    public static final int shape_solid_transparent_5dp_stroke_white=0x7f0200b6;
    public static final int shape_solid_white_5dp=0x7f0200b7;
    public static final int sound_000=0x7f0200b8;
    public static final int sound_100=0x7f0200b9;
    public static final int spa=0x7f0200ba;
    public static final int sysmsgicon=0x7f0200bb;
    public static final int teleicon=0x7f0200bc;
    public static final int user_info_avatar_default=0x7f0200bd;
    public static final int video_pause=0x7f0200be;
    public static final int video_pause_center=0x7f0200bf;
    public static final int video_playing=0x7f0200c0;
    public static final int volumn_bg=0x7f0200c1;
    public static final int volumn_front=0x7f0200c2;
    public static final int volumn_primary=0x7f0200c3;
    public static final int wheel_bg=0x7f0200c4;
    public static final int wheel_val=0x7f0200c5;
    public static final int white_back=0x7f0200c6;
    public static final int white_right=0x7f0200c7;
    public static final int white_up=0x7f0200c8;
    public static final int xiasanjiao=0x7f0200c9;
  }
  public static final class id {
    public static final int about_version_code=0x7f080011;
    public static final int action_settings=0x7f080213;
    public static final int auto_focus=0x7f080005;
    public static final int back=0x7f0801c8;
    public static final int back_tiny=0x7f0801c6;
    public static final int battery_level=0x7f0801cb;
    public static final int battery_time_layout=0x7f0801ca;
    public static final int both=0x7f080013;
    public static final int bottom_progress=0x7f0801c5;
    public static final int bottom_seek_progress=0x7f0801c1;
    public static final int brightness_progressbar=0x7f0801b3;
    public static final int btn_back=0x7f0801a9;
    public static final int btn_cancel=0x7f080211;
    public static final int btn_sureupda=0x7f080212;
    public static final int check=0x7f0801f7;
    public static final int clarity=0x7f0801c3;
    public static final int commit=0x7f0801ad;
    public static final int current=0x7f0801c0;
    public static final int custom_progress_icon=0x7f0801f1;
    public static final int custom_progressbar=0x7f0801f4;
    public static final int decode=0x7f080006;
    public static final int decode_failed=0x7f080007;
    public static final int decode_succeeded=0x7f080008;
    public static final int disabled=0x7f080014;
    public static final int drawer_layout=0x7f080090;
    public static final int duration_image_tip=0x7f0801b4;
    public static final int duration_progressbar=0x7f0801b7;
    public static final int encode_failed=0x7f080009;
    public static final int encode_succeeded=0x7f08000a;
    public static final int et_code=0x7f0800b7;
    public static final int et_companyaddress=0x7f0800d5;
    public static final int et_companyname=0x7f0800d3;
    public static final int et_confirmpwd=0x7f08005e;
    public static final int et_contactnumber=0x7f08004e;
    public static final int et_employeename=0x7f080024;
    public static final int et_employeepwd=0x7f080028;
    public static final int et_employeetele=0x7f080026;
    public static final int et_leavemsg=0x7f0800ee;
    public static final int et_machinecontact=0x7f08004c;
    public static final int et_machineno=0x7f08004a;
    public static final int et_machnum=0x7f080033;
    public static final int et_name=0x7f0800c3;
    public static final int et_newpwd=0x7f08005c;
    public static final int et_oldpwd=0x7f08005a;
    public static final int et_phonenum=0x7f08008a;
    public static final int et_pwd=0x7f08008b;
    public static final int et_randomcode=0x7f080035;
    public static final int et_remark=0x7f080050;
    public static final int et_search=0x7f08007b;
    public static final int et_temperature=0x7f0800e5;
    public static final int fl_content=0x7f0800df;
    public static final int fl_inner=0x7f0801fe;
    public static final int fl_mainmap=0x7f080091;
    public static final int fl_rightmenu=0x7f080092;
    public static final int fl_video=0x7f080040;
    public static final int fl_videoframe=0x7f080046;
    public static final int flip=0x7f08001a;
    public static final int foldName=0x7f0801ab;
    public static final int fullscreen=0x7f0801c4;
    public static final int gallery_tip=0x7f0801ac;
    public static final int gridView=0x7f080080;
    public static final int gridview=0x7f080002;
    public static final int gv_menu=0x7f080129;
    public static final int gv_selectimgs=0x7f080043;
    public static final int hlv_imgss=0x7f080044;
    public static final int hsv_title=0x7f08007d;
    public static final int htv_machcontrol=0x7f080189;
    public static final int ic_idcardnege=0x7f0801b1;
    public static final int imageview=0x7f08020d;
    public static final int iv_addimg=0x7f080055;
    public static final int iv_addmach=0x7f08018c;
    public static final int iv_ava=0x7f080196;
    public static final int iv_back=0x7f080038;
    public static final int iv_ciImg_ava=0x7f080072;
    public static final int iv_cleartext=0x7f08007c;
    public static final int iv_del=0x7f080053;
    public static final int iv_female=0x7f0800c8;
    public static final int iv_fullbutton=0x7f08020c;
    public static final int iv_gif1=0x7f080123;
    public static final int iv_gif2=0x7f080125;
    public static final int iv_goodsimg=0x7f0801e0;
    public static final int iv_iscancontrol=0x7f08002d;
    public static final int iv_iscanlogin=0x7f08002b;
    public static final int iv_ischecked=0x7f0801d6;
    public static final int iv_isopen=0x7f08002e;
    public static final int iv_jia=0x7f0800e6;
    public static final int iv_jian=0x7f0800e4;
    public static final int iv_k1=0x7f08001e;
    public static final int iv_k2=0x7f08001f;
    public static final int iv_k3=0x7f080020;
    public static final int iv_k4=0x7f080022;
    public static final int iv_k5=0x7f080021;
    public static final int iv_loading=0x7f080206;
    public static final int iv_male=0x7f0800c5;
    public static final int iv_menuimg=0x7f0801a5;
    public static final int iv_msgicon=0x7f080094;
    public static final int iv_msgicon2=0x7f08009a;
    public static final int iv_msgicon3=0x7f0800a0;
    public static final int iv_palybutton=0x7f080208;
    public static final int iv_picker_add=0x7f0801af;
    public static final int iv_picker_del=0x7f0801b0;
    public static final int iv_redp=0x7f080096;
    public static final int iv_redp2=0x7f08009c;
    public static final int iv_redp3=0x7f0800a2;
    public static final int iv_redpoint=0x7f08018a;
    public static final int iv_rightimg=0x7f080204;
    public static final int iv_searchicon=0x7f0800be;
    public static final int iv_selectoccupation=0x7f0800bc;
    public static final int iv_user_info_avatar=0x7f0800c2;
    public static final int iv_video_back=0x7f08010a;
    public static final int iv_video_fullscreen=0x7f080112;
    public static final int iv_video_pause=0x7f08010e;
    public static final int iv_video_pause_center=0x7f080101;
    public static final int iv_video_play=0x7f08010d;
    public static final int iv_video_play_center=0x7f080100;
    public static final int iv_video_preview=0x7f0800ff;
    public static final int iv_videoimg=0x7f080052;
    public static final int jcameraview=0x7f080083;
    public static final int jz_fullscreen_id=0x7f080000;
    public static final int jz_tiny_id=0x7f080001;
    public static final int launch_product_query=0x7f08000b;
    public static final int layout_bottom=0x7f0801bf;
    public static final int layout_top=0x7f0801c7;
    public static final int lgv_tempreture=0x7f080128;
    public static final int line_contact=0x7f080070;
    public static final int line_goodsinfo=0x7f08006a;
    public static final int line_goodsunit=0x7f08006d;
    public static final int lint_hint_middle=0x7f0800eb;
    public static final int listView=0x7f080082;
    public static final int listViewParent=0x7f080081;
    public static final int ll_1=0x7f080074;
    public static final int ll_10=0x7f080149;
    public static final int ll_11=0x7f08014c;
    public static final int ll_12=0x7f08014f;
    public static final int ll_13=0x7f080152;
    public static final int ll_14=0x7f080155;
    public static final int ll_15=0x7f080158;
    public static final int ll_16=0x7f08015b;
    public static final int ll_17=0x7f08015e;
    public static final int ll_18=0x7f080161;
    public static final int ll_19=0x7f080164;
    public static final int ll_2=0x7f080076;
    public static final int ll_20=0x7f080167;
    public static final int ll_21=0x7f08016a;
    public static final int ll_22=0x7f08016d;
    public static final int ll_23=0x7f080170;
    public static final int ll_24=0x7f080173;
    public static final int ll_25=0x7f080176;
    public static final int ll_26=0x7f080179;
    public static final int ll_27=0x7f08017c;
    public static final int ll_28=0x7f08017f;
    public static final int ll_2searchall=0x7f08007a;
    public static final int ll_3=0x7f080078;
    public static final int ll_4=0x7f080137;
    public static final int ll_5=0x7f08013a;
    public static final int ll_6=0x7f08013d;
    public static final int ll_7=0x7f080140;
    public static final int ll_8=0x7f080143;
    public static final int ll_9=0x7f080146;
    public static final int ll_aboutus=0x7f0800b4;
    public static final int ll_apply4fix=0x7f08003c;
    public static final int ll_appsetting=0x7f0801a2;
    public static final int ll_categorylist=0x7f08007e;
    public static final int ll_changeprogramformmat=0x7f080113;
    public static final int ll_changepwd=0x7f0801a0;
    public static final int ll_changetemperature=0x7f080116;
    public static final int ll_clearcache=0x7f0800ae;
    public static final int ll_contact=0x7f0800cd;
    public static final int ll_count_down=0x7f08011f;
    public static final int ll_duan_num=0x7f080185;
    public static final int ll_emmana=0x7f08019d;
    public static final int ll_employeemana=0x7f08019e;
    public static final int ll_feedbackmsg=0x7f08009f;
    public static final int ll_female=0x7f0800c7;
    public static final int ll_hidepagetitle=0x7f080087;
    public static final int ll_idyanzheng=0x7f0800cf;
    public static final int ll_isedit=0x7f0801dd;
    public static final int ll_male=0x7f0800c4;
    public static final int ll_menu1=0x7f08018e;
    public static final int ll_menu2=0x7f080190;
    public static final int ll_menu3=0x7f080192;
    public static final int ll_mymsg=0x7f08019a;
    public static final int ll_newuserteacher=0x7f0800ac;
    public static final int ll_noair_set=0x7f080119;
    public static final int ll_personinfo=0x7f080198;
    public static final int ll_points=0x7f080063;
    public static final int ll_psuhmsgs=0x7f080099;
    public static final int ll_selectarea=0x7f0800cb;
    public static final int ll_selectdate=0x7f0800ca;
    public static final int ll_selectmach=0x7f080030;
    public static final int ll_setlanguage=0x7f080084;
    public static final int ll_sysmsg=0x7f080093;
    public static final int ll_user_info_avatar=0x7f0800c1;
    public static final int ll_usrinfo=0x7f080195;
    public static final int ll_versioncheck=0x7f0800b1;
    public static final int ll_videocontrol=0x7f080207;
    public static final int ll_workstatus=0x7f08011c;
    public static final int loading=0x7f0801cd;
    public static final int lv_goodslist=0x7f08001d;
    public static final int lv_infolist=0x7f080183;
    public static final int lv_machlist=0x7f0800ed;
    public static final int lv_operationrecordlist=0x7f0800aa;
    public static final int lv_recommendslist=0x7f08003b;
    public static final int mDateWheelView=0x7f0800f9;
    public static final int mProgressBar=0x7f080102;
    public static final int mSeekBar=0x7f080110;
    public static final int mVideoPlayerView=0x7f0800dc;
    public static final int mVideoView=0x7f0800fe;
    public static final int mViewPagerFixed=0x7f0800bf;
    public static final int mWheelView1=0x7f0800fa;
    public static final int mWheelView2=0x7f0800fb;
    public static final int mWheelView3=0x7f0800fc;
    public static final int manualOnly=0x7f080015;
    public static final int movieRecorderView=0x7f0800d7;
    public static final int mv_machcontrol1=0x7f080122;
    public static final int mv_machcontrol2=0x7f080124;
    public static final int nsclv_reply=0x7f080045;
    public static final int pager_imgs=0x7f080062;
    public static final int pb_progress=0x7f0800a5;
    public static final int photoCount=0x7f0801f8;
    public static final int preview_view=0x7f080057;
    public static final int progressBar=0x7f0801f0;
    public static final int progressBar1=0x7f0800ef;
    public static final int pullDownFromTop=0x7f080016;
    public static final int pullFromEnd=0x7f080017;
    public static final int pullFromStart=0x7f080018;
    public static final int pullUpFromBottom=0x7f080019;
    public static final int pull_to_refresh_image=0x7f0801ff;
    public static final int pull_to_refresh_progress=0x7f080200;
    public static final int pull_to_refresh_sub_text=0x7f080202;
    public static final int pull_to_refresh_text=0x7f080201;
    public static final int pv_content=0x7f0800d9;
    public static final int quit=0x7f08000c;
    public static final int realtabcontent=0x7f0800de;
    public static final int replay_text=0x7f0801d0;
    public static final int restart_preview=0x7f08000d;
    public static final int retry_btn=0x7f0801d2;
    public static final int retry_layout=0x7f0801d1;
    public static final int return_scan_result=0x7f08000e;
    public static final int rl=0x7f0801f5;
    public static final int rl_1=0x7f0800e0;
    public static final int rl_contact=0x7f08006e;
    public static final int rl_goodsinfo=0x7f080068;
    public static final int rl_goodsunit=0x7f08006b;
    public static final int rl_title=0x7f080037;
    public static final int rl_top=0x7f0801a8;
    public static final int rl_video=0x7f080041;
    public static final int rotate=0x7f08001b;
    public static final int sb_videocontrol=0x7f08020a;
    public static final int scrollview=0x7f080004;
    public static final int search_book_contents_failed=0x7f08000f;
    public static final int search_book_contents_succeeded=0x7f080010;
    public static final int selectFold=0x7f0801aa;
    public static final int shoot_button=0x7f0800d8;
    public static final int split=0x7f080012;
    public static final int start=0x7f0801cf;
    public static final int start_layout=0x7f0801ce;
    public static final int surface_container=0x7f0801bd;
    public static final int surfaceview=0x7f0801ef;
    public static final int sv_parent=0x7f08003e;
    public static final int text_view=0x7f080210;
    public static final int textview=0x7f08020e;
    public static final int thumb=0x7f0801be;
    public static final int thumbnail=0x7f0801f6;
    public static final int title=0x7f0801c9;
    public static final int top_layout=0x7f08007f;
    public static final int total=0x7f0801c2;
    public static final int tv_1=0x7f080132;
    public static final int tv_10=0x7f08014a;
    public static final int tv_11=0x7f08014d;
    public static final int tv_12=0x7f080150;
    public static final int tv_13=0x7f080153;
    public static final int tv_13_name=0x7f080154;
    public static final int tv_14=0x7f080156;
    public static final int tv_14_name=0x7f080157;
    public static final int tv_15=0x7f080159;
    public static final int tv_15_name=0x7f08015a;
    public static final int tv_16=0x7f08015c;
    public static final int tv_16_name=0x7f08015d;
    public static final int tv_17=0x7f08015f;
    public static final int tv_17_name=0x7f080160;
    public static final int tv_18=0x7f080162;
    public static final int tv_18_name=0x7f080163;
    public static final int tv_19=0x7f080165;
    public static final int tv_19_name=0x7f080166;
    public static final int tv_2=0x7f080133;
    public static final int tv_20=0x7f080168;
    public static final int tv_20_name=0x7f080169;
    public static final int tv_21=0x7f08016b;
    public static final int tv_21_name=0x7f08016c;
    public static final int tv_22=0x7f08016e;
    public static final int tv_22_name=0x7f08016f;
    public static final int tv_23=0x7f080171;
    public static final int tv_23_name=0x7f080172;
    public static final int tv_24=0x7f080174;
    public static final int tv_24_name=0x7f080175;
    public static final int tv_25=0x7f080177;
    public static final int tv_25_name=0x7f080178;
    public static final int tv_26=0x7f08017a;
    public static final int tv_26_name=0x7f08017b;
    public static final int tv_27=0x7f08017d;
    public static final int tv_27_name=0x7f08017e;
    public static final int tv_28=0x7f080180;
    public static final int tv_28_name=0x7f080181;
    public static final int tv_3=0x7f080135;
    public static final int tv_4=0x7f080138;
    public static final int tv_5=0x7f08013b;
    public static final int tv_6=0x7f08013e;
    public static final int tv_7=0x7f080141;
    public static final int tv_8=0x7f080144;
    public static final int tv_9=0x7f080147;
    public static final int tv_acttemp=0x7f08013c;
    public static final int tv_add=0x7f080188;
    public static final int tv_allmach=0x7f08001c;
    public static final int tv_allrecomend=0x7f080039;
    public static final int tv_anbei=0x7f080145;
    public static final int tv_area=0x7f0800cc;
    public static final int tv_brightness=0x7f0801b2;
    public static final int tv_btext=0x7f08003d;
    public static final int tv_buttom1=0x7f080075;
    public static final int tv_buttom2=0x7f080077;
    public static final int tv_buttom3=0x7f080079;
    public static final int tv_buttontext=0x7f080060;
    public static final int tv_byscanner=0x7f0800f0;
    public static final int tv_cache=0x7f0800b0;
    public static final int tv_cancel=0x7f0800e7;
    public static final int tv_catename1=0x7f0800e1;
    public static final int tv_commit=0x7f080056;
    public static final int tv_contact=0x7f08006f;
    public static final int tv_content=0x7f080098;
    public static final int tv_content2=0x7f08009e;
    public static final int tv_content3=0x7f0800a4;
    public static final int tv_count_down=0x7f080120;
    public static final int tv_current=0x7f0801b5;
    public static final int tv_currentsize=0x7f080209;
    public static final int tv_currenttemp=0x7f080184;
    public static final int tv_custom_progress_status=0x7f0801f3;
    public static final int tv_custom_progress_title=0x7f0801f2;
    public static final int tv_date=0x7f080097;
    public static final int tv_date2=0x7f08009d;
    public static final int tv_date3=0x7f0800a3;
    public static final int tv_delete=0x7f0800da;
    public static final int tv_deletemach=0x7f0801df;
    public static final int tv_dialog_cancel=0x7f0800f7;
    public static final int tv_dialog_confirm=0x7f0800f8;
    public static final int tv_diatitle=0x7f08020f;
    public static final int tv_duannum_sh=0x7f080187;
    public static final int tv_duration=0x7f0801b6;
    public static final int tv_editmach=0x7f0801de;
    public static final int tv_employeelock=0x7f0801d9;
    public static final int tv_employeename=0x7f0801d7;
    public static final int tv_employeetele=0x7f0801d8;
    public static final int tv_employerecord=0x7f0801da;
    public static final int tv_envtemp=0x7f080139;
    public static final int tv_eqmentname=0x7f0801db;
    public static final int tv_f2top1=0x7f08012a;
    public static final int tv_f2top2=0x7f08012b;
    public static final int tv_f2top3=0x7f08012d;
    public static final int tv_f2top4=0x7f08012f;
    public static final int tv_f2top5=0x7f080131;
    public static final int tv_forget_pwd=0x7f08008e;
    public static final int tv_fun1=0x7f08018f;
    public static final int tv_fun2=0x7f080191;
    public static final int tv_fun3=0x7f080193;
    public static final int tv_getcode=0x7f0800b8;
    public static final int tv_goodsinfotext=0x7f080069;
    public static final int tv_goodsinfounittext=0x7f08006c;
    public static final int tv_goodsname=0x7f080064;
    public static final int tv_goodsprice=0x7f080066;
    public static final int tv_goodssalecount=0x7f0801e2;
    public static final int tv_handle=0x7f0800f1;
    public static final int tv_handletype=0x7f0801ec;
    public static final int tv_handletypename=0x7f0801ea;
    public static final int tv_hideallrecomend=0x7f080088;
    public static final int tv_hidemyrecomend=0x7f080089;
    public static final int tv_hint_cancel=0x7f0800ea;
    public static final int tv_hint_confirm=0x7f0800ec;
    public static final int tv_hint_message=0x7f0800e9;
    public static final int tv_hint_title=0x7f0800e8;
    public static final int tv_idyanzheng=0x7f0800d0;
    public static final int tv_image_page=0x7f0800c0;
    public static final int tv_infovalue=0x7f0801e4;
    public static final int tv_isaddstate=0x7f0801dc;
    public static final int tv_l1=0x7f080032;
    public static final int tv_l3=0x7f080034;
    public static final int tv_l_1=0x7f0800ab;
    public static final int tv_l_2=0x7f0800ad;
    public static final int tv_l_3=0x7f0800af;
    public static final int tv_l_4=0x7f0800b2;
    public static final int tv_l_5=0x7f0800b5;
    public static final int tv_le_1=0x7f080059;
    public static final int tv_le_2=0x7f08005b;
    public static final int tv_le_3=0x7f08005d;
    public static final int tv_leasttime=0x7f08014e;
    public static final int tv_left_1=0x7f080023;
    public static final int tv_left_2=0x7f080025;
    public static final int tv_left_3=0x7f080027;
    public static final int tv_left_4=0x7f080029;
    public static final int tv_left_5=0x7f08002a;
    public static final int tv_left_6=0x7f08002c;
    public static final int tv_lefttext=0x7f080085;
    public static final int tv_lefttext1=0x7f080047;
    public static final int tv_lefttext2=0x7f080049;
    public static final int tv_lefttext3=0x7f08004b;
    public static final int tv_lefttext4=0x7f08004d;
    public static final int tv_lefttext5=0x7f08004f;
    public static final int tv_lefttext6=0x7f080051;
    public static final int tv_lefttext7=0x7f080054;
    public static final int tv_less=0x7f080186;
    public static final int tv_login=0x7f08008c;
    public static final int tv_logout=0x7f0800b6;
    public static final int tv_machinetype=0x7f080048;
    public static final int tv_machname=0x7f080031;
    public static final int tv_machnameandstate=0x7f08018b;
    public static final int tv_machnum=0x7f08012e;
    public static final int tv_machstate=0x7f080130;
    public static final int tv_machtype=0x7f08012c;
    public static final int tv_menuname=0x7f0801a6;
    public static final int tv_menunameenglish=0x7f0801a7;
    public static final int tv_menutext1=0x7f080199;
    public static final int tv_menutext3=0x7f08019f;
    public static final int tv_menutext4=0x7f0801a1;
    public static final int tv_message_system_content=0x7f0801e6;
    public static final int tv_messagetitle=0x7f0801e5;
    public static final int tv_msgtitle1=0x7f080095;
    public static final int tv_msgtitle2=0x7f08009b;
    public static final int tv_msgtitle3=0x7f0800a1;
    public static final int tv_mymsg=0x7f08019b;
    public static final int tv_myrecomend=0x7f08003a;
    public static final int tv_name=0x7f080197;
    public static final int tv_newstitle=0x7f0801e8;
    public static final int tv_newversion=0x7f0800b3;
    public static final int tv_nickname=0x7f0801d3;
    public static final int tv_no_air=0x7f08011a;
    public static final int tv_noairnow=0x7f08013f;
    public static final int tv_noticeselectimg=0x7f0800bb;
    public static final int tv_noticetext=0x7f0800ba;
    public static final int tv_operater=0x7f0800a9;
    public static final int tv_operationtime=0x7f0801e9;
    public static final int tv_operationtype=0x7f0801eb;
    public static final int tv_pagenum=0x7f0800db;
    public static final int tv_programnum=0x7f080114;
    public static final int tv_recommendtime=0x7f0801d4;
    public static final int tv_redponit=0x7f08019c;
    public static final int tv_regist=0x7f08008d;
    public static final int tv_regist_reset=0x7f0800b9;
    public static final int tv_replybutton=0x7f0801ee;
    public static final int tv_replytext=0x7f0801ed;
    public static final int tv_rexina=0x7f0801a3;
    public static final int tv_righttext=0x7f080203;
    public static final int tv_runnedtime=0x7f08014b;
    public static final int tv_runpart=0x7f080151;
    public static final int tv_save=0x7f08002f;
    public static final int tv_secondtitle=0x7f0801e1;
    public static final int tv_selectlanguage=0x7f080086;
    public static final int tv_sex1=0x7f0800c6;
    public static final int tv_sex2=0x7f0800c9;
    public static final int tv_startsearch=0x7f0800bd;
    public static final int tv_subtitle=0x7f080065;
    public static final int tv_sure=0x7f080036;
    public static final int tv_tem_title=0x7f0800e3;
    public static final int tv_temperature=0x7f080117;
    public static final int tv_temptext1=0x7f080126;
    public static final int tv_temptext2=0x7f080127;
    public static final int tv_tett=0x7f0801ae;
    public static final int tv_textname=0x7f0801e3;
    public static final int tv_textnotice=0x7f0800f2;
    public static final int tv_time=0x7f0801e7;
    public static final int tv_tite1=0x7f080182;
    public static final int tv_title=0x7f08008f;
    public static final int tv_title_video=0x7f0800dd;
    public static final int tv_titleanddate=0x7f0800a6;
    public static final int tv_titletext=0x7f0800f3;
    public static final int tv_top1=0x7f080115;
    public static final int tv_top2=0x7f080118;
    public static final int tv_top3=0x7f08011b;
    public static final int tv_top4=0x7f08011e;
    public static final int tv_top5=0x7f080121;
    public static final int tv_toptext=0x7f080194;
    public static final int tv_totalsize=0x7f08020b;
    public static final int tv_totaltime=0x7f080148;
    public static final int tv_tv1=0x7f0800d1;
    public static final int tv_tv2=0x7f0800d2;
    public static final int tv_tv3=0x7f0800d4;
    public static final int tv_tv4=0x7f0800d6;
    public static final int tv_typeandno=0x7f0801d5;
    public static final int tv_upload_cancel=0x7f0800f6;
    public static final int tv_upload_from_camera=0x7f0800f4;
    public static final int tv_upload_from_gallery=0x7f0800f5;
    public static final int tv_video_light=0x7f080107;
    public static final int tv_video_play_continue=0x7f080104;
    public static final int tv_video_set_internet=0x7f080106;
    public static final int tv_video_sound=0x7f080108;
    public static final int tv_video_time1=0x7f08010f;
    public static final int tv_video_time2=0x7f080111;
    public static final int tv_video_title=0x7f08010b;
    public static final int tv_videotitle=0x7f08003f;
    public static final int tv_volume=0x7f0801b9;
    public static final int tv_vote=0x7f080142;
    public static final int tv_whichtime=0x7f0801f9;
    public static final int tv_workstatustext=0x7f08011d;
    public static final int tv_wronginfo=0x7f080136;
    public static final int tv_wrongnum=0x7f080134;
    public static final int tv_year=0x7f0801fb;
    public static final int v_aline=0x7f0800ce;
    public static final int v_empty=0x7f0801a4;
    public static final int v_v1=0x7f0800e2;
    public static final int video_bottom=0x7f08010c;
    public static final int video_center=0x7f0800fd;
    public static final int video_current_time=0x7f0801cc;
    public static final int video_item=0x7f0801bc;
    public static final int video_mobile=0x7f080103;
    public static final int video_no_internet=0x7f080105;
    public static final int video_quality_wrapper_area=0x7f0801bb;
    public static final int video_top=0x7f080109;
    public static final int videoplayer=0x7f080042;
    public static final int view_co=0x7f080067;
    public static final int viewfinder_view=0x7f080058;
    public static final int volume_image_tip=0x7f0801b8;
    public static final int volume_progressbar=0x7f0801ba;
    public static final int vp_content=0x7f080073;
    public static final int vp_imgs=0x7f08018d;
    public static final int vv_video=0x7f080205;
    public static final int web=0x7f0800a8;
    public static final int web_content=0x7f0800a7;
    public static final int webview=0x7f080003;
    public static final int webview1=0x7f080071;
    public static final int wrlv_somethinglist=0x7f08005f;
    public static final int wscv_content=0x7f080061;
    public static final int wv_day=0x7f0801fd;
    public static final int wv_month=0x7f0801fc;
    public static final int wv_year=0x7f0801fa;
  }
  public static final class layout {
    public static final int acitivty_equipment_control=0x7f030000;
    public static final int acitivty_service=0x7f030001;
    public static final int activity_addemployee=0x7f030002;
    public static final int activity_addmach=0x7f030003;
    public static final int activity_app4fix=0x7f030004;
    public static final int activity_app4fixdetail=0x7f030005;
    public static final int activity_applyforfix=0x7f030006;
    public static final int activity_capture=0x7f030007;
    public static final int activity_changepwd=0x7f030008;
    public static final int activity_comlistact=0x7f030009;
    public static final int activity_commongoodsdetail=0x7f03000a;
    public static final int activity_equipment=0x7f03000b;
    public static final int activity_goodslist=0x7f03000c;
    public static final int activity_image_select=0x7f03000d;
    public static final int activity_jcamera_view=0x7f03000e;
    public static final int activity_languagesetting=0x7f03000f;
    public static final int activity_leavemessage=0x7f030010;
    public static final int activity_login=0x7f030011;
    public static final int activity_mainframe=0x7f030012;
    public static final int activity_msgcenter2=0x7f030013;
    public static final int activity_msgcontent=0x7f030014;
    public static final int activity_msgcontetn=0x7f030015;
    public static final int activity_operationrecord=0x7f030016;
    public static final int activity_personinfo=0x7f030017;
    public static final int activity_regist=0x7f030018;
    public static final int activity_registcompany=0x7f030019;
    public static final int activity_shopping=0x7f03001a;
    public static final int activity_show_big_image_list=0x7f03001b;
    public static final int activity_user_info_edit=0x7f03001c;
    public static final int activity_validateid=0x7f03001d;
    public static final int activity_video_record=0x7f03001e;
    public static final int activity_watchphoto=0x7f03001f;
    public static final int activity_watchphotolist=0x7f030020;
    public static final int avtivity_video_player=0x7f030021;
    public static final int baseactivity_main=0x7f030022;
    public static final int baseactivity_messagelist=0x7f030023;
    public static final int cateitem_scroll=0x7f030024;
    public static final int dialog_adjusttemperature=0x7f030025;
    public static final int dialog_default_hint=0x7f030026;
    public static final int dialog_languagelist=0x7f030027;
    public static final int dialog_machlist=0x7f030028;
    public static final int dialog_msgrereply=0x7f030029;
    public static final int dialog_network=0x7f03002a;
    public static final int dialog_network2=0x7f03002b;
    public static final int dialog_selectaddway=0x7f03002c;
    public static final int dialog_shenhenotice=0x7f03002d;
    public static final int dialog_sure2delete=0x7f03002e;
    public static final int dialog_upload_img=0x7f03002f;
    public static final int dialog_user_birthday=0x7f030030;
    public static final int dialog_user_city_wheel=0x7f030031;
    public static final int dialog_validateandchangetele=0x7f030032;
    public static final int ease_widget_video_player_view=0x7f030033;
    public static final int fragment_control_1=0x7f030034;
    public static final int fragment_control_2=0x7f030035;
    public static final int fragment_control_3=0x7f030036;
    public static final int fragment_control_hightemp_2=0x7f030037;
    public static final int fragment_control_higntemp_1=0x7f030038;
    public static final int fragment_main_1=0x7f030039;
    public static final int fragment_userinfo=0x7f03003a;
    public static final int griditem_controlmenu=0x7f03003b;
    public static final int include_select_image_top=0x7f03003c;
    public static final int item_leavemsg=0x7f03003d;
    public static final int item_photo_picker_grid_view=0x7f03003e;
    public static final int justimg11=0x7f03003f;
    public static final int justimg12=0x7f030040;
    public static final int jz_dialog_brightness=0x7f030041;
    public static final int jz_dialog_progress=0x7f030042;
    public static final int jz_dialog_volume=0x7f030043;
    public static final int jz_layout_clarity=0x7f030044;
    public static final int jz_layout_clarity_item=0x7f030045;
    public static final int jz_layout_standard=0x7f030046;
    public static final int listitem_apply4fix=0x7f030047;
    public static final int listitem_commentlist=0x7f030048;
    public static final int listitem_employee=0x7f030049;
    public static final int listitem_equipment=0x7f03004a;
    public static final int listitem_goodsitem=0x7f03004b;
    public static final int listitem_gwlinfo=0x7f03004c;
    public static final int listitem_msg2=0x7f03004d;
    public static final int listitem_news=0x7f03004e;
    public static final int listitem_operationrecord=0x7f03004f;
    public static final int listitem_recordlist=0x7f030050;
    public static final int listitem_reply=0x7f030051;
    public static final int listitem_sysmsg=0x7f030052;
    public static final int movie_recorder_view=0x7f030053;
    public static final int notify_downloading=0x7f030054;
    public static final int photopick_gridlist_item=0x7f030055;
    public static final int photopick_list_item=0x7f030056;
    public static final int popwin_selecttime=0x7f030057;
    public static final int pull_to_refresh_header_horizontal=0x7f030058;
    public static final int pull_to_refresh_header_vertical=0x7f030059;
    public static final int rl_title=0x7f03005a;
    public static final int rl_videorootlayout=0x7f03005b;
    public static final int splite_line=0x7f03005c;
    public static final int tab_item_view=0x7f03005d;
    public static final int title_page=0x7f03005e;
    public static final int versupdata=0x7f03005f;
    public static final int video_player_view=0x7f030060;
    public static final int view_line=0x7f030061;
  }
  public static final class menu {
    public static final int main=0x7f0d0000;
  }
  public static final class raw {
    public static final int beep=0x7f060000;
    public static final int realm_properties=0x7f060001;
  }
  public static final class string {
    public static final int action_settings=0x7f09000e;
    public static final int app_name=0x7f09000d;
    public static final int cancel=0x7f090015;
    public static final int click_to_restart=0x7f090005;
    public static final int close=0x7f090011;
    public static final int confirm=0x7f090016;
    public static final int hello_world=0x7f09000f;
    public static final int hint=0x7f090014;
    public static final int no_url=0x7f090003;
    public static final int open=0x7f090010;
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f09000a;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f09000c;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f09000b;
    public static final int pull_to_refresh_pull_label=0x7f090007;
    public static final int pull_to_refresh_refreshing_label=0x7f090009;
    public static final int pull_to_refresh_release_label=0x7f090008;
    public static final int regist_notice=0x7f090013;
    public static final int replay=0x7f090004;
    public static final int scan_text=0x7f090012;
    public static final int tips_not_wifi=0x7f090000;
    public static final int tips_not_wifi_cancel=0x7f090002;
    public static final int tips_not_wifi_confirm=0x7f090001;
    public static final int video_loading_faild=0x7f090006;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f0a0002;
    public static final int AppTheme=0x7f0a0003;
    public static final int MyDialog=0x7f0a0004;
    public static final int NotificationContent=0x7f0a0007;
    public static final int NotificationTitle=0x7f0a0006;
    public static final int SimpleDialog=0x7f0a0008;
    public static final int jz_popup_toast_anim=0x7f0a0001;
    public static final int jz_style_dialog_progress=0x7f0a0000;
    public static final int simpledialog=0x7f0a0005;
  }
  public static final class styleable {
    /** Attributes that can be used with a JCameraView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #JCameraView_duration_max cn.melvirio.kaociji:duration_max}</code></td><td></td></tr>
       <tr><td><code>{@link #JCameraView_iconMargin cn.melvirio.kaociji:iconMargin}</code></td><td></td></tr>
       <tr><td><code>{@link #JCameraView_iconSize cn.melvirio.kaociji:iconSize}</code></td><td></td></tr>
       <tr><td><code>{@link #JCameraView_iconSrc cn.melvirio.kaociji:iconSrc}</code></td><td></td></tr>
       </table>
       @see #JCameraView_duration_max
       @see #JCameraView_iconMargin
       @see #JCameraView_iconSize
       @see #JCameraView_iconSrc
     */
    public static final int[] JCameraView={
      0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
    };
    /**
      @attr name cn.melvirio.kaociji:duration_max
     */
    public static final int JCameraView_duration_max=3;
    /**
     * @attr name cn.melvirio.kaociji:iconMargin
     */
    public static final int JCameraView_iconMargin=1;
    /**
     * @attr name cn.melvirio.kaociji:iconSize
     */
    public static final int JCameraView_iconSize=0;
    /**
     * @attr name cn.melvirio.kaociji:iconSrc
     */
    public static final int JCameraView_iconSrc=2;
    /** Attributes that can be used with a MovieRecorderView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #MovieRecorderView_is_open_camera cn.melvirio.kaociji:is_open_camera}</code></td><td></td></tr>
       <tr><td><code>{@link #MovieRecorderView_record_max_time cn.melvirio.kaociji:record_max_time}</code></td><td></td></tr>
       <tr><td><code>{@link #MovieRecorderView_video_height cn.melvirio.kaociji:video_height}</code></td><td></td></tr>
       <tr><td><code>{@link #MovieRecorderView_video_width cn.melvirio.kaociji:video_width}</code></td><td></td></tr>
       </table>
       @see #MovieRecorderView_is_open_camera
       @see #MovieRecorderView_record_max_time
       @see #MovieRecorderView_video_height
       @see #MovieRecorderView_video_width
     */
    public static final int[] MovieRecorderView={
      0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
    };
    /**
     * @attr name cn.melvirio.kaociji:is_open_camera
     */
    public static final int MovieRecorderView_is_open_camera=0;
    /**
      @attr name cn.melvirio.kaociji:record_max_time
     */
    public static final int MovieRecorderView_record_max_time=1;
    /**
      @attr name cn.melvirio.kaociji:video_height
     */
    public static final int MovieRecorderView_video_height=3;
    /**
      @attr name cn.melvirio.kaociji:video_width
     */
    public static final int MovieRecorderView_video_width=2;
    /** Attributes that can be used with a PullToRefresh.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground cn.melvirio.kaociji:ptrAdapterViewBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle cn.melvirio.kaociji:ptrAnimationStyle}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrDrawable cn.melvirio.kaociji:ptrDrawable}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom cn.melvirio.kaociji:ptrDrawableBottom}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd cn.melvirio.kaociji:ptrDrawableEnd}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrDrawableStart cn.melvirio.kaociji:ptrDrawableStart}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrDrawableTop cn.melvirio.kaociji:ptrDrawableTop}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground cn.melvirio.kaociji:ptrHeaderBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor cn.melvirio.kaociji:ptrHeaderSubTextColor}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance cn.melvirio.kaociji:ptrHeaderTextAppearance}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor cn.melvirio.kaociji:ptrHeaderTextColor}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled cn.melvirio.kaociji:ptrListViewExtrasEnabled}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrMode cn.melvirio.kaociji:ptrMode}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrOverScroll cn.melvirio.kaociji:ptrOverScroll}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground cn.melvirio.kaociji:ptrRefreshableViewBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling cn.melvirio.kaociji:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled cn.melvirio.kaociji:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrShowIndicator cn.melvirio.kaociji:ptrShowIndicator}</code></td><td></td></tr>
       <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance cn.melvirio.kaociji:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
       </table>
       @see #PullToRefresh_ptrAdapterViewBackground
       @see #PullToRefresh_ptrAnimationStyle
       @see #PullToRefresh_ptrDrawable
       @see #PullToRefresh_ptrDrawableBottom
       @see #PullToRefresh_ptrDrawableEnd
       @see #PullToRefresh_ptrDrawableStart
       @see #PullToRefresh_ptrDrawableTop
       @see #PullToRefresh_ptrHeaderBackground
       @see #PullToRefresh_ptrHeaderSubTextColor
       @see #PullToRefresh_ptrHeaderTextAppearance
       @see #PullToRefresh_ptrHeaderTextColor
       @see #PullToRefresh_ptrListViewExtrasEnabled
       @see #PullToRefresh_ptrMode
       @see #PullToRefresh_ptrOverScroll
       @see #PullToRefresh_ptrRefreshableViewBackground
       @see #PullToRefresh_ptrRotateDrawableWhilePulling
       @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
       @see #PullToRefresh_ptrShowIndicator
       @see #PullToRefresh_ptrSubHeaderTextAppearance
     */
    public static final int[] PullToRefresh={
      0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
      0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
      0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
      0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
      0x7f010010, 0x7f010011, 0x7f010012
    };
    /**
       @attr name cn.melvirio.kaociji:ptrAdapterViewBackground
     */
    public static final int PullToRefresh_ptrAdapterViewBackground=16;
    /**
       @attr name cn.melvirio.kaociji:ptrAnimationStyle
     */
    public static final int PullToRefresh_ptrAnimationStyle=12;
    /**
       @attr name cn.melvirio.kaociji:ptrDrawable
     */
    public static final int PullToRefresh_ptrDrawable=6;
    /**
       @attr name cn.melvirio.kaociji:ptrDrawableBottom
     */
    public static final int PullToRefresh_ptrDrawableBottom=18;
    /**
       @attr name cn.melvirio.kaociji:ptrDrawableEnd
     */
    public static final int PullToRefresh_ptrDrawableEnd=8;
    /**
       @attr name cn.melvirio.kaociji:ptrDrawableStart
     */
    public static final int PullToRefresh_ptrDrawableStart=7;
    /**
       @attr name cn.melvirio.kaociji:ptrDrawableTop
     */
    public static final int PullToRefresh_ptrDrawableTop=17;
    /**
       @attr name cn.melvirio.kaociji:ptrHeaderBackground
     */
    public static final int PullToRefresh_ptrHeaderBackground=1;
    /**
       @attr name cn.melvirio.kaociji:ptrHeaderSubTextColor
     */
    public static final int PullToRefresh_ptrHeaderSubTextColor=3;
    /**
       @attr name cn.melvirio.kaociji:ptrHeaderTextAppearance
     */
    public static final int PullToRefresh_ptrHeaderTextAppearance=10;
    /**
       @attr name cn.melvirio.kaociji:ptrHeaderTextColor
     */
    public static final int PullToRefresh_ptrHeaderTextColor=2;
    /**
       @attr name cn.melvirio.kaociji:ptrListViewExtrasEnabled
     */
    public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
    /**
       @attr name cn.melvirio.kaociji:ptrMode
     */
    public static final int PullToRefresh_ptrMode=4;
    /**
       @attr name cn.melvirio.kaociji:ptrOverScroll
     */
    public static final int PullToRefresh_ptrOverScroll=9;
    /**
       @attr name cn.melvirio.kaociji:ptrRefreshableViewBackground
     */
    public static final int PullToRefresh_ptrRefreshableViewBackground=0;
    /**
       @attr name cn.melvirio.kaociji:ptrRotateDrawableWhilePulling
     */
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
    /**
       @attr name cn.melvirio.kaociji:ptrScrollingWhileRefreshingEnabled
     */
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
    /**
       @attr name cn.melvirio.kaociji:ptrShowIndicator
     */
    public static final int PullToRefresh_ptrShowIndicator=5;
    /**
       @attr name cn.melvirio.kaociji:ptrSubHeaderTextAppearance
     */
    public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
  };
  public static final class xml {
    public static final int file_provider_paths=0x7f050000;
  }
}
