package com.obvarex.core;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int feedback_appbar_action_button = 2131034241;
        public static final int feedback_appbar_background = 2131034242;
        public static final int feedback_appbar_close_button = 2131034243;
        public static final int feedback_appbar_title = 2131034244;
        public static final int feedback_background = 2131034245;
        public static final int feedback_input_background = 2131034246;
        public static final int feedback_input_hint = 2131034247;
        public static final int feedback_input_text = 2131034248;
        public static final int feedback_text = 2131034249;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bf_bugfender_logo = 2131165279;
        public static final int bf_ic_close = 2131165280;
        public static final int bugfender_logo = 2131165289;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appbar_rl = 2131230821;
        public static final int bugfender_tv = 2131230848;
        public static final int close_iv = 2131230875;
        public static final int feedback_message_et = 2131230956;
        public static final int feedback_title_et = 2131230957;
        public static final int message_tv = 2131231032;
        public static final int positive_action_tv = 2131231111;
        public static final int root_vg = 2131231147;
        public static final int title_tv = 2131231266;

        private id() {
        }
    }

    public static final class layout {
        public static final int bf_feedback_screen = 2131427375;

        private layout() {
        }
    }

    public static final class string {
        public static final int powered_by_bugfender = 2131755363;

        private string() {
        }
    }
}
