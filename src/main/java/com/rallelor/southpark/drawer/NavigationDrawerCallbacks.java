package com.rallelor.southpark.drawer;

/**
 * Callbacks interface that a host of a navigation drawer should implement.
 * This mechanism is used by the NavigationDrawerFragment to ask
 * the activity to close the drawer.
 */
public interface NavigationDrawerCallbacks {

    /**
     * The drawer fragment calls this just before it launches the settings or info screen.
     */
    void closeDrawer();
}
