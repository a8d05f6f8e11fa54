package com.rallelor.southpark.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rallelor.southpark.backend.BackendServer;
import com.urbanairship.UAirship;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Starts the app under Robolectric, its host here, outside a test run:
 * {@code mvn -B test-compile exec:exec@start [-Dstart.uri=<link>]}. It starts the launcher activity (or,
 * given a URI, sends it as a browser's ACTION_VIEW), lets the app settle, follows the activities it starts,
 * prints the resumed one with its view tree, and writes a PNG where native graphics loads (x86_64).
 * Given {@code -Dbackend.country.next=<code>}, the stand-in server's country then changes to it while the app is
 * in the background, and the user comes back to the app. Given {@code -Dstart.restart=true}, the app's process then
 * ends and the user starts it again from the launcher, its data kept as on a phone. It prints the push tags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty("start.uri", args[0]);
        String arch = System.getProperty("os.arch");
        if (arch.equals("amd64") || arch.equals("x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE");
        BackendServer.start();
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        BackendServer.stop();
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Host.mediaPlayerKnowsEverySource();
        String uri = System.getProperty("start.uri", "");
        Activity activity = uri.isEmpty() ? Host.startLauncherActivity() : Host.start(Host.viewIntent(uri));
        activity = Host.followStartedActivities(activity);
        View decor = activity.getWindow().getDecorView();
        // A screen that plays a video: the phone prepares it once loaded; its pre-roll (10 s) plays, then the video.
        for (int i = 0; i < 30 && Host.viewTree(decor).contains("android.widget.VideoView"); i++) {
            if (Host.prepareVideoViews(decor)) {
                Host.idle();
                System.out.print("Video prepared, pre-roll playing:\n" + Host.viewTree(decor));
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
                Host.idle();
                break;
            }
            Host.idle();
        }
        String nextCountry = System.getProperty("backend.country.next", "");
        if (!nextCountry.isEmpty()) {
            System.out.println("In the background on " + activity.getClass().getName() + "; server's country now " + nextCountry);
            System.setProperty("backend.country", nextCountry);
            activity = Host.followStartedActivities(Host.backgroundAndBack(activity));
            decor = activity.getWindow().getDecorView();
        }
        if (Boolean.getBoolean("start.restart")) {
            System.out.println("The app's process ends; the user starts it again, its data kept; server's country "
                    + System.getProperty("backend.country"));
            Host.restartApp();
            activity = Host.followStartedActivities(Host.startLauncherActivity());
            decor = activity.getWindow().getDecorView();
        }
        System.out.println("Push tags: " + UAirship.shared().getPushManager().getTags());
        System.out.println("Resumed " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        System.out.print(Host.viewTree(decor));
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && decor.getWidth() > 0) {
            File png = new File("target/screenshots/app.png");
            png.getAbsoluteFile().getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }
}
