/*
 * Routes an incoming link URI to app screens. The URI host picks a handler from a static table,
 * and the last path segment is parsed as a numeric content id. The handler confirms the content is
 * available and resolves the intents, which are gathered into one task stack. That stack is
 * started after the current task's activities are finished. Any error along the chain opens the
 * error screen instead.
 */
package com.rallelor.southpark.deeplinking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.rallelor.southpark.NucleusBaseActivity;
import com.rallelor.southpark.deeplinking.path.DeepLinkPath;
import com.rallelor.southpark.deeplinking.path.DeepLinkPathEpisode;
import com.rallelor.southpark.deeplinking.path.DeepLinkPathHome;
import com.rallelor.southpark.deeplinking.path.DeepLinkPathInfo;
import com.rallelor.southpark.deeplinking.path.DeepLinkPathSeason;
import com.rallelor.southpark.deeplinking.path.DeepLinkPathSeasons;
import com.rallelor.southpark.deeplinking.path.DeepLinkPathSettings;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Hashtable;
import java.util.Map;

import nucleus.presenter.Presenter;

import org.androidannotations.annotations.EActivity;

import rx.Observable;

import static com.rallelor.southpark.deeplinking.DeepLinkTypes.EPISODE;
import static com.rallelor.southpark.deeplinking.DeepLinkTypes.HOME;
import static com.rallelor.southpark.deeplinking.DeepLinkTypes.INFO;
import static com.rallelor.southpark.deeplinking.DeepLinkTypes.SEASON;
import static com.rallelor.southpark.deeplinking.DeepLinkTypes.SEASONS;
import static com.rallelor.southpark.deeplinking.DeepLinkTypes.SETTINGS;

@EActivity
public class DeepLinkActivity extends NucleusBaseActivity<Presenter> {
    /**
     * Sentinel id passed unchanged to handlers when the URI has no last path segment or that
     * segment is not an integer.
     */
    private static final int NO_CONTENT_ID = -1;
    private static final Map<String, DeepLinkPath> DEEP_LINK_PATHS;

    static {
        // Keys are the host strings from DeepLinkTypes, so the URI host alone selects the handler.
        DEEP_LINK_PATHS = new Hashtable<>();
        DEEP_LINK_PATHS.put(HOME, new DeepLinkPathHome());
        DEEP_LINK_PATHS.put(EPISODE, new DeepLinkPathEpisode());
        DEEP_LINK_PATHS.put(SEASON, new DeepLinkPathSeason());
        DEEP_LINK_PATHS.put(SEASONS, new DeepLinkPathSeasons());
        DEEP_LINK_PATHS.put(SETTINGS, new DeepLinkPathSettings());
        DEEP_LINK_PATHS.put(INFO, new DeepLinkPathInfo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launch without a data URI routes nothing and starts no other screen.
        if (intent != null && intent.getData() != null) {
            openDeepLink(intent.getData());
        }
    }

    private void openDeepLink(Uri deepLink) {
        // Binding to DESTROY unsubscribes if the activity dies before the stack is built, so no
        // screens start afterwards. Errors from any step, such as an unknown host or an
        // availability failure, go to showError.
        getDeepLinkStack(deepLink)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(this::openStack,
                throwable -> showError());
    }

    private Observable<TaskStackBuilder> getDeepLinkStack(Uri deepLink) {
        // For a URI with host episode and path /42, the EPISODE handler is chosen and receives id
        // 42.
        final int contentId = getContentId(deepLink);
        // collect adds every emitted intent to one builder with its parent stack, in emission
        // order, and emits the builder once the source completes.
        return getDeepLinkPath(deepLink)
            .flatMap(deepLinkPath -> getDeepLinkIntents(deepLinkPath, contentId))
            .collect(() -> TaskStackBuilder.create(this), TaskStackBuilder::addNextIntentWithParentStack);
    }

    private Observable<DeepLinkPath> getDeepLinkPath(Uri deepLink) {
        return Observable.create(subscriber -> {
            DeepLinkPath deepLinkPath = DEEP_LINK_PATHS.get(deepLink.getHost());
            if (deepLinkPath == null) {
                subscriber.onError(new DeepLinkException("Path for URI: " + deepLink.toString() + " doesn't exist."));
            } else {
                subscriber.onNext(deepLinkPath);
            }
            subscriber.onCompleted();
        });
    }

    private Observable<Intent> getDeepLinkIntents(DeepLinkPath deepLinkPath, int contentId) {
        // Each value emitted by isContentAvailable triggers one resolveIntents call, and the value
        // itself is ignored. If it completes without emitting, no intents are produced.
        return deepLinkPath.isContentAvailable(contentId)
            .flatMap(it -> Observable.from(deepLinkPath.resolveIntents(this, contentId)));
    }

    private int getContentId(Uri uri) {
        int contentId = NO_CONTENT_ID;
        String contentIdString = uri.getLastPathSegment();
        if (contentIdString != null) {
            try {
                // Integer.valueOf accepts a sign, so "-5" yields -5. Values outside int range
                // throw NumberFormatException and fall back to the sentinel.
                contentId = Integer.valueOf(contentIdString);
            } catch (NumberFormatException ignore) {
                // a non-numeric segment leaves NO_CONTENT_ID
            }
        }
        return contentId;
    }

    void openStack(TaskStackBuilder intents) {
        // Clearing the task first makes the started stack replace the existing screens rather than
        // sit on top of them.
        finishAffinity();
        intents.startActivities();
    }

    private void showError() {
        finishAffinity();
        // The error screen likewise starts in a cleared task.
        DeepLinkErrorActivity_.intent(this).start();
    }
}
