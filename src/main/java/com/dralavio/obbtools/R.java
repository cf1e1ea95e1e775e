package com.dralavio.obbtools;

public final class R {

    public static final class color {
        public static final int tmcardview_light_background = 2131099832;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131230917;
        public static final int notify_panel_notification_icon_bg = 2131230950;
        public static final int obbloading01 = 2131230951;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appIcon = 2131296322;
        public static final int approveCellular = 2131296323;
        public static final int description = 2131296396;
        public static final int downloaderDashboard = 2131296402;
        public static final int notificationLayout = 2131296474;
        public static final int progressAsFraction = 2131296489;
        public static final int progressAsPercentage = 2131296490;
        public static final int progressAverageSpeed = 2131296491;
        public static final int progressBar = 2131296492;
        public static final int progressTimeRemaining = 2131296493;
        public static final int progress_bar = 2131296494;
        public static final int progress_bar_frame = 2131296495;
        public static final int progress_text = 2131296498;
        public static final int statusText = 2131296536;
        public static final int textPausedParagraph1 = 2131296552;
        public static final int textPausedParagraph2 = 2131296553;
        public static final int time_remaining = 2131296558;
        public static final int title = 2131296559;

        private id() {
        }
    }

    public static final class layout {
        public static final int main = 2131492929;
        public static final int status_bar_ongoing_event_progress_bar = 2131492960;

        private layout() {
        }
    }

    public static final class style {
        public static final int ButtonBackground = 2131689636;
        public static final int NotificationText = 2131689672;
        public static final int NotificationTextSecondary = 2131689673;
        public static final int NotificationTextShadow = 2131689674;
        public static final int NotificationTitle = 2131689675;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623967;
        public static final int kilobytes_per_second = 2131624055;
        public static final int notification_download_complete = 2131624072;
        public static final int notification_download_failed = 2131624073;
        public static final int state_completed = 2131624108;
        public static final int state_connecting = 2131624109;
        public static final int state_downloading = 2131624110;
        public static final int state_failed = 2131624111;
        public static final int state_failed_cancelled = 2131624112;
        public static final int state_failed_fetching_url = 2131624113;
        public static final int state_failed_sdcard_full = 2131624114;
        public static final int state_failed_unlicensed = 2131624115;
        public static final int state_fetching_url = 2131624116;
        public static final int state_idle = 2131624117;
        public static final int state_paused_by_request = 2131624118;
        public static final int state_paused_network_setup_failure = 2131624119;
        public static final int state_paused_network_unavailable = 2131624120;
        public static final int state_paused_roaming = 2131624121;
        public static final int state_paused_sdcard_unavailable = 2131624122;
        public static final int state_paused_wifi_disabled = 2131624123;
        public static final int state_paused_wifi_unavailable = 2131624124;
        public static final int state_unknown = 2131624125;
        public static final int time_remaining = 2131624128;
        public static final int time_remaining_notification = 2131624129;

        private string() {
        }
    }

    private R() {
    }
}
