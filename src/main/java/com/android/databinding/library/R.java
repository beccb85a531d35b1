package com.android.databinding.library;

public final class R {

    private R() {}

    public static final class bool {

        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {

        private color() {}

        public static final int notification_action_color_filter = 2131034254;
        public static final int notification_icon_bg_color = 2131034255;
        public static final int ripple_material_light = 2131034267;
        public static final int secondary_text_default_material_light = 2131034269;
    }

    public static final class dimen {

        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 2131099729;
        public static final int compat_button_inset_vertical_material = 2131099730;
        public static final int compat_button_padding_horizontal_material = 2131099731;
        public static final int compat_button_padding_vertical_material = 2131099732;
        public static final int compat_control_corner_material = 2131099733;
        public static final int notification_action_icon_size = 2131099882;
        public static final int notification_action_text_size = 2131099883;
        public static final int notification_big_circle_margin = 2131099884;
        public static final int notification_content_margin_start = 2131099885;
        public static final int notification_large_icon_height = 2131099886;
        public static final int notification_large_icon_width = 2131099887;
        public static final int notification_main_column_padding_top = 2131099888;
        public static final int notification_media_narrow_margin = 2131099889;
        public static final int notification_right_icon_size = 2131099890;
        public static final int notification_right_side_padding_top = 2131099891;
        public static final int notification_small_icon_background_padding = 2131099892;
        public static final int notification_small_icon_size_as_large = 2131099893;
        public static final int notification_subtext_size = 2131099894;
        public static final int notification_top_pad = 2131099895;
        public static final int notification_top_pad_large_text = 2131099896;
    }

    public static final class drawable {

        private drawable() {}

        public static final int notification_action_background = 2131165439;
        public static final int notification_bg = 2131165440;
        public static final int notification_bg_low = 2131165441;
        public static final int notification_bg_low_normal = 2131165442;
        public static final int notification_bg_low_pressed = 2131165443;
        public static final int notification_bg_normal = 2131165444;
        public static final int notification_bg_normal_pressed = 2131165445;
        public static final int notification_icon_background = 2131165446;
        public static final int notification_template_icon_bg = 2131165447;
        public static final int notification_template_icon_low_bg = 2131165448;
        public static final int notification_tile_bg = 2131165449;
        public static final int notify_panel_notification_icon_bg = 2131165450;
    }

    public static final class id {

        private id() {}

        public static final int action_container = 2131230756;
        public static final int action_divider = 2131230758;
        public static final int action_image = 2131230759;
        public static final int action_text = 2131230765;
        public static final int actions = 2131230766;
        public static final int async = 2131230795;
        public static final int blocking = 2131230809;
        public static final int chronometer = 2131230830;
        public static final int forever = 2131230921;
        public static final int icon = 2131230953;
        public static final int icon_group = 2131230954;
        public static final int info = 2131230959;
        public static final int italic = 2131230962;
        public static final int line1 = 2131230986;
        public static final int line3 = 2131230987;
        public static final int normal = 2131231028;
        public static final int notification_background = 2131231031;
        public static final int notification_main_column = 2131231032;
        public static final int notification_main_column_container = 2131231033;
        public static final int right_icon = 2131231091;
        public static final int right_side = 2131231092;
        public static final int text = 2131231183;
        public static final int text2 = 2131231184;
        public static final int time = 2131231193;
        public static final int title = 2131231196;

        public static final int dataBinding = 2131230860;
    }

    public static final class integer {

        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131296270;
    }

    public static final class layout {

        private layout() {}

        public static final int notification_action = 2131427457;
        public static final int notification_action_tombstone = 2131427458;
        public static final int notification_template_custom_big = 2131427465;
        public static final int notification_template_icon_group = 2131427466;
        public static final int notification_template_part_chronometer = 2131427470;
        public static final int notification_template_part_time = 2131427471;
    }

    public static final class string {

        private string() {}

        public static final int status_bar_notification_info_overflow = 2131689640;
    }

    public static final class style {

        private style() {}

        public static final int TextAppearance_Compat_Notification = 2131755306;
        public static final int TextAppearance_Compat_Notification_Info = 2131755307;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755309;
        public static final int TextAppearance_Compat_Notification_Time = 2131755312;
        public static final int TextAppearance_Compat_Notification_Title = 2131755314;
        public static final int Widget_Compat_NotificationActionContainer = 2131755483;
        public static final int Widget_Compat_NotificationActionText = 2131755484;
    }

    public static final class styleable {

        private styleable() {}


        /**
         * <p>Includes the following attributes:<p>
         * @see {@link #FontFamilyFont_android_font android:font}
         * @see {@link #FontFamilyFont_android_fontStyle android:fontStyle}
         * @see {@link #FontFamilyFont_android_fontVariationSettings android:fontVariationSettings}
         * @see {@link #FontFamilyFont_android_fontWeight android:fontWeight}
         * @see {@link #FontFamilyFont_android_ttcIndex android:ttcIndex}
         * @see {@link #FontFamilyFont_font com.android.databinding.library:font}
         * @see {@link #FontFamilyFont_fontStyle com.android.databinding.library:fontStyle}
         * @see {@link #FontFamilyFont_fontVariationSettings com.android.databinding.library:fontVariationSettings}
         * @see {@link #FontFamilyFont_fontWeight com.android.databinding.library:fontWeight}
         * @see {@link #FontFamilyFont_ttcIndex com.android.databinding.library:ttcIndex}
         */
        public static final int[] FontFamilyFont = {
            16844082, 16844083, 16844095, 16844143,
            16844144, 2130903318, 2130903326, 2130903327,
            2130903328, 2130903901
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:font
         */
        public static final int FontFamilyFont_android_font = 0;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:fontStyle
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontVariationSettings}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:fontVariationSettings
         */
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:fontWeight
         */
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#ttcIndex}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name android:ttcIndex
         */
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#font}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name com.android.databinding.library:font
         */
        public static final int FontFamilyFont_font = 5;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontStyle}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name com.android.databinding.library:fontStyle
         */
        public static final int FontFamilyFont_fontStyle = 6;
        /**
         * <p>This symbol is the offset where the fontVariationSettings
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name com.android.databinding.library:fontVariationSettings
         */
        public static final int FontFamilyFont_fontVariationSettings = 7;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontWeight}
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name com.android.databinding.library:fontWeight
         */
        public static final int FontFamilyFont_fontWeight = 8;
        /**
         * <p>This symbol is the offset where the ttcIndex
         * attribute's value can be found in the {@link #FontFamilyFont} array.
         * @attr name com.android.databinding.library:ttcIndex
         */
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * <p>Includes the following attributes:<p>
         * @see {@link #FontFamily_fontProviderAuthority com.android.databinding.library:fontProviderAuthority}
         * @see {@link #FontFamily_fontProviderCerts com.android.databinding.library:fontProviderCerts}
         * @see {@link #FontFamily_fontProviderFetchStrategy com.android.databinding.library:fontProviderFetchStrategy}
         * @see {@link #FontFamily_fontProviderFetchTimeout com.android.databinding.library:fontProviderFetchTimeout}
         * @see {@link #FontFamily_fontProviderPackage com.android.databinding.library:fontProviderPackage}
         * @see {@link #FontFamily_fontProviderQuery com.android.databinding.library:fontProviderQuery}
         */
        public static final int[] FontFamily = {
            2130903320, 2130903321, 2130903322, 2130903323,
            2130903324, 2130903325
        };
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontProviderAuthority}
         * attribute's value can be found in the {@link #FontFamily} array.
         * @attr ref com.android.databinding.library:fontProviderAuthority
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontProviderCerts}
         * attribute's value can be found in the {@link #FontFamily} array.
         * @attr ref com.android.databinding.library:fontProviderCerts
         */
        public static final int FontFamily_fontProviderCerts = 1;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontProviderFetchStrategy}
         * attribute's value can be found in the {@link #FontFamily} array.
         * @attr ref com.android.databinding.library:fontProviderFetchStrategy
         */
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontProviderFetchTimeout}
         * attribute's value can be found in the {@link #FontFamily} array.
         * @attr ref com.android.databinding.library:fontProviderFetchTimeout
         */
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontProviderPackage}
         * attribute's value can be found in the {@link #FontFamily} array.
         * @attr ref com.android.databinding.library:fontProviderPackage
         */
        public static final int FontFamily_fontProviderPackage = 4;
        /**
         * <p>This symbol is the offset where the {@link com.android.databinding.library.R.attr#fontProviderQuery}
         * attribute's value can be found in the {@link #FontFamily} array.
         * @attr ref com.android.databinding.library:fontProviderQuery
         */
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class attr {

        private attr() {}


        /**
         * @attr name com.android.databinding.library:font
         */
        public static final int font = 2130903318;
        /**
         * @attr ref com.android.databinding.library:fontProviderAuthority
         */
        public static final int fontProviderAuthority = 2130903320;
        /**
         * @attr ref com.android.databinding.library:fontProviderCerts
         */
        public static final int fontProviderCerts = 2130903321;
        /**
         * @attr ref com.android.databinding.library:fontProviderFetchStrategy
         */
        public static final int fontProviderFetchStrategy = 2130903322;
        /**
         * @attr ref com.android.databinding.library:fontProviderFetchTimeout
         */
        public static final int fontProviderFetchTimeout = 2130903323;
        /**
         * @attr ref com.android.databinding.library:fontProviderPackage
         */
        public static final int fontProviderPackage = 2130903324;
        /**
         * @attr ref com.android.databinding.library:fontProviderQuery
         */
        public static final int fontProviderQuery = 2130903325;
        /**
         * @attr name com.android.databinding.library:fontStyle
         */
        public static final int fontStyle = 2130903326;
        /**
         * @attr name com.android.databinding.library:fontWeight
         */
        public static final int fontWeight = 2130903328;
    }
}
