/*
 * Links each info page to a URL fragment, the string resource holding its preference key, and the
 * string resource for its page title. getTypeByPreferenceKey maps a clicked preference's key back
 * to its page by resolving each key resource and comparing the text.
 */
package com.rallelor.southpark.settings.model;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.rallelor.southpark.R;
import com.rallelor.southpark.utils.WTL;

public enum InfoPageType {
    EULA("wla_tcs_", R.string.info_preferences_item_tos, R.string.nav_tos),
    PRIVACY("wla_privacy_", R.string.info_preferences_item_privacy, R.string.nav_privacy),
    COPYRIGHT("wla_copyright_", R.string.info_preferences_item_copyright, R.string.nav_copyright),
    IMPRINT("wla_imprint_", R.string.info_preferences_item_imprint, R.string.nav_imprint),
    OBA("wla_oba_", R.string.info_preferences_item_oba, R.string.nav_oba);

    private final String urlPart;
    private final int preferencesKeyResId;
    private final int infoPageTitleResId;

    InfoPageType(String urlPart, @StringRes int preferencesKeyResId, @StringRes int infoPageTitleResId) {
        this.urlPart = urlPart;
        this.preferencesKeyResId = preferencesKeyResId;
        this.infoPageTitleResId = infoPageTitleResId;
    }

    public String getUrlPart() {
        return urlPart;
    }

    public int getPreferencesKeyResId() {
        return preferencesKeyResId;
    }

    public int getInfoPageTitleResId() {
        return infoPageTitleResId;
    }

    /**
     * Tests the five types in declaration order and returns the first whose resolved key string
     * equals preferenceKey; for example, a key equal to the text of info_preferences_item_oba
     * yields OBA. A null or unknown key matches nothing, logs a warning and returns null, so
     * callers must handle null.
     */
    public static InfoPageType getTypeByPreferenceKey(Resources resources, String preferenceKey) {
        InfoPageType infoPageType = null;

        if (resources.getString(EULA.getPreferencesKeyResId()).equals(preferenceKey)) {
            infoPageType = EULA;
        } else if (resources.getString(PRIVACY.getPreferencesKeyResId()).equals(preferenceKey)) {
            infoPageType = PRIVACY;
        } else if (resources.getString(COPYRIGHT.getPreferencesKeyResId()).equals(preferenceKey)) {
            infoPageType = COPYRIGHT;
        } else if (resources.getString(IMPRINT.getPreferencesKeyResId()).equals(preferenceKey)) {
            infoPageType = IMPRINT;
        } else if (resources.getString(OBA.getPreferencesKeyResId()).equals(preferenceKey)) {
            infoPageType = OBA;
        } else {
            WTL.w("Incorrect preference key");
        }

        return infoPageType;
    }
}
