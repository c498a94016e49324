/*
 * Stores the reader's preferences in SettingsStore, with each setting kept under one fixed key and
 * paired getter and setter methods. When nothing is stored, a getter returns its default. A few
 * defaults are derived: small-screen mode from the screen size, the vertical mode from an older
 * portrait flag (saved back on first read), and the download and update flags from
 * getBooleanOrTrue on the same key. Two setters do more than store a value: setFilterEpisode also
 * clears the first-episode alert, and setDownloadConfig also updates AppConfig.isDownloadEnabled.
 */
package com.ng.mangazone.config;

import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.save.SettingsStore;

public class ReadConfig {
    public static boolean isSmallScreenMode() {
        // The default is true when either side is at most 480 px. For example, 480x800 gives true
        // and 720x1280 gives false. A stored value overrides this.
        return SettingsStore.getBoolean("read_mode_screen_config", (MyApplication
                .getScreenHeight() <= 480 || MyApplication.getScreenWidth() <= 480));
    }

    public static void setSmallScreenMode(boolean modeFlag) {
        SettingsStore.setBoolean("read_mode_screen_config", modeFlag);
    }

    public static int getReadMode() {
        return SettingsStore.getInt("read_mode_config", 1);
    }

    public static void setReadMode(int mode) {
        SettingsStore.setInt("read_mode_config", mode);
    }

    public static int getVerticalReadMode() {
        // A value of 0 means nothing is stored yet. The first call turns the portrait flag into 1
        // (portrait) or 2 (otherwise) and saves it, so later calls skip this branch.
        int mode = SettingsStore.getInt("vertical_read_mode_config", 0);
        // Not stored yet: derive it from the portrait flag and store it
        if (mode == 0) {
            if (SettingsStore.getBoolean("read_is_portrait_config")) {
                mode = 1;
                setVerticalReadMode(mode);
            } else {
                mode = 2;
                setVerticalReadMode(mode);
            }
        }
        return mode;
    }

    /**
     * Storing 0 makes the next getVerticalReadMode derive the mode again from the portrait flag.
     */
    public static void setVerticalReadMode(int mode) {
        SettingsStore.setInt("vertical_read_mode_config", mode);
    }

    public static boolean isShowScrawl() {
        return SettingsStore.getBoolean("read_is_show_scrawl_config", false);
    }

    public static void setLightVolume(int volume) {
        SettingsStore.setInt("read_light_volume_config", volume);
    }

    public static int getLightVolume() {
        // Defaults to 40 when nothing is stored.
        return SettingsStore.getInt("read_light_volume_config", 40);
    }

    public static boolean isShowNightMode() {
        return SettingsStore.getBoolean("read_is_show_night_mode_config", false);
    }

    public static void setShowNightMode(boolean flag) {
        SettingsStore.setBoolean("read_is_show_night_mode_config", flag);
    }

    public static boolean isShowStartBar() {
        return SettingsStore.getBoolean("read_is_show_start_bar_config", false);
    }

    public static void setShowStartBar(boolean flag) {
        SettingsStore.setBoolean("read_is_show_start_bar_config", flag);
    }

    public static boolean isShowSection() {
        return SettingsStore.getBoolean("read_is_show_section_config", true);
    }

    public static void setShowSection(boolean flag) {
        SettingsStore.setBoolean("read_is_show_section_config", flag);
    }

    public static boolean isSteepMode() {
        return SettingsStore.getBoolean("read_is_steep_mode_config", false);
    }

    public static void setSteepMode(boolean flag) {
        SettingsStore.setBoolean("read_is_steep_mode_config", flag);
    }

    public static boolean isChapterAlert() {
        return SettingsStore.getBoolean("read_is_chpater_alert_config", false);
    }

    public static void setChapterAlert(boolean flag) {
        SettingsStore.setBoolean("read_is_chpater_alert_config", flag);
    }

    public static boolean isVolumePage() {
        return SettingsStore.getBoolean("read_is_volume_page_config", true);
    }

    public static void setVolumePage(boolean flag) {
        SettingsStore.setBoolean("read_is_volume_page_config", flag);
    }

    public static boolean isFirstEpisodeAlert() {
        return SettingsStore.getBoolean("read_is_first_episode_alert_config", true);
    }

    /**
     * Storing false makes isFirstEpisodeAlert return false from then on, and nothing in this class
     * sets it back to true.
     */
    public static void clearFirstEpisodeAlert() {
        SettingsStore.setBoolean("read_is_first_episode_alert_config", false);
    }

    public static boolean isFilterEpisode() {
        return SettingsStore.getBoolean("read_is_filter_episode_config", false);
    }

    public static void setFilterEpisode(boolean flag) {
        // The alert is cleared before the filter is stored, whichever value the flag has.
        clearFirstEpisodeAlert();
        SettingsStore.setBoolean("read_is_filter_episode_config", flag);
    }

    public static boolean isClipWhite() {
        return SettingsStore.getBoolean("read_clip_white_config", false);
    }

    /**
     * Defaults to 1 when nothing is stored.
     */
    public static int getAutoTime() {
        return SettingsStore.getInt("read_auto_time_config", 1);
    }

    public static void setAutoTime(int autoTime) {
        SettingsStore.setInt("read_auto_time_config", autoTime);
    }

    public static void setDownloadConfig(boolean value) {
        // The in-memory flag is updated first, so readers of AppConfig.isDownloadEnabled see the
        // change right away. The stored value is what survives a restart.
        AppConfig.isDownloadEnabled = value;
        SettingsStore.setBoolean("download_config", value);
    }

    public static boolean isDownloadConfig() {
        // When the key is unset, the default comes from getBooleanOrTrue on the same key.
        return SettingsStore.getBoolean("download_config", SettingsStore
                .getBooleanOrTrue("download_config"));
    }

    public static void setUpdateAlert(boolean value) {
        SettingsStore.setBoolean("update_alert_config", value);
    }

    public static boolean isUpdateAlert() {
        return SettingsStore.getBoolean("update_alert_config", SettingsStore
                .getBooleanOrTrue("update_alert_config"));
    }

    /**
     * Each reading direction has its own first-use tip flag, true until the matching setter stores
     * false.
     */
    public static boolean isTipFirstVertical() {
        return SettingsStore.getBoolean("tip_first_vertical_config", true);
    }

    public static boolean isTipFirstHorizontal() {
        return SettingsStore.getBoolean("tip_first_horizontal_config", true);
    }

    public static boolean isTipFirstLeftRight() {
        return SettingsStore.getBoolean("tip_first_left_right_config", true);
    }

    public static boolean isTipFirstRightLeft() {
        return SettingsStore.getBoolean("tip_first_right_left_config", true);
    }

    public static void setTipFirstVertical(boolean flag) {
        SettingsStore.setBoolean("tip_first_vertical_config", flag);
    }

    public static void setTipFirstHorizontal(boolean flag) {
        SettingsStore.setBoolean("tip_first_horizontal_config", flag);
    }

    public static void setTipFirstLeftRight(boolean flag) {
        SettingsStore.setBoolean("tip_first_left_right_config", flag);
    }

    public static void setTipFirstRightLeft(boolean flag) {
        SettingsStore.setBoolean("tip_first_right_left_config", flag);
    }
}
