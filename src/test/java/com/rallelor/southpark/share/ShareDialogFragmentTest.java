/*
 * Robolectric test that the share dialog lists the apps able to take shared plain text and, when a
 * row is clicked, starts that app's activity with the share text. It registers one resolvable
 * activity with the shadow package manager and shows the dialog from a bare AppCompatActivity. It
 * then reads the rows from the dialog's ListView and the intent recorded by the activity's shadow.
 */
package com.rallelor.southpark.share;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.backend.BackendServer;
import com.rallelor.southpark.host.Host;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {
    @ClassRule public static final TestRule BACKEND = BackendServer.rule();

    @Test
    public void pickedAppGetsTheShareText() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // The phone has one app that takes shared text.
        ResolveInfo chat = new ResolveInfo();
        chat.nonLocalizedLabel = "Chat";
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.ShareActivity";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = "com.example.chat";
        // The resolve info is keyed by an ACTION_SEND intent of type text/plain, so the single row
        // expected below exists only if the dialog queries that same action and type.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);

        // Two arguments, the full share text and a link; only the first is checked, as EXTRA_TEXT
        // of the started intent.
        ShareDialogFragment dialog = ShareDialogFragment.newInstance("Watch Snow Day http://link", "http://link");
        dialog.show(activity.getSupportFragmentManager(), "shareDialog");
        // show() commits a fragment transaction that does not run at once, so the host is idled
        // before getDialog() is read.
        Host.idle();
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, whose label must carry the
        // resolve info's nonLocalizedLabel.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.label)).getText().toString());
        // The started activity is not launched; the activity's shadow records the intent for
        // getNextStartedActivity.
        list.performItemClick(row, 0, 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The class name shows the intent was made explicit for the picked activity.
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertEquals("Watch Snow Day http://link", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
