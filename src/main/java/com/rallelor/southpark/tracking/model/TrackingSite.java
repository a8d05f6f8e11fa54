/*
 * Lists the app screens that can be tracked, each tied to the string resource holding its
 * reporting page name. Callers such as InfonlineAppTracker pass getPageName to Context.getString,
 * so the value is a resource id, not text.
 */
package com.rallelor.southpark.tracking.model;

import android.support.annotation.StringRes;

import com.rallelor.southpark.R;

public enum TrackingSite {
    HOME(R.string.reporting_name_page_home),
    SEASON(R.string.reporting_name_page_seasons_x),
    SEASONS(R.string.reporting_name_page_seasons),
    EPISODE(R.string.reporting_name_page_episode_id_x),
    MENU(R.string.reporting_name_page_menu),
    EULA(R.string.reporting_name_page_eula),
    PRIVACY(R.string.reporting_name_page_privacy),
    IMPRINT(R.string.reporting_name_page_imprint),
    COPYRIGHT(R.string.reporting_name_page_copyright),
    OBA(R.string.reporting_name_page_oba),
    SETTINGS(R.string.reporting_name_page_settings),
    INFO(R.string.reporting_name_page_info),
    TV_AUTOPLAY(R.string.reporting_name_page_tv_autoplay_settings),
    LANGUAGE_SELECTION(R.string.reporting_name_page_language);

    /**
     * String resource id of the page name, fixed when the constant is created.
     */
    private final int pageName;

    private TrackingSite(@StringRes int pageName) {
        this.pageName = pageName;
    }

    public int getPageName() {
        return pageName;
    }
}
