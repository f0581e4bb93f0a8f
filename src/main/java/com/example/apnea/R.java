package com.example.apnea;

public final class R {

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int black_overlay = 2130968576;
        public static final int dark_bg = 2130968578;
        public static final int light_bg = 2130968577;
        public static final int orchid = 2130968579;
        public static final int orchid_lite = 2130968580;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int headphone_image = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int light_bg_gradient = 2130837506;
        public static final int roundview = 2130837507;
        public static final int speak_now = 2130837508;
        public static final int wearing_headphone = 2130837509;
    }

    public static final class id {
        public static final int age_bottom = 2131230720;
        public static final int age_layout = 2131230768;
        public static final int age_main_text = 2131230723;
        public static final int age_no = 2131230722;
        public static final int age_sub_text = 2131230724;
        public static final int age_yes = 2131230721;
        public static final int agreement_agree = 2131230725;
        public static final int amplitude = 2131230771;
        public static final int back = 2131230746;
        public static final int bmi_calculate = 2131230731;
        public static final int bmi_height = 2131230729;
        public static final int bmi_inches = 2131230730;
        public static final int bmi_layout = 2131230767;
        public static final int bmi_value = 2131230732;
        public static final int bmi_weight = 2131230728;
        public static final int bottom_layout = 2131230761;
        public static final int breath_nose = 2131230772;
        public static final int breathing_bottom = 2131230733;
        public static final int breathing_layout = 2131230765;
        public static final int breathing_main_text = 2131230736;
        public static final int breathing_no = 2131230735;
        public static final int breathing_sub_text = 2131230737;
        public static final int breathing_yes = 2131230734;
        public static final int circum_bottom = 2131230738;
        public static final int circum_layout = 2131230769;
        public static final int circum_main_text = 2131230741;
        public static final int circum_no = 2131230740;
        public static final int circum_sub_sub_text = 2131230743;
        public static final int circum_sub_text = 2131230742;
        public static final int circum_yes = 2131230739;
        public static final int disclaimer = 2131230726;
        public static final int email = 2131230791;
        public static final int flipper = 2131230762;
        public static final int gender_bottom = 2131230750;
        public static final int gender_layout = 2131230770;
        public static final int gender_main_text = 2131230753;
        public static final int gender_no = 2131230752;
        public static final int gender_sub_text = 2131230754;
        public static final int gender_yes = 2131230751;
        public static final int img = 2131230749;
        public static final int intro_next = 2131230755;
        public static final int intro_txt = 2131230727;
        public static final int myTitle = 2131230744;
        public static final int next = 2131230747;
        public static final int part_1 = 2131230773;
        public static final int part_10 = 2131230782;
        public static final int part_2 = 2131230774;
        public static final int part_3 = 2131230775;
        public static final int part_4 = 2131230776;
        public static final int part_5 = 2131230777;
        public static final int part_6 = 2131230778;
        public static final int part_7 = 2131230779;
        public static final int part_8 = 2131230780;
        public static final int part_9 = 2131230781;
        public static final int pressure_bottom = 2131230756;
        public static final int pressure_layout = 2131230766;
        public static final int pressure_main_text = 2131230759;
        public static final int pressure_no = 2131230758;
        public static final int pressure_sub_text = 2131230760;
        public static final int pressure_yes = 2131230757;
        public static final int progressBar = 2131230792;
        public static final int result_bottom = 2131230745;
        public static final int snoring_bottom = 2131230793;
        public static final int snoring_layout = 2131230763;
        public static final int snoring_main_text = 2131230796;
        public static final int snoring_no = 2131230795;
        public static final int snoring_sub_text = 2131230797;
        public static final int snoring_yes = 2131230794;
        public static final int start = 2131230783;
        public static final int stop = 2131230785;
        public static final int text = 2131230784;
        public static final int text1 = 2131230748;
        public static final int text2 = 2131230786;
        public static final int text3 = 2131230787;
        public static final int text4 = 2131230788;
        public static final int text5 = 2131230789;
        public static final int text6 = 2131230790;
        public static final int tired_bottom = 2131230798;
        public static final int tired_layout = 2131230764;
        public static final int tired_main_text = 2131230801;
        public static final int tired_no = 2131230800;
        public static final int tired_sub_text = 2131230802;
        public static final int tired_yes = 2131230799;
    }

    public static final class layout {
        public static final int age = 2130903040;
        public static final int agreement = 2130903041;
        public static final int bmi = 2130903042;
        public static final int breathing = 2130903043;
        public static final int circum = 2130903044;
        public static final int custom_title = 2130903045;
        public static final int customeview = 2130903046;
        public static final int earbud = 2130903047;
        public static final int earinstruction = 2130903048;
        public static final int gender = 2130903049;
        public static final int introduction = 2130903050;
        public static final int pre_assessment_title = 2130903051;
        public static final int pre_screen_custom_title = 2130903052;
        public static final int pressure = 2130903053;
        public static final int questions = 2130903054;
        public static final int record = 2130903055;
        public static final int recording = 2130903056;
        public static final int result = 2130903057;
        public static final int send = 2130903058;
        public static final int sleep_result = 2130903059;
        public static final int sleeping = 2130903060;
        public static final int snoring = 2130903061;
        public static final int tired = 2130903062;
    }

    public static final class string {
        public static final int agreement = 2131099651;
        public static final int app_name = 2131099648;
        public static final int disclaimer = 2131099650;
        public static final int intro_txt = 2131099649;
        public static final int sleep_result = 2131099653;
        public static final int sleeping = 2131099652;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        public static final int[] ButtonBarContainerTheme = {R.attr.buttonBarStyle, R.attr.buttonBarButtonStyle};
    }
}
