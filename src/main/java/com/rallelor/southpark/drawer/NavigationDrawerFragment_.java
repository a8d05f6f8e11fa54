/*
 * Prepares NavigationDrawerFragment. onCreate registers it as a view listener and fills in the
 * adapter, API client and tracking beans from the hosting activity. onCreateView keeps the root
 * view, inflating the drawer layout when the parent supplies none. onViewCreated then notifies the
 * listener, which binds the drawer frame and options list and calls init. onDestroyView drops the
 * root and the bound views.
 */
package com.rallelor.southpark.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallelor.southpark.R;
import com.rallelor.southpark.network.api.ApiClient_;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.ralleria.wla.ui.views.recyclerview.RecyclerViewWithEmptyView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationDrawerFragment_
    extends NavigationDrawerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent is used as is; otherwise the default layout is inflated
        // without being attached to the container, as the fragment manager attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.navigation_drawer_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the bound views keeps them from outliving their layout; they are bound again on
        // the next onViewCreated.
        this.leftDrawer = null;
        this.optionsList = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity supplies the context here, so these beans depend on the fragment being
        // attached by the time onCreate runs.
        this.navItemAdapter = NavItemAdapter_.getInstance_(getActivity());
        this.apiClient = ApiClient_.getInstance_(getActivity());
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NavigationDrawerFragment_.FragmentBuilder_ builder() {
        return new NavigationDrawerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.leftDrawer = ((FrameLayout) hasViews.findViewById(R.id.leftDrawer));
        this.optionsList = ((RecyclerViewWithEmptyView) hasViews.findViewById(R.id.optionsList));
        // init runs only after both views are bound, once each time a view is created.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NavigationDrawerFragment_.FragmentBuilder_, NavigationDrawerFragment>
    {

        @Override
        public NavigationDrawerFragment build() {
            NavigationDrawerFragment_ fragment_ = new NavigationDrawerFragment_();
            // Arguments collected by the builder are passed to the fragment through setArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
