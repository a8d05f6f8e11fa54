/*
 * Shows seasons as swipeable pages with tabs and tracks each page the user lands on. The presenter
 * delivers the season list to onSuccessLoadEpisodes, which reverses it into the shared seasons
 * list and reloads the pager. It then selects the page of seasonNumber. seasonNumber starts as the
 * fragment argument or, after a recreate, the presenter's selected season. From then on it follows
 * the page on screen through onSeasonShown, which also reports the page to the presenter for
 * tracking.
 */
package com.rallelor.southpark.seasons.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.seasons.SeasonPagerItemView;
import com.rallelor.southpark.seasons.SeasonPagerItemView_;
import com.rallelor.southpark.seasons.SeasonsView;
import com.rallelor.southpark.seasons.SeasonsViewPresenter;
import com.rallelor.southpark.ui.NucleusBaseFragment;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.rallelor.southpark.utils.WTL;
import com.ralleria.wla.tracking.exception.WLATrackingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Seasons screen: one page per season, the newest first, opening on the asked season (0 opens the
 * newest).
 */
@RequiresPresenter(SeasonsViewPresenter.class)
@EFragment(R.layout.seasons_fragment)
public class SeasonsFragment extends NucleusBaseFragment<SeasonsViewPresenter> implements SeasonsView {

    private static final String TAG = SeasonsFragment.class.getSimpleName();

    /**
     * The season to open, and afterwards the season on screen; a number that matches no loaded
     * season opens page 0.
     */
    @FragmentArg
    protected int seasonNumber;

    @ViewById
    protected TabLayout seasonsTabs;

    @ViewById
    protected ViewPager seasonsPager;

    @ViewById
    protected TextView errorText;

    /**
     * Backs the pager adapter and is always held newest first after a load; it is empty until the
     * first successful load.
     */
    private final List<Season> seasons = new ArrayList<>();

    public static SeasonsFragment newInstance(int seasonNumber) {
        return SeasonsFragment_.builder().seasonNumber(seasonNumber).build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate the presenter holds the season that was on screen.
        if (savedInstanceState != null) {
            // This replaces the argument injected earlier, so a recreate reopens the last shown
            // season rather than the one originally asked for.
            seasonNumber = getPresenter().getSelectedSeason();
        }
    }

    @AfterViews
    protected void init() {
        setSupportActionbarTitle(getString(R.string.seasons));
        // The adapter is set before setupWithViewPager so the tabs can take their titles from it.
        seasonsPager.setAdapter(new SeasonsPagerAdapter());
        seasonsTabs.setupWithViewPager(seasonsPager);
        seasonsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes, tab taps and the setCurrentItem call after a load, keeping
                // seasonNumber and tracking in step with the visible page.
                onSeasonShown(position);
            }
        });
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void showError(int messageId) {
        errorText.setText(messageId);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessLoadEpisodes(List<Season> seasonList) {
        errorText.setVisibility(View.GONE);
        seasons.clear();
        seasons.addAll(seasonList);
        // Page 0 holds the highest season, as the presenter counts pages.
        Collections.reverse(seasons);
        // Because getItemPosition returns POSITION_NONE, every existing page is dropped and
        // rebuilt from the reversed list.
        seasonsPager.getAdapter().notifyDataSetChanged();

        // If the list arrived as seasons 1, 2, 3, it is now 3, 2, 1, so seasonNumber 2 maps to
        // page 1 and an unknown number maps to page 0.
        int page = getPageOfSeason(seasonNumber);
        // ViewPager does not report selecting the page it already shows, so in that case tracking
        // is triggered directly; otherwise setCurrentItem reaches onSeasonShown through the
        // listener.
        if (seasonsPager.getCurrentItem() == page) {
            onSeasonShown(page);
        } else {
            seasonsPager.setCurrentItem(page, false);
        }
    }

    @Override
    public void onErrorLoadEpisodes(Throwable throwable) {
        WTL.e(TAG, "Could not load episodes", throwable);
        showError(R.string.error_internet_offline);
    }

    @Override
    public int getCurrentPage() {
        // Falls back to 0 before the views exist or after they are cleared.
        return seasonsPager == null ? 0 : seasonsPager.getCurrentItem();
    }

    @Override
    public int getNumberOfAllSeasons() {
        return seasons.size();
    }

    /**
     * Linear search over the newest-first list; when the list is empty or nothing matches, page 0
     * is returned.
     */
    private int getPageOfSeason(int number) {
        for (int page = 0; page < seasons.size(); page++) {
            if (seasons.get(page).number == number) {
                return page;
            }
        }
        return 0;
    }

    private void onSeasonShown(int page) {
        // Guards against page 0 on an empty list, which would otherwise make the get throw.
        if (page < seasons.size()) {
            seasonNumber = seasons.get(page).number;
            try {
                // A tracking failure is only logged, so the page still counts as shown and
                // seasonNumber stays updated.
                getPresenter().trackSeasonPage(seasonNumber);
            } catch (WLATrackingException e) {
                WTL.e(TAG, "Season page not tracked", e);
            }
        }
    }

    private class SeasonsPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return seasons.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is derived from the season through the shared utility.
            return SouthparkUtils.getSeasonNumber(getContext(), seasons.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh page view is built and bound for each position; destroyItem removes it
            // again.
            SeasonPagerItemView page = SeasonPagerItemView_.build(getContext());
            page.bindView(seasons.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // A reload rebuilds every page with the new seasons.
            return POSITION_NONE;
        }
    }
}
