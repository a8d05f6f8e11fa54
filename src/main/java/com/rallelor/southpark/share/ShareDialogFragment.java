/*
 * Shows a dialog listing each activity that accepts a plain-text ACTION_SEND, and starts the
 * chosen one with text stored in the fragment's arguments. newInstance stores both strings in the
 * arguments. onCreateDialog queries the package manager once and gives that same list to the
 * adapter and to the click handler, so a row index maps straight to a target. share picks which
 * stored string to send from the target's package name.
 */
package com.rallelor.southpark.share;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallelor.southpark.R;

import java.util.List;

/**
 * Lists the apps that take a plain-text share and sends the episode text to the one picked.
 * Facebook gets the bare link, as it ignores any text around it.
 */
public class ShareDialogFragment extends DialogFragment {

    /**
     * Argument keys: newInstance writes them and share reads them, so both sides must use these
     * same constants.
     */
    private static final String KEY_SHARE_TEXT = "shareText";
    private static final String KEY_SHARE_LINK = "shareLink";
    private static final String FACEBOOK_PACKAGE_PREFIX = "com.facebook";

    /**
     * The strings go into arguments rather than fields, because the framework restores arguments
     * when it recreates the fragment.
     */
    public static ShareDialogFragment newInstance(String shareText, String shareLink) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SHARE_TEXT, shareText);
        args.putString(KEY_SHARE_LINK, shareLink);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PackageManager packageManager = getActivity().getPackageManager();
        // Flags 0 means no extra filtering of results. An empty list gives a dialog with only the
        // title. share rebuilds the same intent shape, so the picked activity is one that matched
        // this query.
        List<ResolveInfo> targets = packageManager.queryIntentActivities(newShareIntent(), 0);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return targets.size();
            }

            @Override
            public ResolveInfo getItem(int position) {
                return targets.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is. A new one comes from
                // ShareDialogListRowView_.build, which inflates the row layout and binds icon and
                // label before bindView runs.
                ShareDialogListRowView row = convertView != null ? (ShareDialogListRowView) convertView
                        : ShareDialogListRowView_.build(parent.getContext());
                row.bindView(packageManager, getItem(position));
                return row;
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.menu_share)
                .setAdapter(adapter, (dialog, which) -> share(targets.get(which).activityInfo))
                .create();
    }

    private void share(ActivityInfo target) {
        // Any package name starting with the prefix receives the stored link; every other package
        // receives the stored text.
        String text = getArguments().getString(target.packageName.startsWith(FACEBOOK_PACKAGE_PREFIX) ? KEY_SHARE_LINK : KEY_SHARE_TEXT);
        // setClassName addresses the exact activity, so the system chooser is skipped.
        startActivity(newShareIntent().putExtra(Intent.EXTRA_TEXT, text).setClassName(target.packageName, target.name));
    }

    private Intent newShareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }
}
