/*
 * Maps each tracked screen to a string resource id that OmnitureGATracker.trackSite resolves
 * through its context and prefixes with the stored country code before sending.
 */
package com.rallelor.southpark.tracking.utils;

import com.rallelor.southpark.R;

/**
 * Predefined site names used for reporting purpose
 */
public enum TrackerSites {
    HOME(R.string.reporting_name_page_home),
    /**
     * trackSite(TrackerSites, int) runs the resolved text through String.format with its int, so a
     * page name that embeds a number, as a season or episode id would, is sent through that
     * overload.
     */
    SEASON(R.string.reporting_name_page_seasons_x),
    SEASONS(R.string.reporting_name_page_seasons),
    EPISODE(R.string.reporting_name_page_episode_id_x),
    MENU(R.string.reporting_name_page_menu),
    EULA(R.string.reporting_name_page_eula),
    PRIVACY(R.string.reporting_name_page_privacy),
    IMPRINT(R.string.reporting_name_page_imprint),
    COPYRIGHT(R.string.reporting_name_page_copyright),
    SETTINGS(R.string.reporting_name_page_settings),
    INFO(R.string.reporting_name_page_info),
    TV_AUTOPLAY(R.string.reporting_name_page_tv_autoplay_settings),
    LANGUAGE_SELECTION(R.string.reporting_name_page_language);

    private final int pageName;

    TrackerSites(int name) {
        pageName = name;
    }

    public int getPageName() {
        return pageName;
    }
}
