/*
 * Opens an ad link inside the app's own ExternalActivity, handing it the URL through the generated
 * intent builder.
 */
package com.rallelor.southpark.external;

import android.app.Activity;

import com.rallelor.southpark.R;

public class AdExternalWebView implements AdExternal {
    private final Activity activity;

    public AdExternalWebView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openAd(String link) {
        ExternalActivity_.intent(activity).url(link).start();
        // Called right after start so the slide-in animation applies to this launch.
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
}
