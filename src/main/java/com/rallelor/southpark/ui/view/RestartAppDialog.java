/*
 * Shows a dialog that cannot be dismissed, with a title and message, whose OK button fully
 * restarts the app through SouthparkUtils.
 */
package com.rallelor.southpark.ui.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.rallelor.southpark.utils.SouthparkUtils;

public class RestartAppDialog extends DialogFragment {
    private static final String TITLE_ARG = "TITLE_ARG";
    private static final String MESSAGE_ARG = "MESSAGE_ARG";

    /**
     * Title and message go into the fragment arguments, which Android restores when it recreates
     * the fragment.
     */
    public static RestartAppDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(TITLE_ARG, title);
        args.putString(MESSAGE_ARG, message);

        RestartAppDialog fragment = new RestartAppDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // Missing arguments fall back to an empty string rather than null.
        String title = args.getString(TITLE_ARG, "");
        String message = args.getString(MESSAGE_ARG, "");

        // Back presses and outside touches cannot close the dialog, so OK is the only way to leave
        // it.
        setCancelable(false);
        // The restart is given the application context, not the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> SouthparkUtils.hackToFullyRestartApp(getActivity().getApplicationContext()));
        return builder.create();
    }
}
