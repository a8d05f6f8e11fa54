/*
 * Drawer fragment that lists navigation rows from a string resource and reacts to taps on them. A
 * tap first marks the row as selected in the adapter. For home and seasons it then posts an
 * EventBus event and reports a tracking site. For settings and info it closes the drawer through
 * the host activity and starts the screen after a delay. The host callback is held only while the
 * fragment is attached, and pending delayed launches are cleared on destroy. Row positions double
 * as the NAV_ constants, so their order must match the resource array.
 */
package com.rallelor.southpark.drawer;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.FrameLayout;

import com.rallelor.southpark.R;
import com.rallelor.southpark.event.HomeNavSelected;
import com.rallelor.southpark.event.SeasonSelectedEvent;
import com.rallelor.southpark.network.api.ApiClient;
import com.rallelor.southpark.settings.InfoPageActivity_;
import com.rallelor.southpark.settings.PreferencesActivity_;
import com.rallelor.southpark.tracking.model.TrackingSite;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserver;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault;
import com.rallelor.southpark.ui.NucleusBaseFragment;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewOnGestureListener;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewOnItemClick;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWithEmptyView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.navigation_drawer_fragment)
public class NavigationDrawerFragment extends NucleusBaseFragment {

    /**
     * Values are adapter positions and must line up with the order of R.array.navItems. No
     * constant is 2, so a tap on a third row only changes the selection.
     */
    public static final int NAV_HOME = 0;
    public static final int NAV_SEASONS = 1;
    public static final int NAV_SETTINGS = 3;
    public static final int NAV_INFO = 4;

    /**
     * Milliseconds between asking the drawer to close and starting the chosen activity.
     */
    public static final int NAVDRAWER_LAUNCH_DELAY = 250;

    @ViewById
    FrameLayout leftDrawer;
    @ViewById
    RecyclerViewWithEmptyView optionsList;

    @Bean
    NavItemAdapter navItemAdapter;

    @Bean
    ApiClient apiClient;

    @Bean(TrackingAppObserverDefault.class)
    TrackingAppObserver trackingAppObserver;

    private NavigationDrawerCallbacks navigationDrawerCallbacks;

    /**
     * One handler holds every pending launch, so onDestroy can drop them all in one call.
     */
    private final Handler launchHandler = new Handler();

    /**
     * Selection is updated before the switch, for every position, so the highlight moves even when
     * the tap opens another activity.
     */
    private final RecyclerViewOnItemClick onOptionsListClick =
            (view, position) -> {
                setItemSelected(position);
                switch (position) {
                    case NAV_HOME:
                        EventBus.getDefault().post(new HomeNavSelected());
                        trackingAppObserver.onSiteLoaded(TrackingSite.HOME);
                        break;
                    case NAV_SEASONS:
                        EventBus.getDefault().post(new SeasonSelectedEvent());
                        trackingAppObserver.onSiteLoaded(TrackingSite.SEASONS);
                        break;
                    case NAV_SETTINGS:
                        // Settings and info open as separate activities; no event is posted and no
                        // tracking call is made for them here.
                        openActivity(() -> PreferencesActivity_.intent(getActivity()).start());
                        break;
                    case NAV_INFO:
                        openActivity(() -> InfoPageActivity_.intent(getActivity()).start());
                        break;
                }
            };

    /**
     * Source retention means the annotation only lets lint check int arguments against the four
     * constants; it is gone at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NAV_HOME, NAV_SEASONS, NAV_SETTINGS, NAV_INFO})
    public @interface NavigationItem {

    }

    @AfterViews
    public void init() {
        initOptionsList();
    }

    /**
     * The constant is passed straight through as the adapter position to highlight.
     */
    public void setItemSelected(@NavigationItem final int navigationItem) {
        navItemAdapter.setItemSelected(navigationItem);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the callbacks leaves the field null, and
        // openActivity then skips closing the drawer.
        if (activity instanceof NavigationDrawerCallbacks) {
            navigationDrawerCallbacks = (NavigationDrawerCallbacks) activity;
        }
    }

    @Override
    public void onDestroy() {
        // A launch still waiting for its delay is dropped with the fragment, which could no longer
        // reach its activity.
        launchHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the fragment from calling into an activity it is no longer
        // attached to.
        navigationDrawerCallbacks = null;
        super.onDetach();
    }

    private void initOptionsList() {
        RecyclerViewOnGestureListener optionsRecyclerViewOnGestureListener = new RecyclerViewOnGestureListener(
                getActivity(), optionsList);
        optionsRecyclerViewOnGestureListener.setOnRecycleItemClick(onOptionsListClick);

        // One row per string; a row's position is its index in this array.
        navItemAdapter.setList(Arrays.asList(getActivity().getResources()
                .getStringArray(R.array.navItems)));
        optionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionsList.setAdapter(navItemAdapter);
    }

    private void openActivity(final Runnable activityRunnable) {
        if (navigationDrawerCallbacks != null) {
            navigationDrawerCallbacks.closeDrawer();
        }

        // The Handler uses the looper of the thread that made the fragment. The activity is started
        // only after the delay, once the drawer has begun closing.
        launchHandler.postDelayed(activityRunnable, NAVDRAWER_LAUNCH_DELAY);
    }
}
