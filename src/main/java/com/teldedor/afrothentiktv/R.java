package com.teldedor.afrothentiktv;

public final class R {
    private R() {
    }

    public static final class color {
        public static int background_gradient_end = 2131034143;
        public static int background_gradient_start = 2131034144;
        public static int black = 2131034147;
        public static int bottom_nav_text_color = 2131034148;
        public static int box_stroke_selector = 2131034149;
        public static int button_tint = 2131034162;
        public static int colorPrimary = 2131034167;
        public static int color_button_3F6FC3 = 2131034168;
        public static int default_background = 2131034180;
        public static int edittext_box_stroke_color_active = 2131034223;
        public static int fastlane_background = 2131034226;
        public static int green = 2131034229;
        public static int grey = 2131034230;
        public static int grey_D1D5DB = 2131034231;
        public static int grey_text_color = 2131034232;
        public static int ic_banner_background = 2131034235;
        public static int ic_launcher_background = 2131034236;
        public static int ic_logo_for_next_background = 2131034237;
        public static int light_grey = 2131034291;
        public static int logo_color = 2131034292;
        public static int purple_500 = 2131034927;
        public static int red = 2131034928;
        public static int search_opaque = 2131034931;
        public static int selected_background = 2131034936;
        public static int teal_200 = 2131034943;
        public static int teal_700 = 2131034944;
        public static int white = 2131034947;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_icon_your_company = 2131165303;
        public static int arrow_down_grey = 2131165304;
        public static int back_btn_svg = 2131165307;
        public static int baseline_account_box_24 = 2131165308;
        public static int baseline_add_24 = 2131165309;
        public static int baseline_add_circle_outline_24 = 2131165310;
        public static int baseline_close_24 = 2131165311;
        public static int baseline_contact_page_24 = 2131165312;
        public static int baseline_event_24 = 2131165313;
        public static int baseline_face_4_24 = 2131165314;
        public static int baseline_fastfood_24 = 2131165315;
        public static int baseline_favorite_24 = 2131165316;
        public static int baseline_home_24 = 2131165317;
        public static int baseline_home_24_unselected = 2131165318;
        public static int baseline_list_24 = 2131165319;
        public static int baseline_more_horiz_24 = 2131165320;
        public static int baseline_refresh_24 = 2131165321;
        public static int baseline_shopping_cart_24 = 2131165322;
        public static int baseline_view_headline_24 = 2131165323;
        public static int bottom_sheet_top_bar = 2131165324;
        public static int button_state = 2131165333;
        public static int checked_unchecked_selector = 2131165334;
        public static int contacts = 2131165354;
        public static int default_background = 2131165355;
        public static int events = 2131165361;
        public static int hair = 2131165364;
        public static int ic_banner = 2131165366;
        public static int icon_check = 2131165378;
        public static int icon_uncheck = 2131165379;
        public static int more = 2131165451;
        public static int movie = 2131165452;
        public static int plus_larger = 2131165503;
        public static int pw_toggle_off = 2131165504;
        public static int pw_toggle_on = 2131165505;
        public static int round = 2131165506;
        public static int rounded_background = 2131165507;
        public static int rounded_background_pressed = 2131165508;
        public static int rounded_button = 2131165509;
        public static int show_password_selector = 2131165510;
        public static int staff = 2131165511;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_importContactsFragment_to_loginFragment = 2131296328;
        public static int action_importContactsFragment_to_newContactFragment = 2131296329;
        public static int action_importStaffFragment_to_loginFragment = 2131296330;
        public static int action_importStaffFragment_to_newContactFragment = 2131296331;
        public static int action_menuBottomSheet_to_genericLinkOpeningFragment = 2131296332;
        public static int action_menuFragment2_to_importContactsFragment = 2131296333;
        public static int action_menuFragment2_to_importStaffFragment = 2131296334;
        public static int action_menuFragment2_to_loginFragment = 2131296335;
        public static int action_menuFragment2_to_newContactFragment = 2131296336;
        public static int action_newContactFragment_to_loginFragment = 2131296342;
        public static int back_img_btn = 2131296367;
        public static int birthdayInputText = 2131296380;
        public static int birthdayText = 2131296381;
        public static int bottomBar = 2131296384;
        public static int bottom_navigation = 2131296385;
        public static int browserFragment = 2131296400;
        public static int buttonContainer = 2131296407;
        public static int cartFragment = 2131296415;
        public static int checkBox = 2131296424;
        public static int close = 2131296433;
        public static int closeButton = 2131296434;
        public static int contactCheckbox = 2131296441;
        public static int contactName = 2131296442;
        public static int contactPhone = 2131296443;
        public static int contactsRecyclerView = 2131296444;
        public static int crossButton = 2131296464;
        public static int date = 2131296471;
        public static int details_fragment = 2131296487;
        public static int email = 2131296523;
        public static int emailInputText = 2131296524;
        public static int emailTextView = 2131296525;
        public static int errorTextView = 2131296532;
        public static int fragmentContainerView = 2131296555;
        public static int fragmentContainerWeb = 2131296556;
        public static int genericLinkOpeningFragment = 2131296560;
        public static int homeButton = 2131296600;
        public static int horizontalRecyclerView = 2131296602;
        public static int importContacts = 2131296613;
        public static int importContactsFragment = 2131296614;
        public static int importStaffFragment = 2131296615;
        public static int itemImage = 2131296627;
        public static int itemText = 2131296628;
        public static int layoutToolbar = 2131296635;
        public static int loader = 2131296677;
        public static int loginButton = 2131296679;
        public static int loginFragment = 2131296680;
        public static int logoutButton = 2131296682;
        public static int main_browse_fragment = 2131296687;
        public static int menuBottomSheet = 2131296726;
        public static int menuFragment2 = 2131296727;
        public static int mobile_navigation_xml = 2131296731;
        public static int myAccountFragment = 2131296764;
        public static int name = 2131296765;
        public static int nameInputText = 2131296766;
        public static int nameTextView = 2131296767;
        public static int newButton = 2131296781;
        public static int newContactFragment = 2131296782;
        public static int newContacts = 2131296783;
        public static int number = 2131296792;
        public static int numberInputText = 2131296793;
        public static int parent = 2131296805;
        public static int password = 2131296809;
        public static int passwordInputText = 2131296810;
        public static int passwordTextView = 2131296811;
        public static int phoneNumberText = 2131296818;
        public static int progressBar = 2131296829;
        public static int refreshButton = 2131296835;
        public static int saveButton = 2131296848;
        public static int saveContactButton = 2131296849;
        public static int searchView = 2131296861;
        public static int selectAllCheckbox = 2131296888;
        public static int spacer = 2131296911;
        public static int splashText = 2131296913;
        public static int start = 2131296924;
        public static int toolbar = 2131296975;
        public static int toolbar_title = 2131296976;
        public static int toolbar_top = 2131296977;
        public static int webView = 2131297008;
        public static int webViewYoutube = 2131297009;
        public static int wishlistFragment = 2131297012;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_details = 2131492892;
        public static int activity_main = 2131492893;
        public static int fragment_browser = 2131492912;
        public static int fragment_cart = 2131492913;
        public static int fragment_generic_link_opening = 2131492914;
        public static int fragment_import_contacts = 2131492915;
        public static int fragment_import_staff = 2131492916;
        public static int fragment_login = 2131492917;
        public static int fragment_menu = 2131492918;
        public static int fragment_menu_bottom_sheet = 2131492919;
        public static int fragment_my_account = 2131492920;
        public static int fragment_new_contact = 2131492921;
        public static int fragment_web = 2131492922;
        public static int fragment_wishlist = 2131492923;
        public static int item_contact = 2131492924;
        public static int layout_toolbar = 2131492925;
        public static int menu_item = 2131493004;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_banner = 2131689472;
        public static int ic_banner_foreground = 2131689473;
        public static int ic_launcher = 2131689474;
        public static int ic_launcher_background = 2131689475;
        public static int ic_launcher_foreground = 2131689476;
        public static int ic_launcher_round = 2131689477;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 2131755008;

        private navigation() {
        }
    }

    public static final class raw {
        public static int anim_logo = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int browse_title = 2131951652;
        public static int buy_1 = 2131951653;
        public static int buy_2 = 2131951654;
        public static int dismiss_error = 2131951679;
        public static int email = 2131951680;
        public static int enter_your_email_hint = 2131951681;
        public static int error_fragment = 2131951683;
        public static int error_fragment_message = 2131951684;
        public static int gcm_defaultSenderId = 2131951692;
        public static int google_api_key = 2131951693;
        public static int google_app_id = 2131951694;
        public static int google_crash_reporting_api_key = 2131951695;
        public static int google_storage_bucket = 2131951696;
        public static int grid_view = 2131951697;
        public static int hello_blank_fragment = 2131951698;
        public static int lbl_enter_password = 2131951740;
        public static int login = 2131951741;
        public static int movie = 2131951779;
        public static int password = 2131951845;
        public static int personal_settings = 2131951851;
        public static int project_id = 2131951852;
        public static int related_movies = 2131951853;
        public static int remember_email_checkbox_text = 2131951854;
        public static int rent_1 = 2131951855;
        public static int rent_2 = 2131951856;
        public static int screenOrientation = 2131951857;
        public static int watch_trailer_1 = 2131951865;
        public static int watch_trailer_2 = 2131951866;

        private string() {
        }
    }

    public static final class style {
        public static int OutlinedRoundedBox = 2132017456;
        public static int ShapeAppearanceOverlay_MyApp_TextInputLayout_Rounded = 2132017547;
        public static int ThemeOverlay_App_DatePicker = 2132017811;
        public static int Theme_AfrothentikTV = 2132017697;
        public static int Widget_App_CheckBox = 2132017923;

        private style() {
        }
    }
}
