/*
 * Presenter for the seasons screen. It loads the flat episode list through the API client, groups
 * it into seasons and delivers them to the attached view. It keeps the selected season number
 * across view changes and saved state. It reloads whenever preferences change. onCreate must
 * register the load before any start call, and the view must still be attached when onDropView
 * reads its page.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;
import android.os.Bundle;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.event.PreferencesUpdatedEvent;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.SeasonsHelper;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserver;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.ralleria.wla.tracking.exception.WLATrackingException;
import com.ralleria.wla.utils.WLAUtilsConnection;

import java.util.List;

import nucleus.presenter.RxPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeasonsViewPresenter extends RxPresenter<SeasonsView> {

    public final int INVALID_NUMBER = -1;

    private static final int RESTARTABLE_ID = 1;
    private static final String KEY_SEASON_NUMBER = "keySeasonNumber";

    private Context context;
    private ApiClient apiClient;
    private TrackingAppObserver trackingAppObserver;

    /**
     * Season number kept across view changes; written in onDropView and saved in onSave.
     */
    private int selectedSeason;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Restores the number that onSave stored under the same key.
        if (savedState != null) selectedSeason = savedState.getInt(KEY_SEASON_NUMBER);
        EventBus.getDefault().register(this);
        context = getContext();
        apiClient = ApiClient_.getInstance_(context);
        trackingAppObserver = TrackingAppObserverDefault_.getInstance_(getContext());

        // Registers the restartable load; it must exist before the start below or the one in
        // onPreferencesUpdate.
        loadEpisodes();

        // Starts the load only on a fresh creation; after a restore it is not started here.
        if (savedState == null) start(RESTARTABLE_ID);

    }

    @Override
    protected void onTakeView(SeasonsView seasonsView) {
        super.onTakeView(seasonsView);

        selectedSeason = getSelectedSeason();

        // Only shows an offline message; the load itself still runs.
        if (!WLAUtilsConnection.isConnected(context)) {
            seasonsView.showError(R.string.error_internet_offline);
        }
    }

    public int getSelectedSeason() {
        return selectedSeason;
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        state.putInt(KEY_SEASON_NUMBER, selectedSeason);
    }

    @Override
    protected void onDropView() {
        SeasonsView seasonsView = getView();
        // Reads the view before the base class drops it. For example, 20 seasons with current page
        // 3 give a selected season of 17.
        selectedSeason = seasonsView.getNumberOfAllSeasons() - seasonsView.getCurrentPage();
        super.onDropView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reports a season page view to tracking under the season site, and passes on any tracking
     * exception to the caller.
     */
    public void trackSeasonPage(int selectedSeason) throws WLATrackingException {
        trackingAppObserver.onSiteLoaded(TrackingSite.SEASON, selectedSeason);
    }

    @Subscribe
    public void onPreferencesUpdate(PreferencesUpdatedEvent event) {
        // Runs the load again so the view gets fresh data after settings change.
        start(RESTARTABLE_ID);
    }

    private void loadEpisodes() {
        // Latest-cache delivery hands the most recent result or error to whichever view is
        // attached.
        restartableLatestCache(RESTARTABLE_ID,
                apiClient::getEpisodes,
                this::showSeasons,
                this::onErrorLoadEpisodes);
    }

    final void showSeasons(SeasonsView view, List<Episode> episodesList) {
        // Groups the flat episode list into seasons; an error in the grouping goes to the
        // one-argument error handler below.
        SeasonsHelper.buildSeasons(episodesList).subscribe(view::onSuccessLoadEpisodes,
                this::onErrorLoadEpisodes);
    }

    final void onErrorLoadEpisodes(SeasonsView view, Throwable throwable) {
        view.onErrorLoadEpisodes(throwable);
    }

    /**
     * Skips delivery when no view is attached at the moment of the error.
     */
    final void onErrorLoadEpisodes(Throwable throwable) {
        if (getView() != null) onErrorLoadEpisodes(getView(), throwable);
    }

    public Context getContext() {
        // Uses the application context, which lives as long as the app, rather than any screen's
        // context.
        return SouthparkApplication_.getInstance().getApplicationContext();
    }

}
