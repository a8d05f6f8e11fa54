/*
 * Hosts the episode video screen. After the views are injected it builds the player inside
 * playerContainer, hands it to the overlay component, and forwards lifecycle, orientation, focus
 * and touch events to that overlay. The presenter drives the screen through the EpisodeView
 * callbacks, pushing episode details, episode lists, ad timing and errors, which the fragment
 * routes to the overlay, the ad overlay and the share component. When the overlay changes mode,
 * the fragment reports the current video and screen sizes back to the presenter. The instance is
 * retained, and data is requested only on a fresh creation.
 */
package com.rallelor.southpark.episode.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication;
import com.rallelor.southpark.episode.EpisodeActivity;
import com.rallelor.southpark.episode.EpisodeFragmentPresenter;
import com.rallelor.southpark.episode.ui.listener.OnOverlayComponentModeChangedListener;
import com.rallelor.southpark.episode.ui.view.FreeWheelOverlay;
import com.rallelor.southpark.episode.ui.view.OverlayComponent;
import com.rallelor.southpark.episode.ui.view.OverlayComponent_;
import com.rallelor.southpark.episode.ui.view.OverlayMode;
import com.rallelor.southpark.episode.ui.view.ShareComponent;
import com.rallelor.southpark.episode.ui.view.config.AndroidUIConfigProvider;
import com.rallelor.southpark.episode.ui.view.config.UIConfigProvider;
import com.rallelor.southpark.external.AdExternalFactory;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.system.ChromeAppInfo;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserver;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault;
import com.rallelor.southpark.ui.NucleusBaseFragment;
import com.rallelor.southpark.utils.SizePxUnit;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.player.WLAPlayer;
import com.ralleria.wla.player.player.WLAPlayerType;
import com.ralleria.wla.player.players.WLAPlayerFactory;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.episode_fragment)
@RequiresPresenter(EpisodeFragmentPresenter.class)
public class EpisodeFragment extends NucleusBaseFragment<EpisodeFragmentPresenter> implements EpisodeView, OnOverlayComponentModeChangedListener {

    private static final String TAG = "EpisodeFragment";
    /**
     * Returned by getIntExtra when the fragment is detached or the intent lacks the key.
     */
    public static final int UNKNOWN_INT_EXTRA = -1;

    @App
    protected SouthparkApplication application;

    @ViewById
    protected FrameLayout playerContainer;

    @ViewById
    protected FreeWheelOverlay freeWheelOverlay;

    @Bean(AndroidUIConfigProvider.class)
    protected UIConfigProvider uiConfigProvider;

    @Bean
    protected OverlayComponent overlayComponent;

    @Bean
    protected ShareComponent shareComponent;

    @Bean(TrackingAppObserverDefault.class)
    protected TrackingAppObserver trackingAppObserver;

    /**
     * Null until onViewsInited runs; destroyPlayer detaches it in onDestroy.
     */
    protected WLAPlayer wlaPlayer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu must be enabled here, before the framework calls onCreateOptionsMenu.
        setupFragmentProperties();

        loadData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        overlayComponent.onResume();
        getPresenter().onPlayerViewShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        overlayComponent.onPause();
        getPresenter().onPlayerViewHide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overlayComponent.onDestroy();
        destroyPlayer();
    }

    /**
     * Loads only when savedInstanceState is null, so a restored fragment does not issue the
     * request a second time.
     */
    private void loadData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // Missing extras arrive as -1 (UNKNOWN_INT_EXTRA) and are passed to the presenter
            // unchanged.
            getPresenter().loadAllData(getIntExtra(EpisodeActivity.KEY_EPISODE_ID), getIntExtra(EpisodeActivity.KEY_SEASON_NUM));
        }
    }

    @AfterViews
    public void onViewsInited() {
        // The player is created after view injection because it is placed into the injected
        // playerContainer.
        wlaPlayer = WLAPlayerFactory.newWlaPlayerInstance(WLAPlayerType.VIDEO_VIEW, getActivity(), getPlayerContainer());

        ((OverlayComponent_) overlayComponent).onViewChanged(id -> getView().findViewById(id));
        // The generated view binding above must run before setup, so the overlay resolves its
        // views against this fragment's root. The listener and the player are attached before the
        // initial orientation is applied.
        overlayComponent.setup(getActivity(), getView());
        overlayComponent.setOnModeChangedListener(this);
        overlayComponent.bindPlayerAndController(wlaPlayer);
        overlayComponent.handleOrientation(getResources().getConfiguration().orientation);

        // A click on the ad overlay opens the player's first current ad URL.
        freeWheelOverlay.setOnAdClickListener(v -> openAd());
    }

    @Override
    @DebugLog
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        overlayComponent.handleOrientation(newConfig.orientation);
    }

    @Override
    public void onOverlayComponentModeChanged(OverlayMode overlayMode) {
        View view = getView();
        if (view != null) {
            // Posting defers the size reads and the presenter calls to a later message on the
            // view's queue, so the sizes are read after the mode change has been laid out.
            view.post(() -> {
                handleViewAttributesChanged();
                handlePlayerWindowModeChanged(overlayMode);
            });
        }
    }

    private void handleViewAttributesChanged() {
        getPresenter().onVideoViewSizeChanged(getVideoViewSize());
        getPresenter().onScreenSizeChanged(getScreenSize());
    }

    /**
     * Every mode other than WINDOW is reported as fullscreen.
     */
    private void handlePlayerWindowModeChanged(OverlayMode overlayMode) {
        if (overlayMode == OverlayMode.WINDOW) {
            getPresenter().onPlayerViewEnterWindowMode();
        } else {
            getPresenter().onPlayerViewEnterFullscreenMode();
        }
    }

    /**
     * This is not a framework callback, so the hosting activity has to forward focus changes here.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        overlayComponent.onWindowFocusChanged(hasFocus);
    }

    @Override
    public WLAPlayer getPlayer() {
        return wlaPlayer;
    }

    @UiThread
    @Override
    public void onVideoStarted(WLAPlayerEvent wlaPlayerEvent) {
        if (isAdded()) {
            overlayComponent.invalidateMenu(getActivity());
            overlayComponent.onVideoStarted();
        }
    }

    @Override
    public void onAdStarted() {
        if (isAdded()) {
            overlayComponent.onAdStarted();
            freeWheelOverlay.onAdStarted();
        }
    }

    @Override
    public void onAdEnd() {
        if (isAdded()) {
            overlayComponent.onAdEnd();
            freeWheelOverlay.onAdEnd();
        }
    }

    @Override
    public void updateSeekBar(int progress) {
    }

    @Override
    public void onAdTimeUpdates(double adRemainingTime, TimeUnit timeUnit) {
        // The remaining time is rounded to a whole value, so 4.6 becomes 5. Focus is requested in
        // a post, so it takes effect after the time update.
        freeWheelOverlay.updateTime(Math.round(adRemainingTime), timeUnit);
        freeWheelOverlay.post(() -> freeWheelOverlay.requestFocus());
    }

    /**
     * Does nothing when there are no ad URLs; otherwise only the first URL is opened, through an
     * opener built with the package manager's app info.
     */
    private void openAd() {
        if (!wlaPlayer.getCurrentFreeWheelAdUrls().isEmpty()){
            String url = wlaPlayer.getCurrentFreeWheelAdUrls().get(0);
            PackageManager packageManager = getActivity().getPackageManager();
            AdExternalFactory.newAdExternal(getActivity(), new ChromeAppInfo(packageManager)).openAd(url);
        }
    }

    /**
     * Clears the share info and the episode details and refreshes the menu, so the previous
     * episode's data is not shown while the next one loads.
     */
    @Override
    public void onLoadingOtherEpisode() {
        if (isAdded()) {
            shareComponent.clear();
            overlayComponent.clearEpisodeDetails();
            overlayComponent.invalidateMenu(getActivity());
        }
    }

    @Override
    public void onEpisodeDetailsLoaded(Episode episode) {
        overlayComponent.setEpisodeDetails(episode);

        shareComponent.setupInfoToShare(getResources(), episode);
        // The page view is tracked with the loaded episode's id.
        trackingAppObserver.onSiteLoaded(TrackingSite.EPISODE, episode.id);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        shareComponent.setupShareMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_share) {
            shareComponent.onShareAction(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessEpisodesLoad(List<Episode> episodes) {
        overlayComponent.setEpisodesList(episodes);
    }

    /**
     * This is not a framework override, so the activity must forward touch events here for the
     * overlay to see them.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        overlayComponent.dispatchTouchEvent(ev);
    }



    public FrameLayout getPlayerContainer() {
        return playerContainer;
    }

    public int getIntExtra(String keyExtra) {
        // Returns -1 when the fragment is detached, because there is then no activity whose intent
        // can be read.
        return isAdded() ? getActivity().getIntent().getIntExtra(keyExtra, UNKNOWN_INT_EXTRA) : UNKNOWN_INT_EXTRA;
    }

    @Override
    public void showDebugLog(String message) {
        WTL.d(TAG, message);
    }

    @Override
    public void showError(int errorNoConnectionStringId) {
        overlayComponent.showErrorMessage(errorNoConnectionStringId);
    }


    @Override
    public void hideError() {
        overlayComponent.hideErrorMsg();
    }


    @Override
    public boolean isInPictureInPictureMode() {
        return false;
    }

    private void setupFragmentProperties() {
        setHasOptionsMenu(true);
        // A retained instance survives configuration changes, and orientation is then handled
        // through onConfigurationChanged.
        setRetainInstance(true);
    }

    private void destroyPlayer() {
        // The null check covers destruction that happens before the views were injected.
        if (wlaPlayer != null) {
            wlaPlayer.onDetach();
        }
    }

    private SizePxUnit getScreenSize() {
        Activity activity = getActivity();
        // Falls back to ZERO_SIZE when detached, so the presenter gets a 0x0 size instead of a
        // query made without an activity.
        return activity != null && isAdded() ? uiConfigProvider.getScreenSize() : SizePxUnit.ZERO_SIZE;
    }

    private SizePxUnit getVideoViewSize() {
        // Reads the container's laid-out size; before the first layout both width and height are
        // 0.
        return new SizePxUnit(playerContainer.getWidth(), playerContainer.getHeight());
    }


}
