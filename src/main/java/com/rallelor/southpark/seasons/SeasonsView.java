/*
 * Contract for the seasons screen: loaded seasons, errors, its context and pager position for the
 * presenter.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;

import com.rallelor.southpark.model.Season;

import java.util.List;

public interface SeasonsView {

    Context getAppContext();

    void showError(int messageId);

    void onSuccessLoadEpisodes(List<Season> seasons);

    void onErrorLoadEpisodes(Throwable throwable);

    int getCurrentPage();

    int getNumberOfAllSeasons();

}
