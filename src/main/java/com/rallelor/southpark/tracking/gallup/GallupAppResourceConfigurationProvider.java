/*
 * Builds a new GallupAppConfiguration from string resources on every request. Gallup is enabled
 * only for countries found in the supported-countries resource, and the empty validator is always
 * supplied, so the builder's validator-null check never fires for this provider.
 */
package com.rallelor.southpark.tracking.gallup;

import android.content.Context;

import com.rallelor.southpark.BuildConfig;
import com.rallelor.southpark.R;
import com.rallelor.southpark.utils.validator.EmptyValidatorImpl;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class GallupAppResourceConfigurationProvider implements GallupAppConfigurationProvider {

    /**
     * Source of every string resource read below, including the supported-countries list.
     */
    @RootContext
    Context context;

    @Override
    public GallupAppConfiguration getConfiguration(String countryCode) {
        // Most values come from string resources, and the player version is the build's. Debug
        // is always off, so the builder validates only when the country is supported.
        return new GallupAppConfiguration.Builder()
            .setSiteName(context.getString(R.string.gallup_site_name))
            .setAppName(context.getString(R.string.gallup_app_name))
            .setBroadcaster(context.getString(R.string.gallup_broadcaster))
            .setProgram(context.getString(R.string.gallup_program))
            .setChannel(context.getString(R.string.gallup_channel))
            .setPlayerName(context.getString(R.string.gallup_player_name))
            .setPlayerVersion(BuildConfig.WLA_PLAYER_LIBRARY_VERSION)
            .setDebug(false)
            .setGallupEnabled(isGallupSupportedInCountry(countryCode))
            .setValidator(new EmptyValidatorImpl())
            .build();
    }

    /**
     * This is a plain substring test on the supported-countries resource, not a match against a
     * list, so any code appearing anywhere in that string counts as supported. A null code makes
     * String.contains throw NullPointerException.
     */
    private boolean isGallupSupportedInCountry(String countryCode) {
        return context.getString(R.string.gallup_supported_countries).contains(countryCode);
    }

}
