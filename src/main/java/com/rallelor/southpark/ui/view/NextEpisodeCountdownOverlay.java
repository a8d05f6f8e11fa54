/*
 * Shows a countdown to the next episode's release in an overlay that can be closed. After
 * injection, init asks the ApiClient for the release date unless a sticky CountdownVisibilityEvent
 * says the countdown is hidden. On success, the response and the strings read in
 * loadCompoundComponent are combined into a NextEpisodeCountdown, and the overlay appears only
 * when that countdown is valid. The request's Subscription is kept so it can be cancelled when the
 * view is detached, and the close button just hides the view.
 */
package com.rallelor.southpark.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rallelor.southpark.R;
import com.rallelor.southpark.event.CountdownVisibilityEvent;
import com.rallelor.southpark.model.CountdownResponse;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.utils.NextEpisodeCountdown;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.ui.views.CountdownOverlay;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

@EViewGroup
public class NextEpisodeCountdownOverlay extends CountdownOverlay {

    private static final String TAG = NextEpisodeCountdownOverlay.class.getSimpleName();
    private String timeFormat;
    /**
     * Set from the countdown_title resource, so it follows whichever resource variant the device
     * loads.
     */
    private boolean smartphoneText;
    private String countdownSeason;
    private String countdownTitle;
    private String countdownEpisode;
    private Subscription loadCountDownSubscription;

    @Bean
    ApiClient apiClient;


    public NextEpisodeCountdownOverlay(Context context) {
        super(context);
    }

    public NextEpisodeCountdownOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextEpisodeCountdownOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void loadCompoundComponent(Context context) {
        super.loadCompoundComponent(context);

        // These strings are passed unchanged into NextEpisodeCountdown by onGetCountDownSuccess,
        // so they must be loaded before a response can arrive.
        this.timeFormat = context.getString(R.string.countdown_timeformat);
        // a title without format placeholders means the short smartphone text is used
        this.smartphoneText = !context.getString(R.string.countdown_title).contains("%");
        this.countdownSeason = context.getString(R.string.countdown_season);
        this.countdownTitle = context.getString(R.string.countdown_title);
        this.countdownEpisode = context.getString(R.string.countdown_episode);
    }

    @Click(R.id.closeBtn)
    protected void closeOverlay() {
        // GONE removes the overlay from layout as well as hiding it; a pending request is not
        // cancelled, so a later valid response makes it VISIBLE again.
        setVisibility(View.GONE);
    }

    @AfterInject
    public void init(){
        CountdownVisibilityEvent visibilityEvent = EventBus.getDefault().getStickyEvent(CountdownVisibilityEvent.class);
        // With no sticky event the countdown counts as visible, so the first launch still loads
        // it; a null apiClient, as when init runs before injection, skips the request.
        if (apiClient != null && (visibilityEvent == null || visibilityEvent.isVisible())) {
            WTL.v(TAG, "Get count down data in progress...");
            loadCountDownSubscription = apiClient.getNextEpisodeReleaseDate()
                    .subscribe(this::onGetCountDownSuccess, this::onGetCountDownError);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The subscription is null when init skipped the request, and the isUnsubscribed check
        // avoids cancelling one that already finished.
        if (loadCountDownSubscription != null && !loadCountDownSubscription.isUnsubscribed()) {
            WTL.v(TAG, "Unsubscribe from count down download");
            loadCountDownSubscription.unsubscribe();
        }
    }

    public void onGetCountDownSuccess(CountdownResponse countdownResponse) {
        NextEpisodeCountdown nextEpisodeCountdown = new NextEpisodeCountdown(countdownResponse, timeFormat, smartphoneText,
                countdownSeason, countdownEpisode, countdownTitle);

        // An invalid countdown leaves visibility as it was, so a hidden overlay stays hidden.
        if (nextEpisodeCountdown.valid) {
            setVisibility(View.VISIBLE);
            showCountdown(nextEpisodeCountdown);
        }
    }

    public void onGetCountDownError(Throwable error) {
        WTL.e(TAG, "Problem obtaining next episode countdown occurred");

        // Logs a separate line for a null error so the failure is recorded either way.
        if (error == null) {
            WTL.e(TAG, "No reason detected");
        } else {
            WTL.e(TAG, "Reason: ", error);
        }
    }
}
