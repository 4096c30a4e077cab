package yu.ji.layout;

public final class R {

	public static final class attr {
		public static final int SelectedBackground = 2130772018;
		public static final int SelectedTextColor = 2130772020;
		public static final int UnSelectTextColor = 2130772021;
		public static final int UnSelectedBackground = 2130772019;
		public static final int dividerThickness = 2130772025;
		public static final int horizontalSpacing = 2130772023;
		public static final int parentId = 2130772022;
		public static final int verticalSpacing = 2130772024;
	}

	public static final class color {
		public static final int bgcolor = 2131165216;
		public static final int black = 2131165215;
		public static final int blue = 2131165219;
		public static final int drak_blue = 2131165221;
		public static final int gray = 2131165217;
		public static final int orange = 2131165220;
		public static final int transpenrcy = 2131165218;
		public static final int white = 2131165214;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131296277;
		public static final int activity_vertical_margin = 2131296278;
		public static final int size_1 = 2131296279;
		public static final int size_10 = 2131296286;
		public static final int size_100 = 2131296300;
		public static final int size_12 = 2131296287;
		public static final int size_120 = 2131296301;
		public static final int size_15 = 2131296288;
		public static final int size_150 = 2131296302;
		public static final int size_180 = 2131296303;
		public static final int size_19 = 2131296289;
		public static final int size_2 = 2131296280;
		public static final int size_20 = 2131296290;
		public static final int size_200 = 2131296304;
		public static final int size_25 = 2131296291;
		public static final int size_250 = 2131296305;
		public static final int size_280 = 2131296306;
		public static final int size_3 = 2131296281;
		public static final int size_30 = 2131296292;
		public static final int size_300 = 2131296307;
		public static final int size_35 = 2131296293;
		public static final int size_350 = 2131296308;
		public static final int size_4 = 2131296282;
		public static final int size_40 = 2131296294;
		public static final int size_400 = 2131296309;
		public static final int size_450 = 2131296310;
		public static final int size_49 = 2131296295;
		public static final int size_5 = 2131296283;
		public static final int size_50 = 2131296296;
		public static final int size_500 = 2131296311;
		public static final int size_6 = 2131296284;
		public static final int size_60 = 2131296297;
		public static final int size_70 = 2131296298;
		public static final int size_8 = 2131296285;
		public static final int size_80 = 2131296299;
		public static final int text_large = 2131296314;
		public static final int text_middle = 2131296313;
		public static final int text_small = 2131296312;
		public static final int text_xlarge = 2131296315;
		public static final int text_xxlarge = 2131296316;
	}

	public static final class drawable {
		public static final int bg_black_alpha4 = 2130837506;
		public static final int bg_black_alpha6 = 2130837507;
		public static final int bg_black_alpha8 = 2130837508;
		public static final int bg_black_alpha9 = 2130837509;
		public static final int border_gray_white = 2130837510;
		public static final int border_white = 2130837511;
		public static final int border_white2 = 2130837512;
		public static final int camera_crop_height = 2130837519;
		public static final int camera_crop_width = 2130837520;
		public static final int cancel = 2130837521;
		public static final int ic_launcher = 2130837529;
		public static final int icon_wel_text = 2130837617;
		public static final int icon_welcome = 2130837618;
		public static final int img_default = 2130837622;
		public static final int img_error = 2130837623;
		public static final int img_loading = 2130837624;
		public static final int indicator_autocrop = 2130837626;
		public static final int ok = 2130837660;
		public static final int round_orange = 2130837674;
		public static final int turn_left = 2130837690;
		public static final int turn_right = 2130837691;
	}

	public static final class id {
		public static final int center = 2131362128;
		public static final int discard = 2131362126;
		public static final int image = 2131362131;
		public static final int rotateLeft = 2131362129;
		public static final int rotateRight = 2131362130;
		public static final int save = 2131362127;
		public static final int top = 2131361808;
	}

	public static final class layout {
		public static final int cropimage = 2130903084;
	}

	public static final class string {
		public static final int action_settings = 2131230839;
		public static final int alert_login_exit = 2131230874;
		public static final int app_name = 2131230837;
		public static final int camera = 2131230842;
		public static final int cancel = 2131230843;
		public static final int eight = 2131230857;
		public static final int error_add = 2131230877;
		public static final int error_delete = 2131230876;
		public static final int error_input_empty = 2131230859;
		public static final int error_input_empty_pass = 2131230861;
		public static final int error_input_empty_user = 2131230860;
		public static final int error_input_twice_input = 2131230862;
		public static final int error_login_fail = 2131230863;
		public static final int error_old_pwd = 2131230875;
		public static final int error_pass = 2131230869;
		public static final int error_register_fail = 2131230864;
		public static final int error_update_pwd = 2131230873;
		public static final int error_user = 2131230866;
		public static final int error_user_exist = 2131230868;
		public static final int error_user_not_find = 2131230867;
		public static final int error_user_pass = 2131230865;
		public static final int five = 2131230854;
		public static final int four = 2131230853;
		public static final int grally = 2131230841;
		public static final int hello_world = 2131230838;
		public static final int network_error = 2131230840;
		public static final int nine = 2131230858;
		public static final int no_storage_card = 2131230847;
		public static final int not_enough_space = 2131230848;
		public static final int one = 2131230850;
		public static final int preparing_card = 2131230846;
		public static final int save = 2131230844;
		public static final int saving_image = 2131230845;
		public static final int seven = 2131230856;
		public static final int six = 2131230855;
		public static final int success_add = 2131230879;
		public static final int success_delete = 2131230878;
		public static final int success_login = 2131230871;
		public static final int success_register = 2131230870;
		public static final int success_update_pwd = 2131230872;
		public static final int three = 2131230852;
		public static final int two = 2131230851;
		public static final int txt_add = 2131230891;
		public static final int txt_back = 2131230889;
		public static final int txt_camera = 2131230894;
		public static final int txt_cancel = 2131230884;
		public static final int txt_center = 2131230895;
		public static final int txt_confirm = 2131230883;
		public static final int txt_delete = 2131230892;
		public static final int txt_grally = 2131230893;
		public static final int txt_login = 2131230885;
		public static final int txt_nick = 2131230896;
		public static final int txt_other = 2131230897;
		public static final int txt_password = 2131230881;
		public static final int txt_register = 2131230886;
		public static final int txt_reply = 2131230898;
		public static final int txt_search = 2131230887;
		public static final int txt_setting = 2131230890;
		public static final int txt_submit = 2131230882;
		public static final int txt_update_pwd = 2131230899;
		public static final int txt_username = 2131230880;
		public static final int txt_vip = 2131230888;
		public static final int zero = 2131230849;
	}

	public static final class style {
		public static final int Activity = 2131099674;
		public static final int ActivityContent = 2131099702;
		public static final int ActivityTitle = 2131099700;
		public static final int ActivityTitleBtnLeft = 2131099703;
		public static final int ActivityTitleBtnRight = 2131099704;
		public static final int ActivityTitleTxt = 2131099701;
		public static final int Activity_Content = 2131099677;
		public static final int Activity_Title = 2131099675;
		public static final int Activity_TitleBtn = 2131099678;
		public static final int Activity_TitleBtn_Left = 2131099679;
		public static final int Activity_TitleBtn_Right = 2131099680;
		public static final int Activity_TitleText = 2131099676;
		public static final int AppBaseTheme = 2131099672;
		public static final int AppTheme = 2131099673;
		public static final int Button = 2131099690;
		public static final int ButtonDefault = 2131099706;
		public static final int Button_Default = 2131099691;
		public static final int CropButton = 2131099720;
		public static final int EditDefault = 2131099705;
		public static final int EditText = 2131099688;
		public static final int EditText_Default = 2131099689;
		public static final int GuideContentText = 2131099721;
		public static final int Image = 2131099697;
		public static final int Image4 = 2131099718;
		public static final int Image6 = 2131099717;
		public static final int Image_4 = 2131099699;
		public static final int Image_6 = 2131099698;
		public static final int Layout = 2131099695;
		public static final int Layout6 = 2131099716;
		public static final int Layout_6 = 2131099696;
		public static final int Line = 2131099692;
		public static final int LineHorizontal = 2131099707;
		public static final int LineVertical = 2131099708;
		public static final int Line_Horizontal = 2131099693;
		public static final int Line_Vertical = 2131099694;
		public static final int Text = 2131099681;
		public static final int TranspareDialog = 2131099722;
		public static final int Text_Center = 2131099682;
		public static final int Text_Center_Fill = 2131099683;
		public static final int Text_Center_Fill_White = 2131099684;
		public static final int Text_Default = 2131099685;
		public static final int Text_Default_Fill = 2131099686;
		public static final int Text_Default_Fill_Single = 2131099687;
		public static final int Txt_Center = 2131099709;
		public static final int Txt_Center_Fill_Parent = 2131099712;
		public static final int Txt_Center_Fill_Parent_White = 2131099713;
		public static final int Txt_Left_Center = 2131099710;
		public static final int Txt_Left_Center_Fill_Parent = 2131099711;
		public static final int Txt_Left_Center_Fill_Parent_SingleLine = 2131099715;
		public static final int Txt_Left_Center_Fill_Parent_White = 2131099714;
		public static final int pulltorefresh_textStyle = 2131099719;
	}


	public static final class styleable {
		public static final int CustomViewGroup_SelectedBackground = 0;
		public static final int CustomViewGroup_SelectedTextColor = 2;
		public static final int CustomViewGroup_UnSelectTextColor = 3;
		public static final int CustomViewGroup_UnSelectedBackground = 1;
		public static final int CustomViewGroup_parentId = 4;
		public static final int[] CustomViewGroup = {2130772018, 2130772019, 2130772020, 2130772021, 2130772022};
		public static final int LinearListView_android_entries = 0;
		public static final int LinearListView_dividerThickness = 1;
		public static final int[] LinearListView = {16842930, 2130772025};
		public static final int YuIrrColumGridView_horizontalSpacing = 0;
		public static final int YuIrrColumGridView_verticalSpacing = 1;
		public static final int[] YuIrrColumGridView = {2130772023, 2130772024};
	}
}
