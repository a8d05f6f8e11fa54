/*
 * Shows a promo carousel made of two pagers, one for images and one for text, sized to a fixed
 * share of the screen height, plus a button that opens a random episode. The text pager leads: a
 * SyncedOnPageChangeListener makes the image pager follow it, the indicator tracks it, and
 * auto-advance moves it. A PromoPagerSliderPresenter owns the timer. onResume attaches this view
 * and starts the timer, onPause detaches it and stops the timer, and touching either pager pauses
 * the timer until the finger lifts. Teasers arrive through setTeasers, which resets both pagers to
 * the first item.
 */
package com.rallelor.southpark.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.EpisodeActivity;
import com.rallelor.southpark.event.SeasonSelectedEvent;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.Teaser;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.ui.interfaces.UIComponentsPromotional;
import com.ralleria.wla.ui.utils.UIUtils;
import com.ralleria.wla.ui.views.pager.CarouselViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import rx.Observable;

@EViewGroup(R.layout.promo_pager_view)
public class PromoPagerView extends RelativeLayout implements View.OnTouchListener, PromoPagerSlider {
    /**
     * Fixed duration in milliseconds that the replaced scroller uses for every page scroll,
     * whatever duration ViewPager asks for.
     */
    private static final int ANIMATION_TIME_MS = 1000;
    private static final int FIRST_PROMO_ITEM = 0;
    /**
     * Name of ViewPager's private Scroller field, which setCustomAnimation swaps by reflection.
     */
    private static final String SCROLLER_FIELD_NAME = "mScroller";
    /**
     * Share of the screen height given to this view; on a 1920 px tall screen onMeasure makes it
     * 872 px high.
     */
    public static final float HEIGHT_PERCENTAGE = 0.45454547f;
    @Bean
    protected PromoImageAdapter promoImageAdapter;
    @Bean
    protected PromoTextAdapter promoTextAdapter;

    @ViewById
    protected CarouselViewPager imageViewPager;
    @ViewById
    protected CarouselViewPager textViewPager;
    @ViewById
    protected CirclePageIndicator indicatorView;
    private AlertDialog loadingDialog;
    @Bean
    protected ApiClient apiClient;
    /**
     * Holds the list from the first successful random-episode load; while it is empty, the next
     * click fetches from the API again.
     */
    private List<Episode> episodes = Collections.emptyList();
    private PromoPagerSliderPresenter promoPagerPresenter;
    /**
     * True between a MOVE and the following UP or CANCEL on either pager; showNextSlide skips any
     * tick that arrives while it is set.
     */
    private boolean userIsSwiping = false;


    public PromoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    protected void init() {
        imageViewPager.setAdapter(promoImageAdapter);
        imageViewPager.setBoundaryCaching(true);
        textViewPager.setAdapter(promoTextAdapter);
        // Only the text pager gets the listener, indicator and custom scroller, so the image pager
        // moves only by mirroring it.
        textViewPager.addOnPageChangeListener(new SyncedOnPageChangeListener(textViewPager, imageViewPager));
        promoTextAdapter.setOnItemClickListener(this::onPromotionalClicked);

        indicatorView.setFillColor(ContextCompat.getColor(getContext(), R.color.primary_accent));
        indicatorView.setPageColor(ContextCompat.getColor(getContext(), R.color.promo_pager_indicator));
        indicatorView.setRadius(getResources().getDimensionPixelSize(R.dimen.page_indicator_radius));
        indicatorView.setViewPager(textViewPager);

        userIsSwiping = false;

        imageViewPager.setOnTouchListener(this);
        textViewPager.setOnTouchListener(this);
        // The presenter runs no timer until onResume attaches this view.
        promoPagerPresenter = new PromoPagerSliderPresenter();

        setCustomAnimation(textViewPager, new OvershootInterpolator());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The context must be an Activity for this cast. The parent keeps control of the width,
        // while the height is forced to an exact pixel count.
        int height = UIUtils.getScreenHeight((Activity) getContext());
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (height * HEIGHT_PERCENTAGE), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the timer stops here; the presenter keeps its reference to this view until onPause
        // detaches it.
        promoPagerPresenter.stopSlider();
        super.onDetachedFromWindow();
    }

    @Click(R.id.randomEpisodeBtn)
    protected void showRandomEpisode() {
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.please_wait)
                    .setCancelable(false)
                    .create();
        }
        // Cached episodes come first, so concat subscribes to the API only when the cache is
        // empty, and first keeps just one list. The dialog shows on subscribe and closes on
        // unsubscribe, which follows completion or error.
        Observable.concat(
                downloadedEpisodesObservable(),
                apiClient.getEpisodes())
                .first()
                .doOnSubscribe(loadingDialog::show)
                .doOnUnsubscribe(loadingDialog::dismiss)
                .map(episodes -> {
                    this.episodes = episodes;
                    // An empty list makes nextInt throw IllegalArgumentException, which reaches
                    // the error handler and is printed.
                    int index = new Random().nextInt(episodes.size());
                    return episodes.get(index);
                })
                .subscribe(episode ->
                        EpisodeActivity.launch(getContext(), episode.id, episode.season.number),
                Throwable::printStackTrace);
    }

    private Observable<List<Episode>> downloadedEpisodesObservable() {
        return episodes.isEmpty() ? Observable.empty() : Observable.just(episodes);
    }

    public ViewPager getImageViewPager() {
        return imageViewPager;
    }

    public void onPromotionalClicked(UIComponentsPromotional item) {
        // Items from the text adapter must be Teaser instances for this cast. A season teaser is
        // posted on the default EventBus with its season number instead of opening a screen.
        final Teaser clickedItem = (Teaser) item;
        if (clickedItem.isSeason()) {
            EventBus.getDefault().post(new SeasonSelectedEvent(clickedItem.teaserDetails.number));
        } else {
            EpisodeActivity.launch(getContext(), clickedItem.id, clickedItem.getSeasonNumber());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the pager, so swiping still works. MOVE pauses the
        // timer, and UP or CANCEL restarts it with a fresh full interval.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            userIsSwiping = true;
            promoPagerPresenter.stopSlider();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            userIsSwiping = false;
            promoPagerPresenter.startSlider();
        }
        return false;
    }

    public CarouselViewPager getTextViewPager() {
        return textViewPager;
    }

    public void onPause() {
        promoPagerPresenter.detachView();
    }

    public void onResume() {
        // attachView also starts the timer, so no separate start call is needed after resume.
        promoPagerPresenter.attachView(this);
    }

    @Override
    public void showNextSlide() {
        if (!userIsSwiping) {
            int pagerItemCount = promoTextAdapter.getCount();
            // Wraps to the first item once the current index equals the adapter count; otherwise
            // it steps one forward, e.g. from 2 to 3.
            int position = textViewPager.getCurrentItem() == pagerItemCount ? FIRST_PROMO_ITEM : textViewPager.getCurrentItem() + 1;
            textViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void setTeasers(List<Teaser> teasers) {
        // Stopping first keeps a tick from moving the pager while data and positions are reset;
        // restarting gives the first item a full interval.
        promoPagerPresenter.stopSlider();
        promoImageAdapter.setData(teasers);
        promoTextAdapter.setData(teasers);
        imageViewPager.setCurrentItem(FIRST_PROMO_ITEM);
        textViewPager.setCurrentItem(FIRST_PROMO_ITEM);
        promoPagerPresenter.startSlider();
    }

    private void setCustomAnimation(ViewPager viewPager, Interpolator interpolator) {
        try {
            // Replaces ViewPager's private scroller with one that uses the given interpolator and
            // ignores the requested duration. If the field cannot be reached, the error is logged
            // and the default animation stays.
            Field scroller = ViewPager.class.getDeclaredField(SCROLLER_FIELD_NAME);
            scroller.setAccessible(true);
            scroller.set(viewPager, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, ANIMATION_TIME_MS);
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            WTL.e("Cannot access private scroller default animation will be enabled");
        }
    }
}
