/*
 * Declares one persisted int preference, the episode id, which defaults to -1.
 */
package com.rallelor.southpark.episode;

import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface EpisodePrefs {

    @DefaultInt(-1)
    int episodeId();
}
