package com.cyroro.migrate;

public final class R {
    public static final class style {
        public static final int MyDialogStyle = 2131886387;
        public static final int dialog = 2131887131;
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] RoundRelativeLayout = new int[]{2130968684, 2130969452, 2130969454};
        public static final int RoundRelativeLayout_borderColor = 0;
        public static final int RoundRelativeLayout_rBorderWidth = 1;
        public static final int RoundRelativeLayout_radius = 2;

        public static final int[] VerifyCodeViewStyle = new int[]{2130968682, 2130968692, 2130968693, 2130968694, 2130968873, 2130968874, 2130968875, 2130969750, 2130969751};
        public static final int VerifyCodeViewStyle_blank_percent = 0;
        public static final int VerifyCodeViewStyle_bottom_line_focus_color = 1;
        public static final int VerifyCodeViewStyle_bottom_line_height = 2;
        public static final int VerifyCodeViewStyle_bottom_line_normal_color = 3;
        public static final int VerifyCodeViewStyle_cursor_line_color = 4;
        public static final int VerifyCodeViewStyle_cursor_line_vertical_margin = 5;
        public static final int VerifyCodeViewStyle_cursor_line_width = 6;
        public static final int VerifyCodeViewStyle_text_color = 7;
        public static final int VerifyCodeViewStyle_text_size = 8;

        public static final int[] MaxHeightScrollView = new int[]{2130969302};
        public static final int MaxHeightScrollView_maxHeight = 0;

        public static final int[] CircleProgressBar = new int[]{2130968659, 2130968928, 2130969221, 2130969222, 2130969430, 2130969432, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969443, 2130969576};
        public static final int CircleProgressBar_background_color = 0;
        public static final int CircleProgressBar_draw_progress_text = 1;
        public static final int CircleProgressBar_line_count = 2;
        public static final int CircleProgressBar_line_width = 3;
        public static final int CircleProgressBar_progress_background_color = 4;
        public static final int CircleProgressBar_progress_end_color = 5;
        public static final int CircleProgressBar_progress_shader = 6;
        public static final int CircleProgressBar_progress_start_color = 7;
        public static final int CircleProgressBar_progress_stroke_cap = 8;
        public static final int CircleProgressBar_progress_stroke_width = 9;
        public static final int CircleProgressBar_progress_text_color = 10;
        public static final int CircleProgressBar_progress_text_format_pattern = 11;
        public static final int CircleProgressBar_progress_text_size = 12;
        public static final int CircleProgressBar_style = 13;

        public static final int[] ProgressBar = new int[]{2130969394, 2130969395, 2130969396, 2130969397};
        public static final int ProgressBar_pb_bg_color = 0;
        public static final int ProgressBar_pb_max = 1;
        public static final int ProgressBar_pb_progress = 2;
        public static final int ProgressBar_pb_progress_color = 3;

        public static final int[] RoundTextView = new int[]{2130969596, 2130969597, 2130969598, 2130969599};
        public static final int RoundTextView_tCornerRadius = 0;
        public static final int RoundTextView_tSolidColor = 1;
        public static final int RoundTextView_tStrokeColor = 2;
        public static final int RoundTextView_tStrokeWidth = 3;

        public static final int[] ShadowLinearLayout = new int[]{2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543};
        public static final int ShadowLinearLayout_sll_blur = 0;
        public static final int ShadowLinearLayout_sll_corner_radius = 1;
        public static final int ShadowLinearLayout_sll_offset_x = 2;
        public static final int ShadowLinearLayout_sll_offset_y = 3;
        public static final int ShadowLinearLayout_sll_shadow_color = 4;
        public static final int ShadowLinearLayout_sll_solid_color = 5;

        public static final int[] GradientView = new int[]{2130969056, 2130969057, 2130969058};
        public static final int GradientView_gv_end_color = 0;
        public static final int GradientView_gv_orientation = 1;
        public static final int GradientView_gv_start_color = 2;

        public static final int[] DonutProgress = new int[]{2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923};
        public static final int DonutProgress_donut_background_color = 0;
        public static final int DonutProgress_donut_finished_color = 1;
        public static final int DonutProgress_donut_finished_stroke_width = 2;
        public static final int DonutProgress_donut_max = 3;
        public static final int DonutProgress_donut_prefix_text = 4;
        public static final int DonutProgress_donut_progress = 5;
        public static final int DonutProgress_donut_suffix_text = 6;
        public static final int DonutProgress_donut_text = 7;
        public static final int DonutProgress_donut_text_color = 8;
        public static final int DonutProgress_donut_text_size = 9;
        public static final int DonutProgress_donut_unfinished_color = 10;
        public static final int DonutProgress_donut_unfinished_stroke_width = 11;

        public static final int[] WaveView = new int[]{2130969402, 2130969847, 2130969848, 2130969849, 2130969850, 2130969851};
        public static final int WaveView_period = 0;
        public static final int WaveView_wBasicLength = 1;
        public static final int WaveView_wLineColor = 2;
        public static final int WaveView_wLineCount = 3;
        public static final int WaveView_wLineWidth = 4;
        public static final int WaveView_wSequence = 5;

        public static final int[] SimpleAudioView = new int[]{2130969496, 2130969497, 2130969498};
        public static final int SimpleAudioView_savAnimResId = 0;
        public static final int SimpleAudioView_savClickStop = 1;
        public static final int SimpleAudioView_savOriginResId = 2;

        public static final int[] JazzyViewPager = new int[]{2130968998, 2130969135, 2130969371, 2130969372};
        public static final int JazzyViewPager_fadeEnabled = 0;
        public static final int JazzyViewPager_jazzyStyle = 1;
        public static final int JazzyViewPager_outlineColor = 2;
        public static final int JazzyViewPager_outlineEnabled = 3;

        public static final int[] FlipView = new int[]{2130968626, 2130969369};
        public static final int FlipView_animationBitmapFormat = 0;
        public static final int FlipView_orientation = 1;

        public static final int[] RopeCircleImageView = new int[]{2130969459, 2130969460, 2130969461, 2130969462, 2130969463};
        public static final int RopeCircleImageView_rciImgRes = 0;
        public static final int RopeCircleImageView_rciInnerRopeColor = 1;
        public static final int RopeCircleImageView_rciInnerRopeWidth = 2;
        public static final int RopeCircleImageView_rciOuterRopeColor = 3;
        public static final int RopeCircleImageView_rciOuterRopeWidth = 4;

        public static final int[] ShadowRelativeLayout = new int[]{2130968683, 2130968864, 2130969361, 2130969362, 2130969516, 2130969549};
        public static final int ShadowRelativeLayout_blur = 0;
        public static final int ShadowRelativeLayout_corner_radius = 1;
        public static final int ShadowRelativeLayout_offset_x = 2;
        public static final int ShadowRelativeLayout_offset_y = 3;
        public static final int ShadowRelativeLayout_shadow_color = 4;
        public static final int ShadowRelativeLayout_solid_color = 5;

        public static final int[] ShapeTriangleView = new int[]{2130969575};
        public static final int ShapeTriangleView_stv_solid_color = 0;

        public static final int[] TEVerifyCodeView = new int[]{2130969631, 2130969635, 2130969636, 2130969637, 2130969639, 2130969640, 2130969641, 2130969692, 2130969693};
        public static final int TEVerifyCodeView_te_blank_percent = 0;
        public static final int TEVerifyCodeView_te_bottom_line_focus_color = 1;
        public static final int TEVerifyCodeView_te_bottom_line_height = 2;
        public static final int TEVerifyCodeView_te_bottom_line_normal_color = 3;
        public static final int TEVerifyCodeView_te_cursor_line_color = 4;
        public static final int TEVerifyCodeView_te_cursor_line_vertical_margin = 5;
        public static final int TEVerifyCodeView_te_cursor_line_width = 6;
        public static final int TEVerifyCodeView_te_text_color = 7;
        public static final int TEVerifyCodeView_te_text_size = 8;

        public static final int[] TERangeSlider = new int[]{2130969644, 2130969645, 2130969646, 2130969647, 2130969650, 2130969674, 2130969675, 2130969694, 2130969695};
        public static final int TERangeSlider_te_leftThumbDrawable = 0;
        public static final int TERangeSlider_te_leftThumbIndex = 1;
        public static final int TERangeSlider_te_lineColor = 2;
        public static final int TERangeSlider_te_lineHeight = 3;
        public static final int TERangeSlider_te_maskColor = 4;
        public static final int TERangeSlider_te_rightThumbDrawable = 5;
        public static final int TERangeSlider_te_rightThumbIndex = 6;
        public static final int TERangeSlider_te_thumbWidth = 7;
        public static final int TERangeSlider_te_tickCount = 8;

        public static final int[] TENumberProgressBar = new int[]{2130969656, 2130969658, 2130969659, 2130969660, 2130969666, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672};
        public static final int TENumberProgressBar_te_progress_current = 0;
        public static final int TENumberProgressBar_te_progress_max = 1;
        public static final int TENumberProgressBar_te_progress_reached_bar_height = 2;
        public static final int TENumberProgressBar_te_progress_reached_color = 3;
        public static final int TENumberProgressBar_te_progress_text_color = 4;
        public static final int TENumberProgressBar_te_progress_text_offset = 5;
        public static final int TENumberProgressBar_te_progress_text_size = 6;
        public static final int TENumberProgressBar_te_progress_text_visibility = 7;
        public static final int TENumberProgressBar_te_progress_unreached_bar_height = 8;
        public static final int TENumberProgressBar_te_progress_unreached_color = 9;

        public static final int[] RangeSlider = new int[]{2130969213, 2130969214, 2130969218, 2130969219, 2130969260, 2130969317, 2130969474, 2130969475, 2130969763, 2130969767, 2130969840};
        public static final int RangeSlider_leftThumbDrawable = 0;
        public static final int RangeSlider_leftThumbIndex = 1;
        public static final int RangeSlider_lineColor = 2;
        public static final int RangeSlider_lineHeight = 3;
        public static final int RangeSlider_maskColor = 4;
        public static final int RangeSlider_minSeparation = 5;
        public static final int RangeSlider_rightThumbDrawable = 6;
        public static final int RangeSlider_rightThumbIndex = 7;
        public static final int RangeSlider_thumbWidth = 8;
        public static final int RangeSlider_tickCount = 9;
        public static final int RangeSlider_values = 10;

        public static final int[] TECircleProgressBar = new int[]{2130969630, 2130969642, 2130969648, 2130969649, 2130969655, 2130969657, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665, 2130969667};
        public static final int TECircleProgressBar_te_background_color = 0;
        public static final int TECircleProgressBar_te_draw_progress_text = 1;
        public static final int TECircleProgressBar_te_line_count = 2;
        public static final int TECircleProgressBar_te_line_width = 3;
        public static final int TECircleProgressBar_te_progress_background_color = 4;
        public static final int TECircleProgressBar_te_progress_end_color = 5;
        public static final int TECircleProgressBar_te_progress_shader = 6;
        public static final int TECircleProgressBar_te_progress_start_color = 7;
        public static final int TECircleProgressBar_te_progress_stroke_cap = 8;
        public static final int TECircleProgressBar_te_progress_stroke_width = 9;
        public static final int TECircleProgressBar_te_progress_style = 10;
        public static final int TECircleProgressBar_te_progress_text_format_pattern = 11;

        public static final int[] TEShadowRelativeLayout = new int[]{2130969632, 2130969638, 2130969651, 2130969652, 2130969679, 2130969686};
        public static final int TEShadowRelativeLayout_te_blur = 0;
        public static final int TEShadowRelativeLayout_te_corner_radius = 1;
        public static final int TEShadowRelativeLayout_te_offset_x = 2;
        public static final int TEShadowRelativeLayout_te_offset_y = 3;
        public static final int TEShadowRelativeLayout_te_shadow_color = 4;
        public static final int TEShadowRelativeLayout_te_solid_color = 5;

        public static final int[] TERoundTextView = new int[]{2130969688, 2130969689, 2130969690, 2130969691};
        public static final int TERoundTextView_te_tCornerRadius = 0;
        public static final int TERoundTextView_te_tSolidColor = 1;
        public static final int TERoundTextView_te_tStrokeColor = 2;
        public static final int TERoundTextView_te_tStrokeWidth = 3;

        public static final int[] TESimpleAudioView = new int[]{2130969676, 2130969677, 2130969678};
        public static final int TESimpleAudioView_te_savAnimResId = 0;
        public static final int TESimpleAudioView_te_savClickStop = 1;
        public static final int TESimpleAudioView_te_savOriginResId = 2;

        public static final int[] TERoundRelativeLayout = new int[]{2130969633, 2130969634, 2130969673};
        public static final int TERoundRelativeLayout_te_borderColor = 0;
        public static final int TERoundRelativeLayout_te_borderWidth = 1;
        public static final int TERoundRelativeLayout_te_radius = 2;

        public static final int[] TEShadowLinearLayout = new int[]{2130969680, 2130969681, 2130969682, 2130969683, 2130969684, 2130969685};
        public static final int TEShadowLinearLayout_te_sll_blur = 0;
        public static final int TEShadowLinearLayout_te_sll_corner_radius = 1;
        public static final int TEShadowLinearLayout_te_sll_offset_x = 2;
        public static final int TEShadowLinearLayout_te_sll_offset_y = 3;
        public static final int TEShadowLinearLayout_te_sll_shadow_color = 4;
        public static final int TEShadowLinearLayout_te_sll_solid_color = 5;

        public static final int[] TEJazzyViewPager = new int[]{2130969643, 2130969653, 2130969654, 2130969687};
        public static final int TEJazzyViewPager_te_fadeEnabled = 0;
        public static final int TEJazzyViewPager_te_outlineColor = 1;
        public static final int TEJazzyViewPager_te_outlineEnabled = 2;
        public static final int TEJazzyViewPager_te_style = 3;

        public static final int[] OverlayImageView = new int[]{2130969098, 2130969099, 2130969370};
        public static final int OverlayImageView_innerImageId = 0;
        public static final int OverlayImageView_innerPercent = 1;
        public static final int OverlayImageView_outerImageId = 2;

        public static final int[] NumberProgressBar = new int[]{2130969431, 2130969433, 2130969434, 2130969435, 2130969442, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448};
        public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_offset = 4;
        public static final int NumberProgressBar_progress_text_visibility = 5;
        public static final int NumberProgressBar_progress_textcolor = 6;
        public static final int NumberProgressBar_progress_textsize = 7;
        public static final int NumberProgressBar_progress_unreached_bar_height = 8;
        public static final int NumberProgressBar_progress_unreached_color = 9;

        public static final int[] RulerView = new int[]{2130968681, 2130969007, 2130969102, 2130969143, 2130969144, 2130969305, 2130969311, 2130969312, 2130969316, 2130969469, 2130969470, 2130969493, 2130969494, 2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969529, 2130969544, 2130969545, 2130969834, 2130969835, 2130969836};
        public static final int RulerView_bgColor = 0;
        public static final int RulerView_firstScale = 1;
        public static final int RulerView_isBgRoundRect = 2;
        public static final int RulerView_largeScaleColor = 3;
        public static final int RulerView_largeScaleStroke = 4;
        public static final int RulerView_maxScale = 5;
        public static final int RulerView_midScaleColor = 6;
        public static final int RulerView_midScaleStroke = 7;
        public static final int RulerView_minScale = 8;
        public static final int RulerView_resultNumColor = 9;
        public static final int RulerView_resultNumTextSize = 10;
        public static final int RulerView_rulerHeight = 11;
        public static final int RulerView_rulerToResultgap = 12;
        public static final int RulerView_scaleCount = 13;
        public static final int RulerView_scaleGap = 14;
        public static final int RulerView_scaleLimit = 15;
        public static final int RulerView_scaleNumColor = 16;
        public static final int RulerView_scaleNumTextSize = 17;
        public static final int RulerView_showScaleResult = 18;
        public static final int RulerView_smallScaleColor = 19;
        public static final int RulerView_smallScaleStroke = 20;
        public static final int RulerView_unit = 21;
        public static final int RulerView_unitColor = 22;
        public static final int RulerView_unitTextSize = 23;

        private styleable() {
        }
    }
}
