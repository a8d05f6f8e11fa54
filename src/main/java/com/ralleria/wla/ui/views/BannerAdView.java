/*
 * Frame layout that holds one Google Mobile Ads banner and sizes it to the width it is laid out
 * at. Loading happens only from onSizeChanged, while doLoadAd is set: the width picks LEADERBOARD
 * or BANNER, the inner AdView is rebuilt when that size differs, and then an ad request is loaded.
 * stopLoadAd and resumeLoadAd toggle that flag, and resumeOnConfigChange defers the resume until
 * the next configuration change. pause, resume and destroy pass through to the inner AdView when
 * it exists.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralleria.wla.ui.utils.UIUtils;

public class BannerAdView extends FrameLayout {

	/**
	 * Width in dp at or above which the leaderboard size is used: 728 dp selects LEADERBOARD, 727
	 * dp selects BANNER.
	 */
	private static final float LEADERBOARD_DP_THRESHOLD = 728f;

	private AdView adView;
	private AdRequest adRequest;
	private String adID;
	private AdListener listener;
	private boolean doLoadAd;

	/**
	 * One-shot flag; onConfigurationChanged clears it after re-enabling loading once.
	 */
	private boolean resumeOnConfigChange;
	private Context context;

	public BannerAdView(Context context) {
		super(context);
		this.context = context;
	}

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void loadAd(String adId, AdListener listener) {
	}

	public void loadAd(String adId, AdListener listener, AdRequest request) {
	}
	
	public void stopLoadAd() {
		this.doLoadAd = false;
	}

	public void resumeLoadAd() {
		this.doLoadAd = true;
	}

	public void resumeOnConfigChange() {
		this.resumeOnConfigChange = true;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (resumeOnConfigChange) {
			resumeLoadAd();
			resumeOnConfigChange = false;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Loading runs only when the width really changes and is positive, so a height-only change
		// or a collapse to zero width sends no new request.
		if (doLoadAd && w != oldw && w > 0) {
			handleAdLoading(w);
		}
	}


	private void handleAdLoading(int maxParentWidth) {
		// Example: a width that converts to 800 dp gives LEADERBOARD, and one that converts to 360
		// dp gives BANNER.
		AdSize requestedAdSize = isLeaderboardSize(maxParentWidth) ? AdSize.LEADERBOARD : AdSize.BANNER;
		//recreate adView if size changed
		if (adView == null || adView.getAdSize() != requestedAdSize) {
			// getAdSize is compared with != by reference, so the AdView is rebuilt whenever the
			// returned object is not the same constant instance.
			recreateAdView(requestedAdSize);
		}
		//use a default adRequest if none is present
		AdRequest request = adRequest != null ? adRequest : new AdRequest.Builder().build();
		//load ad
		adView.loadAd(request);
	}

	/**
	 * Removes the old AdView before adding the new one, so the frame only ever holds the latest
	 * banner. The unit id and listener are taken from the fields as they are at this moment.
	 */
	private void recreateAdView(AdSize requestedAdSize) {
		if (adView != null) {
			removeView(adView);
		}
		adView = new AdView(context);
		adView.setAdUnitId(adID);
		adView.setAdSize(requestedAdSize);

		if (listener != null) {
			adView.setAdListener(listener);
		}
		addView(adView);
	}

	/**
	 * Converts the pixel width to dp with UIUtils, which makes the threshold test independent of
	 * screen density.
	 */
	private boolean isLeaderboardSize(int maxParentWidth) {
		return UIUtils.convertPixelsToDp(maxParentWidth,context) >= LEADERBOARD_DP_THRESHOLD;
	}

	public void resume() {
		if (adView!=null){
			adView.resume();
		}
	}

	public void pause() {
		if (adView!=null){
			adView.pause();
		}
	}
	public void destroy() {
		if (adView!=null){
			adView.destroy();
		}
	}

}
