/*
 * Subclass of EpisodeFragment that wires it at run time. onCreate fills its beans from the host
 * activity, and onCreateView supplies the view. onViewCreated passes this fragment as the view
 * source to onViewChanged, which binds playerContainer and freeWheelOverlay before calling
 * onViewsInited. onDestroyView drops those references, and builder() returns instances of this
 * subclass.
 */
package com.rallelor.southpark.episode.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallelor.southpark.R;
import com.rallelor.southpark.SouthparkApplication_;
import com.rallelor.southpark.episode.ui.view.FreeWheelOverlay;
import com.rallelor.southpark.episode.ui.view.OverlayComponent_;
import com.rallelor.southpark.episode.ui.view.ShareComponent_;
import com.rallelor.southpark.episode.ui.view.config.AndroidUIConfigProvider_;
import com.rallelor.southpark.tracking.observer.app.TrackingAppObserverDefault_;
import com.ralleria.wla.player.event.WLAPlayerEvent;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the beans in onCreate, inflates episode_fragment, binds its views in onViewCreated and
 * then runs onViewsInited. onVideoStarted is posted to the main thread.
 */
public final class EpisodeFragment_
    extends EpisodeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is swapped in, it receives the static register call from init_; the
        // previous one is restored once the base onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; episode_fragment is inflated only if the base returned
        // null, with attachToRoot false since the fragment manager adds the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.episode_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment holding views of a destroyed hierarchy; onViewChanged
        // binds them again for the next view.
        contentView_ = null;
        playerContainer = null;
        freeWheelOverlay = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.application = SouthparkApplication_.getInstance();
        // getActivity() is set here because onCreate comes after attach; the beans get the host
        // activity as their context, while application comes from its singleton.
        this.uiConfigProvider = AndroidUIConfigProvider_.getInstance_(getActivity());
        this.overlayComponent = OverlayComponent_.getInstance_(getActivity());
        this.shareComponent = ShareComponent_.getInstance_(getActivity());
        this.trackingAppObserver = TrackingAppObserverDefault_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the base onViewCreated returns, so that method still sees both view
        // fields null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EpisodeFragment_.FragmentBuilder_ builder() {
        return new EpisodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.playerContainer = ((FrameLayout) hasViews.findViewById(R.id.playerContainer));
        this.freeWheelOverlay = ((FreeWheelOverlay) hasViews.findViewById(R.id.freeWheelOverlay));
        onViewsInited();
    }

    @Override
    public void onVideoStarted(final WLAPlayerEvent wlaPlayerEvent) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the base method; a plain call would reach this
                // override and post again without end.
                EpisodeFragment_.super.onVideoStarted(wlaPlayerEvent);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EpisodeFragment_.FragmentBuilder_, EpisodeFragment>
    {

        @Override
        public EpisodeFragment build() {
            EpisodeFragment_ fragment_ = new EpisodeFragment_();
            // The builder's collected args become the fragment's arguments before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
