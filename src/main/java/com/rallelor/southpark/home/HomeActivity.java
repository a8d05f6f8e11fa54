/*
 * Hosts the home screen: a drawer layout, an optional ad banner and one content frame where home,
 * seasons and search fragments are stacked. Once views are bound, init() adds the home fragment
 * when no home or season fragment exists yet, sets up the drawer toggle and, if a season id came
 * in as an extra, opens seasons. EventBus events drive navigation between onCreate and onDestroy:
 * a season selection adds the seasons fragment on the back stack, a home selection removes it, and
 * an empty back stack restores the title, marks the home nav item and posts a return-to-home
 * event. Search is an overlay fragment that back press removes before normal back handling.
 */
package com.rallelor.southpark.home;

import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.rallelor.southpark.NucleusBaseActivity;
import com.rallelor.southpark.R;
import com.rallelor.southpark.drawer.NavigationDrawerCallbacks;
import com.rallelor.southpark.drawer.NavigationDrawerFragment;
import com.rallelor.southpark.event.CloseAppEvent;
import com.rallelor.southpark.event.HomeNavSelected;
import com.rallelor.southpark.event.ReturnedToHomeScreenEvent;
import com.rallelor.southpark.event.SeasonSelectedEvent;
import com.rallelor.southpark.event.SeasonsBannerAdLoadedEvent;
import com.rallelor.southpark.event.SeasonsHiddenEvent;
import com.rallelor.southpark.event.SeasonsShownEvent;
import com.rallelor.southpark.home.ui.HomeFragment_;
import com.rallelor.southpark.search.ui.OnSearchViewVisibilityChanged;
import com.rallelor.southpark.search.ui.SearchFragment;
import com.rallelor.southpark.search.ui.SearchFragment_;
import com.rallelor.southpark.seasons.ui.SeasonsFragment_;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.observer.survey.DefaultSurveysDelegate;
import com.rallelor.southpark.tracking.observer.survey.SurveysDelegate;
import com.rallelor.southpark.ui.view.ads.AdBanner;
import com.rallelor.southpark.ui.view.ads.AdBannerListener;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.ralleria.wla.utils.WLAUtilsApplication;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.home_layout)
public class HomeActivity extends NucleusBaseActivity implements FragmentManager.OnBackStackChangedListener, NavigationDrawerCallbacks,
        OnSearchViewVisibilityChanged {

    /**
     * Read only in init(): when false, no home fragment is added. Being static, the setting is
     * shared by every instance of this activity.
     */
    public static boolean FRAGMENT_ENABLED = true;

    protected static final String TAG_HOME_FRAGMENT = "tagHome";
    protected static final String TAG_SEASON_FRAGMENT = "tagSeason";
    private static final String TAG = "Southpark Home Activity";
    /**
     * Sentinel meaning no season was passed in; init() opens seasons only when the extra differs
     * from it.
     */
    private static final int DEFAULT_DEEP_LINK_SEASON_ID = -1;
    /**
     * Passed as the flags argument of hideSoftInputFromWindow.
     */
    private static final int NO_FLAGS = 0;

    @ViewById(R.id.content_frame)
    protected FrameLayout contentFrame;
    @ViewById(R.id.searchIcon)
    protected View iconSearch;
    @ViewById
    protected FrameLayout leftDrawer;

    @Bean(DefaultSurveysDelegate.class)
    SurveysDelegate surveysDelegate;

    /**
     * Defaults to the sentinel, so an intent without this extra makes init() skip opening seasons.
     */
    @Extra
    protected int seasonIdFromDeepLink = DEFAULT_DEEP_LINK_SEASON_ID;
    @Extra
    public int keyChartId;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerMenu;
    private AdBanner adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SouthparkUtils.enableLandscapeModeFor(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Only on first creation, so recreating after rotation or state restore does not start the
        // survey sessions again.
        if (savedInstanceState == null) {
            surveysDelegate.startSurveySessions(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getData() != null) {
            Uri data = getIntent().getData();
            WLAUtilsApplication.logD(TAG, "site: " + data.toString());
        }

        // adView stays null when the layout has no AdBanner under R.id.adView (see setupAdBanner),
        // so every lifecycle call on it is guarded.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // Unregistered last, so subscriber methods can run until the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @AfterViews
    public void init() {
        // Runs after view injection, which is why drawerMenu and drawerToggle are null before this
        // point.
        setupAdBanner();

        iconSearch.setOnClickListener(v -> addViewSearch());

        // After recreation the fragment manager has already restored its fragments. Checking both
        // tags keeps a second home fragment from being placed under a restored home or season
        // fragment.
        if (getSupportFragmentManager().findFragmentByTag(TAG_HOME_FRAGMENT) == null && getSupportFragmentManager().findFragmentByTag(TAG_SEASON_FRAGMENT) == null && FRAGMENT_ENABLED) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, HomeFragment_.builder().build(), TAG_HOME_FRAGMENT).commit();
        }

        drawerMenu = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }

        drawerMenu.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawerMenu.setScrimColor(Color.TRANSPARENT);

        // Subclassed only to report the menu site to tracking each time the drawer opens.
        drawerToggle = new ActionBarDrawerToggle(this, drawerMenu, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(final View drawerView) {
                trackingAppObserver.onSiteLoaded(TrackingSite.MENU);
                super.onDrawerOpened(drawerView);
            }
        };

        drawerMenu.setDrawerListener(drawerToggle);

        // For example, an extra of 3 adds the seasons fragment for season 3 on top of the home
        // fragment.
        if (seasonIdFromDeepLink != DEFAULT_DEEP_LINK_SEASON_ID) {
            openSeasons(seasonIdFromDeepLink);
        }
    }

    private SearchFragment_ findFragmentSearch() {
        return (SearchFragment_) getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG_FRAGMENT);
    }

    /**
     * Adds the fragment only when none is found by its tag, so repeated taps on the icon don't
     * stack several search fragments. It is added rather than replaced, so the fragment below
     * stays, and it is not put on the back stack, so onBackPressed removes it by hand.
     */
    private void addViewSearch() {
        SearchFragment_ searchFragment = findFragmentSearch();

        if (searchFragment == null) {
            searchFragment = new SearchFragment_();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.content_frame, searchFragment, SearchFragment.TAG_FRAGMENT).commit();
        }
    }

    private void removeViewSearch(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).remove(fragment).commit();
    }

    @Override
    public void onSearchViewShow() {
        // Locks the drawer closed and swaps the drawer icon for the up arrow while search is
        // shown; syncState redraws the indicator. onSearchViewHide undoes each step.
        iconSearch.setVisibility(View.GONE);
        drawerMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setSupportActionbarTitle(getString(R.string.search));
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.syncState();
    }

    @Override
    public void onSearchViewHide() {
        iconSearch.setVisibility(View.VISIBLE);
        drawerMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        setSupportActionbarTitle(getString(R.string.app_name));

        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Search is closed first. Only when no search fragment exists does default back handling
        // run, which pops the seasons entry or finishes the activity.
        Fragment fragmentSearch = findFragmentSearch();

        if (fragmentSearch == null) {
            super.onBackPressed();
        } else {
            removeViewSearch(fragmentSearch);
            hideOnScreenKeyboard();
        }
    }

    private void hideOnScreenKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), NO_FLAGS);
        }
    }

    @Override
    public void onBackStackChanged() {
        final FragmentManager fm = getSupportFragmentManager();
        // Only openSeasons adds to the back stack here, so a count of 0 means the seasons fragment
        // was popped and the home screen is showing again.
        if (fm.getBackStackEntryCount() == 0) {
            setSupportActionbarTitle(getString(R.string.app_name));
            getNavigationFragment().setItemSelected(NavigationDrawerFragment.NAV_HOME);
            EventBus.getDefault().post(new ReturnedToHomeScreenEvent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Order of handling: the search fragment gets the item first, then the drawer toggle
        // (which reacts to the home button), then the superclass.
        SearchFragment_ searchFragment = findFragmentSearch();
        if (searchFragment != null && searchFragment.onOptionsItemSelected(item)) {
            return true;
        }

        // drawerMenu and drawerToggle are both assigned only in init(), so a null drawerMenu means
        // the toggle doesn't exist yet.
        if (drawerMenu != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the drawer only while it is unlocked, and the key is consumed even
        // when search has locked the drawer.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerMenu.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                if (drawerMenu.isDrawerOpen(Gravity.LEFT)) {
                    drawerMenu.closeDrawer(Gravity.LEFT);
                } else {
                    drawerMenu.openDrawer(Gravity.LEFT);
                }
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open, unlocked drawer swallows back and closes; otherwise back goes to the
            // superclass and on to onBackPressed.
            if (drawerMenu.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED && drawerMenu.isDrawerOpen(
                    Gravity.LEFT)) {
                drawerMenu.closeDrawer(Gravity.LEFT);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onHomeNavSelected(HomeNavSelected event) {
        closeDrawer();
        Fragment season = getSupportFragmentManager().findFragmentByTag(TAG_SEASON_FRAGMENT);
        if (season != null) {
            getSupportFragmentManager().beginTransaction().remove(season).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
            getSupportFragmentManager().popBackStack();
            EventBus.getDefault().post(new SeasonsHiddenEvent());
        }
        setSupportActionbarTitle(getString(R.string.app_name));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeasonSelected(SeasonSelectedEvent event) {
        // Closes the drawer before showing seasons, so a selection made from the drawer doesn't
        // leave it over the new screen.
        if (drawerMenu.isDrawerOpen(Gravity.LEFT)) {
            drawerMenu.closeDrawer(Gravity.LEFT);
        }
        openSeasons(event.getSeasonNumber());
    }

    @SuppressWarnings("ConstantConditions")
    private void openSeasons(int seasonNumber) {
        Fragment season = getSupportFragmentManager().findFragmentByTag(TAG_SEASON_FRAGMENT);
        if (season == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, SeasonsFragment_.newInstance(seasonNumber), TAG_SEASON_FRAGMENT)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
            EventBus.getDefault().post(new SeasonsShownEvent());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseApp(CloseAppEvent event) {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncing after restore makes the drawer indicator match whether the drawer was left open.
        super.onPostCreate(savedInstanceState);
        if (drawerMenu != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerMenu != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    public NavigationDrawerFragment getNavigationFragment() {
        // Looks the fragment up by its simple class name used as tag, and returns null when no
        // fragment has that tag.
        return (NavigationDrawerFragment) getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.class.getSimpleName());
    }

    private void setupAdBanner() {
        // instanceof is false for null as well, so adView ends up null when the view is missing or
        // has another type.
        adView = findViewById(R.id.adView) instanceof AdBanner ? (AdBanner) findViewById(R.id.adView) : null;
        if (adView != null) {
            adView.setAdListener(new BannerAdObserver(this));
        }
    }

    @Override
    public void closeDrawer() {
        // Only acts when the drawer is both unlocked and open, so it does nothing while search
        // locks the drawer.
        if (drawerMenu.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED && drawerMenu.isDrawerOpen(Gravity.LEFT)) {
            drawerMenu.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Holds the activity weakly, so a pending ad callback doesn't keep a destroyed activity in
     * memory; callbacks do nothing once it has been collected.
     */
    private static class BannerAdObserver implements AdBannerListener {
        private final WeakReference<HomeActivity> homeActivityWeakReference;

        BannerAdObserver(HomeActivity homeActivity) {
            this.homeActivityWeakReference = new WeakReference<>(homeActivity);
        }

        @Override
        public void onAdLoaded() {
            HomeActivity homeActivity = homeActivityWeakReference.get();
            if (homeActivity != null) {
                homeActivity.adView.setVisibility(View.VISIBLE);
                // Posted sticky, so a seasons fragment that subscribes later still gets the banner
                // height in pixels.
                EventBus.getDefault().postSticky(new SeasonsBannerAdLoadedEvent(homeActivity.adView.getHeightInPixels()));
            }
        }

        @Override
        public void onAdLoadError() {
        }
    }
}
