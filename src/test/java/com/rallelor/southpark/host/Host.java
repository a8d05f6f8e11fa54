package com.rallelor.southpark.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.rallelor.southpark.FreshProcess;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The host's part (the phone's): starts activities as a launcher or a browser does, and shows them. */
public final class Host {
    private Host() {}

    /** The phone's media player knows every data source: it answers with a ten-minute video. */
    public static void mediaPlayerKnowsEverySource() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** The phone's video views load what they were given: each one under root that waits for a video is prepared (true if any). */
    public static boolean prepareVideoViews(View root) throws java.io.IOException {
        boolean prepared = false;
        if (root instanceof VideoView) {
            ShadowVideoView video = Shadows.shadowOf((VideoView) root);
            if (video.getVideoURIString() != null && video.getOnPreparedListener() != null) {
                android.media.MediaPlayer player = new android.media.MediaPlayer();
                player.setDataSource(root.getContext(), Uri.parse(video.getVideoURIString()));
                player.prepare();
                video.getOnPreparedListener().onPrepared(player);
                prepared = true;
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) prepared |= prepareVideoViews(((ViewGroup) root).getChildAt(i));
        }
        return prepared;
    }

    public static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    /** The activity the manifest answers a browser's ACTION_VIEW of this URI with. */
    public static Intent viewIntent(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        if (found.isEmpty()) throw new IllegalStateException("no activity in the manifest takes " + uri);
        return view.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    }

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Activity startLauncherActivity() throws ClassNotFoundException {
        return start(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), launcherActivity()));
    }

    /** The user leaves the app (home button) and comes back to the same screen. */
    public static Activity backgroundAndBack(Activity activity) {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(activity);
        phone.callActivityOnStop(activity);
        idle();
        phone.callActivityOnRestart(activity);
        phone.callActivityOnStart(activity);
        phone.callActivityOnResume(activity);
        idle();
        return activity;
    }

    /** The app's process ends and starts anew, its data kept as on a phone: new singletons, the application created again. */
    public static void restartApp() throws Exception {
        FreshProcess.reset();
        EventBus.getDefault().removeAllStickyEvents();
        RuntimeEnvironment.getApplication().onCreate();
        idle();
    }

    /** Does what the phone does with the activities the app starts: starts each in turn; gives the last. */
    public static Activity followStartedActivities(Activity activity) throws ClassNotFoundException {
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            // a screen may take its time (the splash waits for data and a minimum duration)
            for (long end = System.currentTimeMillis() + 15_000; next == null && System.currentTimeMillis() < end; ) {
                idle();
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) return activity;
            // a stack (TaskStackBuilder) comes newest first: the phone shows its top; the rest wait behind it
            while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }
            activity = start(next);
        }
        return activity;
    }

    /** Runs the main looper until nothing is due, letting background work (network) come back in between. */
    public static void idle() {
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(40); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static String viewTree(View root) {
        StringBuilder sb = new StringBuilder();
        dump(root, 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" id/").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
