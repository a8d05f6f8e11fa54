/*
 * Runs the episode screen: it asks the season/episode data provider for content, and that provider
 * reports back through the load callbacks below. When an episode arrives, the country code is
 * checked and an ad profile fetched on a background scheduler. The result is then delivered on the
 * main thread, where the view's player is adopted and prepared or resumed. Player events go first
 * to the tracking observer and then to the view; playback errors may trigger a single fallback MP4
 * lookup. `wasRequestedLoadEpisode`, `pausedManually` and `wlaPlayer` carry state between these
 * steps and decide whether the next setup prepares a new video or just resumes.
 */
package com.rallelor.southpark.episode;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.country.CountryProvider;
import com.rallelor.southpark.country.CountryProvider_;
import com.rallelor.southpark.episode.fallback.FallbackVideoProvider;
import com.rallelor.southpark.episode.fallback.OnFallbackVideoListener;
import com.rallelor.southpark.episode.model.ViewAttributes;
import com.rallelor.southpark.episode.ui.EpisodeView;
import com.rallelor.southpark.event.EpisodeSelectedEvent;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.network.video.FallbackVideoClient;
import com.rallelor.southpark.settings.SouthparkPrefs_;
import com.rallelor.southpark.tracking.gallup.GallupPlayerModel;
import com.rallelor.southpark.tracking.model.TrackingPlayerModel;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserver;
import com.rallelor.southpark.tracking.observer.player.TrackingPlayerObserverImpl_;
import com.rallelor.southpark.utils.SizePxUnit;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.rallelor.southpark.utils.WTL;
import com.rallelor.southpark.utils.validator.ValidatorImpl;
import com.ralleria.wla.player.errors.WLAPlayerError;
import com.ralleria.wla.player.event.WLAPlayerEvent;
import com.ralleria.wla.player.event.WLAPlayerEventType;
import com.ralleria.wla.player.freewheel.WLAFreeWheelProfile;
import com.ralleria.wla.player.freewheel.WLAFreeWheelRoll;
import com.ralleria.wla.player.observer.WLAPlayerObserver;
import com.ralleria.wla.player.player.WLAPlayer;
import com.ralleria.wla.utils.WLAUtilsConnection;

import java.util.concurrent.TimeUnit;

import nucleus.presenter.RxPresenter;

import org.androidannotations.api.BackgroundExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EpisodeFragmentPresenter extends RxPresenter<EpisodeView> implements WLAPlayerObserver, SeasonEpisodeDataProvider.SeasonEpisodeDataProviderCallback, OnFallbackVideoListener {

	public static final boolean ENABLE_FREEWHEEL = true;

	private static final String TAG = EpisodeFragmentPresenter.class.getSimpleName();
	/**
	 * Task id passed to `BackgroundExecutor.cancelAll` in `onDestroy`, which cancels tasks
	 * registered under it and interrupts any that are running.
	 */
	private static final String CHECK_POSITION_AFTER_RESUME_TASK_ID = "checkPositionAfterResumeTask";

	private SouthparkPrefs_ prefs;

	private SeasonEpisodeDataProvider seasonEpisodeDataProvider;
	private FallbackVideoProvider fallbackVideoProvider;
	private Context appContext;
	private CountryProvider countryProvider;
	/**
	 * True means the next `playEpisode` must prepare a video even if a player exists. It is set at
	 * create, on the next-episode path and on episode selection, and cleared only by
	 * `prepareVideo`.
	 */
	private boolean wasRequestedLoadEpisode = false;
	/**
	 * Records whether the player was already paused when the view was dropped, so that a later
	 * `playEpisode` does not resume over a pause the presenter did not cause.
	 */
	private boolean pausedManually = false;
	private WLAPlayer wlaPlayer;
	private Observable<WLAFreeWheelProfile> setupPlayerObservable;
	/**
	 * The player setup waiting for the country and ad profile; a switch to another episode drops it.
	 */
	private Subscription setupPlayerSubscription;
	private FreeWheelProfileProvider freeWheelProfileProvider;
	private TrackingPlayerObserver trackingPlayerObserver;
	/**
	 * Starts at zero sizes and is replaced whole whenever either size changes, so the tracking
	 * model always reads a matching pair.
	 */
	private ViewAttributes viewAttributes = new ViewAttributes(SizePxUnit.ZERO_SIZE, SizePxUnit.ZERO_SIZE);

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		appContext = getAppContext();
		wasRequestedLoadEpisode = true;
		countryProvider = CountryProvider_.getInstance_(appContext);

		prefs = new SouthparkPrefs_(appContext);

		freeWheelProfileProvider = FreeWheelProfileProvider_.getInstance_(appContext);

		// Registered here and again in `onTakeView`, because `onDropView` unregisters on every
		// drop.
		EventBus.getDefault().register(this);

		seasonEpisodeDataProvider = new SeasonEpisodeDataProvider(appContext, ApiClient_.getInstance_(appContext), this, this);

		trackingPlayerObserver = TrackingPlayerObserverImpl_.getInstance_(appContext);

		String videoFallbackBaseUrl = getAppContext().getString(R.string.fallback_video_base_url);
		fallbackVideoProvider = new FallbackVideoProvider(new FallbackVideoClient(videoFallbackBaseUrl));
	}

	public void loadAllData(int episodeId, int seasonNum) {
		seasonEpisodeDataProvider.loadAll(episodeId);
	}

	@Override
	public void onSuccessSeasonLoaded(EpisodeView view, Season season) {
		view.onSuccessEpisodesLoad(season.episodes);
	}

	@Override
	public void onFailSeasonLoaded(EpisodeView view, Throwable error) {
		showError(R.string.error_internet_offline, error);
	}

	@Override
	public void onSuccessEpisodeLoaded(EpisodeView view, Episode episode, Uri videoUriToPlay) {
		trackingPlayerObserver.onEpisodeLoaded(episode);
		view.onEpisodeDetailsLoaded(episode);
		setupEpisodePlaying(view, videoUriToPlay);
	}

	private void setupEpisodePlaying(final EpisodeView view, final Uri videoUri) {
		// Country lookup runs on the io scheduler. A disallowed country shows an error and maps to
		// an empty stream, so the subscriber never fires and no video is prepared. `observeOn`
		// makes `playEpisode` run on the main thread.
		setupPlayerObservable = countryProvider.getCountryCodeAsync()
		                                       .flatMap(country -> {
			                                       Observable<WLAFreeWheelProfile> freeWheelProfileObservable;
			                                       if (countryProvider.isCountryCodeAllowed(country.get())) {
				                                       freeWheelProfileObservable = freeWheelProfileProvider.getFreeWheelProfile(country.get());
			                                       } else {
				                                       showError(R.string.error_reachability_alert_no_network);
				                                       freeWheelProfileObservable = Observable.empty();
			                                       }
			                                       return freeWheelProfileObservable;
		                                       })
		                                       .observeOn(AndroidSchedulers.mainThread())
		                                       .subscribeOn(Schedulers.io());
		subscribePlayerCreationObservable(view, videoUri);
	}

	private void subscribePlayerCreationObservable(final EpisodeView view, final Uri videoUri) {
		// The subscription is kept in a field so the episode-switch paths can remove it before
		// they request another episode.
		setupPlayerSubscription = setupPlayerObservable.subscribe(freeProfile -> {
			// Uses the currently attached view rather than the captured one, so nothing is
			// started once the view has been dropped and a view taken since gets the video.
			if (getView() != null) {
				playEpisode(freeProfile, getView(), videoUri);
			}
		}, throwable -> showError(R.string.error_reachability_alert_no_network, throwable));
		// Added to the presenter's subscriptions, so a lookup still pending is dropped at destroy.
		add(setupPlayerSubscription);
	}

	/**
	 * Prepares when a load was requested, when no player is held, or when the view now holds a
	 * different player. Otherwise it only resumes a paused player. For example, after a drop that
	 * paused a playing video (`pausedManually` false), the flag is false and the player unchanged,
	 * so `resume()` runs; if the user had paused first, nothing happens.
	 */
	private void playEpisode(WLAFreeWheelProfile freeWheelProfile, EpisodeView view, Uri videoUri) {
		logStartingPlayer(freeWheelProfile);
		view.hideError();

		if (needPrepareVideo() || needSetupPlayer(view.getPlayer())) {
			prepareVideo(view, videoUri, freeWheelProfile);
		} else if (isPlayerPaused()) {
			if (!pausedManually) {
				WTL.d("Resuming to player:" + wlaPlayer.getCurrentPosition());
				wlaPlayer.resume();
			}
		}
	}

	private void prepareVideo(EpisodeView view, Uri videoUri, WLAFreeWheelProfile freeWheelProfile) {
		// Setup must come first: it assigns `wlaPlayer` and registers this presenter as observer,
		// so `prepareVideo` below has a player and its events arrive here.
		setupPlayerIfNeed(view, freeWheelProfile);
		wlaPlayer.prepareVideo(SouthparkUtils.removeUnderscoresFromUrlWORKAROUND(videoUri.toString()));
		wasRequestedLoadEpisode = false;
	}

	@Override
	public void onFailEpisodeLoaded(EpisodeView view, Throwable error) {
		showError(R.string.error_internet_offline, error);
	}

	@Override
	public void onAllSeasonsComplete() {
		// no-op
	}

	private void onEpisodeVideoComplete() {
		// Continuous playback is read from preferences at completion time; when it is off,
		// playback simply stops at the end.
		if (canPlayNextEpisode()) {
			wasRequestedLoadEpisode = true;
			loadNextEpisode();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEpisodeSelected(EpisodeSelectedEvent event) {
		// Selecting the episode already loaded is ignored, so the current playback is not
		// restarted.
		if (event.getEpisodeID() != seasonEpisodeDataProvider.getEpisodeId()) {
			wasRequestedLoadEpisode = true;
			loadOtherEpisode(event.getEpisodeID());
		}
	}

	public void onPlayerViewShow() {
		trackingPlayerObserver.onPlayerViewShow();
	}

	public void onPlayerViewHide() {
		trackingPlayerObserver.onPlayerViewHide();
	}

	public void onPlayerViewEnterWindowMode() {
		trackingPlayerObserver.onPlayerViewEnterWindowMode();
	}

	public void onPlayerViewEnterFullscreenMode() {
		trackingPlayerObserver.onPlayerViewFullscreen();
	}

	public void onScreenSizeChanged(SizePxUnit screenSize) {
		// Tracking is told only when the size actually differs, so repeated layout passes with the
		// same size are silent.
		if (viewAttributes.notEqualScreenSize(screenSize)) {
			viewAttributes = new ViewAttributes(screenSize, viewAttributes.getVideoViewSize());
			trackingPlayerObserver.onScreenSizeChanged(screenSize);
		}
	}

	public void onVideoViewSizeChanged(SizePxUnit videoViewSize) {
		if (viewAttributes.notEqualVideoViewSize(videoViewSize)) {
			viewAttributes = new ViewAttributes(viewAttributes.getScreenSize(), videoViewSize);
			trackingPlayerObserver.onVideoViewSizeChanged(videoViewSize);
		}
	}

	@Override
	protected void onTakeView(EpisodeView episodeView) {
		super.onTakeView(episodeView);
		// The tracking observer is pointed at the activity of every newly attached view.
		trackingPlayerObserver.setPlayerActivity(episodeView.getActivity());
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Offline state is reported on attach only; the view is still kept and nothing else is
		// cancelled.
		if (!WLAUtilsConnection.isConnected(appContext)) {
			episodeView.showError(R.string.error_internet_offline);
		}
	}

	@Override
	protected void onDropView() {
		// In picture-in-picture the player keeps playing after the drop, so it is paused only when
		// the view is gone or not in that mode.
		boolean isPlayerWillBeDestroyed = getView() == null || !getView().isInPictureInPictureMode();

		if (isPlayerWillBeDestroyed && wlaPlayer != null) {
			// Read before `pause()`, otherwise it would always be true.
			pausedManually = wlaPlayer.isPaused();
			wlaPlayer.pause();
		}

		super.onDropView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		trackingPlayerObserver.onPlayerDetach();
		BackgroundExecutor.cancelAll(CHECK_POSITION_AFTER_RESUME_TASK_ID, true);
	}

	@Override
	public void onPlayerEvent(WLAPlayerEvent wlaPlayerEvent) {
		// Every event, including ones ignored by the switch, is tracked with a fresh model built
		// from the current episode and player position.
		trackingPlayerObserver.onPlayerEvent(wlaPlayerEvent, collectTrackingModel());

		switch (wlaPlayerEvent.getType()) {
			case WLAPlayerEventType.PREPARING:
				onPreparingVideo();
				break;
			case WLAPlayerEventType.PREPARED:
				WTL.d("PREPARED");
				// Playback starts as soon as preparation finishes, with no wait for the user.
				wlaPlayer.start();
				break;
			case WLAPlayerEventType.VIDEO_PLAYBACK_STARTED:
				onEpisodeVideoStarted(wlaPlayerEvent);
				break;
			case WLAPlayerEventType.VIDEO_PLAYBACK_COMPLETE:
				onEpisodeVideoComplete();
				break;
			case WLAPlayerEventType.FREEWHEEL_PREROLL_SLOT_STARTED:
				onFreeWheelAdStarted();
				break;
			case WLAPlayerEventType.FREEWHEEL_MIDROLL_SLOT_STARTED:
			// Preroll, midroll and postroll slot starts all lead to the same ad-start handling.
			case WLAPlayerEventType.FREEWHEEL_POSTROLL_SLOT_STARTED:
				onFreeWheelAdStarted();
				break;
			// A failed ad request and an ended slot both return the view to its non-ad state.
			case WLAPlayerEventType.FREEWHEEL_AD_REQUEST_FAILED:
			case WLAPlayerEventType.FREEWHEEL_SLOT_ENDED:
				onFreeWheelAdEnd();
		}
	}

	private void onPreparingVideo() {
		// A preparing event while the player is already playing or paused means the content is
		// being replaced, which tracking records separately.
		if (wlaPlayer.isPlaying() || wlaPlayer.isPaused()) {
			WTL.d("Video content changed");
			trackingPlayerObserver.onVideoContentChanged();
		}
	}

	@Override
	public void onPlayerPositionUpdated(int position) {
		trackingPlayerObserver.onPlayerPositionUpdated(position);
		EpisodeView view = getView();
		if (view != null) {
			view.updateSeekBar(position);
		}
	}

	@Override
	public void onPlayerError(WLAPlayerError wlaPlayerError, int what, int extra) {
		WTL.e(TAG, "Problem playing video stream occurred. what=" + what + ", extra=" + extra);

		// The fallback needs the riptide id of the current episode's first video; an empty id goes
		// straight to the error.
		String riptideId = seasonEpisodeDataProvider.getCurrentRiptideIdOfFirstVideo();

		// Fallback is tried at most once per episode: only for suitable `what` codes, and only if
		// no fetch has happened since the last reset in `loadNextEpisode`/`loadOtherEpisode`. A
		// second error after a fallback shows the video error.
		if (fallbackVideoProvider.notProperErrorForFallbackLoad(what) || TextUtils.isEmpty(riptideId)
				|| fallbackVideoProvider.wasFetchCalledOnce()) {
			showError(R.string.error_videoerror);
		} else {
			fallbackVideoProvider.fetchVideoUrl(this, riptideId);
		}
	}

	@Override
	public void onFreeWheelAdTimeUpdates(double totalSlotTimeLeft, double currentAdTimeLeft, TimeUnit timeUnit) {
		onAdTimeUpdates(currentAdTimeLeft, timeUnit);
	}

	@Override
	public void onSuccessLoadFallbackVideo(String mp4FallbackUrl) {
		EpisodeView view = getView();
		if (view != null) {
			// Reuses the player already set up. The fallback URL is dropped if no view is attached
			// when it arrives.
			wlaPlayer.prepareVideo(mp4FallbackUrl);
			view.showDebugLog("Starting player with MP4 video URL.");
		}
	}

	@Override
	public void onFailLoadFallbackVideo(Throwable throwable) {
		showError(R.string.error_internet_offline, throwable);
	}

	private void loadNextEpisode() {
		setViewOnLoadingOtherEpisode();
		// The fallback provider is reset, and a player setup still waiting for the earlier episode
		// dropped, on both episode-switch paths before the new episode is requested.
		fallbackVideoProvider.resetFetchVideoUrl();
		remove(setupPlayerSubscription);
		seasonEpisodeDataProvider.loadNextEpisode();
	}

	private void loadOtherEpisode(int episodeID) {
		setViewOnLoadingOtherEpisode();
		fallbackVideoProvider.resetFetchVideoUrl();
		remove(setupPlayerSubscription);
		seasonEpisodeDataProvider.loadEpisode(episodeID);
	}

	private void setViewOnLoadingOtherEpisode() {
		EpisodeView view = getView();
		if (view != null) {
			view.onLoadingOtherEpisode();
		}
	}

	private void addAdditionalRolls() {
		// Two extra midroll slots, with ids and start times in seconds taken from resources, are
		// attached to the player alongside the ad profile.
		WLAFreeWheelRoll[] additionalRolls = new WLAFreeWheelRoll[2];
		additionalRolls[0] = new WLAFreeWheelRoll(appContext.getString(R.string.fw_midroll_1_id), WLAFreeWheelRoll.Type.MIDROLL,
				appContext.getResources().getInteger(R.integer.fw_midroll_1_time_seconds));
		additionalRolls[1] = new WLAFreeWheelRoll(appContext.getString(R.string.fw_midroll_2_id), WLAFreeWheelRoll.Type.MIDROLL,
				appContext.getResources().getInteger(R.integer.fw_midroll_2_time_seconds));


		wlaPlayer.setFreeWheelAdditionalRolls(additionalRolls);
	}

	private void onFreeWheelAdStarted() {
		EpisodeView view = getView();
		if (view != null) {
			view.onAdStarted();
		}
	}

	private void onFreeWheelAdEnd() {
		EpisodeView view = getView();
		if (view != null) {
			view.onAdEnd();
		}
	}

	private void onAdTimeUpdates(double adRemainingTime, TimeUnit timeUnit) {
		EpisodeView view = getView();
		if (view != null) {
			view.onAdTimeUpdates(adRemainingTime, timeUnit);
		}
	}

	private void onEpisodeVideoStarted(WLAPlayerEvent wlaPlayerEvent) {
		EpisodeView view = getView();
		if (view != null) {
			view.onVideoStarted(wlaPlayerEvent);
		}
	}

	private void setupPlayerIfNeed(EpisodeView episodeView, WLAFreeWheelProfile freeWheelProfile) {
		// Adopts the view's player only when it differs from the one held. The profile and extra
		// rolls are applied only if that player has no profile yet, so a player that already has
		// one is left as is.
		if (needSetupPlayer(episodeView.getPlayer())) {
			WTL.d("Need steup palyer");

			wlaPlayer = episodeView.getPlayer();
			wlaPlayer.addObserver(this);

			if (!wlaPlayer.isFreeWheelProfileSet()) {
				WTL.d("set freewheel profile");

				wlaPlayer.setFreeWheelAdsProfile(freeWheelProfile);
				addAdditionalRolls();
			}
		}
	}

	private boolean needSetupPlayer(WLAPlayer wlaPlayerCandidate) {
		// Compared with `equals`, so a view that returns the same player instance counts as no
		// change.
		return wlaPlayer == null || !wlaPlayer.equals(wlaPlayerCandidate);
	}

	private boolean canPlayNextEpisode() {
		return prefs.continuousPlaybackEnabled().get();
	}

	private void showError(int errorMsgId) {
		showError(errorMsgId, null);
	}

	private boolean isPlayerPaused() {
		return wlaPlayer != null && wlaPlayer.isPaused();
	}

	private boolean needPrepareVideo() {
		return wasRequestedLoadEpisode || wlaPlayer == null;
	}

	private void logStartingPlayer(WLAFreeWheelProfile freeWheelProfile) {
		WTL.d("Is main thread:" + (Looper.getMainLooper().getThread() == Thread.currentThread()));
		WTL.d("wasReguestedLoadEpisode:" + wasRequestedLoadEpisode);
		WTL.d("freeWheelProfile:" + freeWheelProfile);
	}

	private void showError(int errorMsgId, Throwable throwable) {
		// The throwable is logged even when no view is attached, and then the error is shown only
		// if one is.
		if (throwable != null) {
			WTL.w(TAG, throwable.getMessage(), throwable);
		}
		EpisodeView view = getView();
		if (view != null) {
			view.showError(errorMsgId);
		}
	}

	private Context getAppContext() {
		return SouthparkApplication_.getInstance().getApplicationContext();
	}

	private TrackingPlayerModel collectTrackingModel() {
		// Built on every player event. The same validator instance is given to both the Gallup
		// model and the tracking model.
		Episode currentEpisode = seasonEpisodeDataProvider.getCurrentEpisode();
		ValidatorImpl validator = new ValidatorImpl();
		GallupPlayerModel gallupPlayerModel = new GallupPlayerModel.Builder()
				.setWonId(currentEpisode.wonId)
				.setScreenSize(viewAttributes.getScreenSize())
				.setVideoViewSize(viewAttributes.getVideoViewSize())
				.setDebug(false)
				.setValidator(validator)
				.build();

		// The playlist title is the formatted season-page resource with the season number filled
		// in as a string.
		String playlistTitle = String.format(appContext.getString(R.string.reporting_name_page_seasons_x), String.valueOf(currentEpisode.season.number));

		return new TrackingPlayerModel.Builder(currentEpisode)
				.setVideoDurationFromServerMs(currentEpisode.getDuration(TimeUnit.MILLISECONDS))
				.setGallupPlayerModel(gallupPlayerModel)
				.setPlaylistTitle(playlistTitle)
				.setCountryCode(prefs.countryCode().get())
				.setCurrentVideoPosition(wlaPlayer.getCurrentPosition())
				.setDebug(false)
				.setValidator(validator)
				.build();
	}
}
