package com.Callalin.DunfightENGF;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int bg_background = 2130837504;
        public static final int bg_frame_left = 2130837505;
        public static final int bg_frame_right = 2130837506;
        public static final int bg_payment = 2130837507;
        public static final int bg_right_text = 2130837508;
        public static final int btn_8pay = 2130837509;
        public static final int btn_close = 2130837510;
        public static final int btn_paytype1 = 2130837511;
        public static final int btn_paytype2 = 2130837512;
        public static final int btn_paytype3 = 2130837513;
        public static final int btn_paytype4 = 2130837514;
        public static final int btn_selectpay = 2130837515;
        public static final int button_act = 2130837516;
        public static final int button_de = 2130837517;
        public static final int check_act = 2130837518;
        public static final int check_de = 2130837519;
        public static final int icon = 2130837520;
        public static final int img_payment1 = 2130837521;
        public static final int img_payment2 = 2130837522;
        public static final int loading = 2130837523;
    }

    public static final class id {
        public static final int Edit = 2131099660;
        public static final int ImageView01 = 2131099662;
        public static final int MainFrameLayout = 2131099648;
        public static final int PayLayout = 2131099649;
        public static final int ProgressBar01 = 2131099663;
        public static final int bgbg_payment = 2131099650;
        public static final int bnmediaview = 2131099669;
        public static final int btn8pay = 2131099652;
        public static final int btnNext = 2131099665;
        public static final int btnpaytype1 = 2131099655;
        public static final int btnpaytype2 = 2131099656;
        public static final int btnpaytype3 = 2131099657;
        public static final int btnpaytype4 = 2131099658;
        public static final int btnselectpay = 2131099653;
        public static final int img_payment1 = 2131099651;
        public static final int img_payment2 = 2131099654;
        public static final int layout01 = 2131099661;
        public static final int scrollView1 = 2131099666;
        public static final int textView1 = 2131099664;
        public static final int tvString = 2131099667;
        public static final int tvString2 = 2131099668;
        public static final int webview = 2131099659;
    }

    public static final class layout {
        public static final int admob = 2130903040;
        public static final int chinapayment = 2130903041;
        public static final int customwebview = 2130903042;
        public static final int keyboard = 2130903043;
        public static final int main = 2130903044;
        public static final int provision = 2130903045;
        public static final int videolayout = 2130903046;
    }

    public static final class raw {
        public static final int assets = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2131034170;
        public static final int g_class_name = 2131034112;
        public static final int gc_billing_check_network = 2131034136;
        public static final int gc_billing_cmgc_game_tag = 2131034139;
        public static final int gc_billing_dialog_cancel = 2131034168;
        public static final int gc_billing_dialog_charging = 2131034140;
        public static final int gc_billing_dialog_clear = 2131034164;
        public static final int gc_billing_dialog_clear_space = 2131034159;
        public static final int gc_billing_dialog_continue = 2131034160;
        public static final int gc_billing_dialog_exit = 2131034161;
        public static final int gc_billing_dialog_information = 2131034162;
        public static final int gc_billing_dialog_neutral = 2131034167;
        public static final int gc_billing_dialog_positive = 2131034166;
        public static final int gc_billing_dialog_reject = 2131034165;
        public static final int gc_billing_dialog_sure = 2131034163;
        public static final int gc_billing_dialog_sure_space = 2131034158;
        public static final int gc_billing_error_network = 2131034129;
        public static final int gc_billing_fail = 2131034132;
        public static final int gc_billing_fail_phone = 2131034142;
        public static final int gc_billing_fail_vericode = 2131034143;
        public static final int gc_billing_info_sms_1 = 2131034120;
        public static final int gc_billing_info_sms_2 = 2131034121;
        public static final int gc_billing_info_sms_3 = 2131034122;
        public static final int gc_billing_info_sms_4 = 2131034123;
        public static final int gc_billing_info_sms_6 = 2131034124;
        public static final int gc_billing_info_sms_7 = 2131034125;
        public static final int gc_billing_info_sms_8 = 2131034126;
        public static final int gc_billing_info_sms_9 = 2131034127;
        public static final int gc_billing_info_sms_a = 2131034128;
        public static final int gc_billing_info_title = 2131034147;
        public static final int gc_billing_info_title_2 = 2131034148;
        public static final int gc_billing_invalid_china_mobile_card = 2131034141;
        public static final int gc_billing_is_no_sound = 2131034116;
        public static final int gc_billing_islow_version = 2131034115;
        public static final int gc_billing_more_time_error = 2131034155;
        public static final int gc_billing_net_contacts = 2131034156;
        public static final int gc_billing_net_contacts_error = 2131034157;
        public static final int gc_billing_net_info = 2131034149;
        public static final int gc_billing_net_phone = 2131034153;
        public static final int gc_billing_net_phone_2 = 2131034154;
        public static final int gc_billing_net_verifycode = 2131034150;
        public static final int gc_billing_net_verifycode_1 = 2131034151;
        public static final int gc_billing_net_verifycode_2 = 2131034152;
        public static final int gc_billing_network_airplane = 2131034137;
        public static final int gc_billing_network_multi = 2131034138;
        public static final int gc_billing_no_charge = 2131034144;
        public static final int gc_billing_no_phone_number = 2131034146;
        public static final int gc_billing_no_simcard = 2131034134;
        public static final int gc_billing_no_vericode = 2131034145;
        public static final int gc_billing_ok = 2131034130;
        public static final int gc_billing_ok_history = 2131034131;
        public static final int gc_billing_package_id = 2131034113;
        public static final int gc_billing_package_name = 2131034114;
        public static final int gc_billing_require = 2131034133;
        public static final int gc_billing_sending = 2131034119;
        public static final int gc_billing_simcard_unavailable = 2131034135;
        public static final int gc_billing_title = 2131034117;
        public static final int gc_billing_title_2 = 2131034118;
        public static final int hello = 2131034169;
        public static final int nexon = 2131034171;
        public static final int nexon2 = 2131034172;
    }
}
