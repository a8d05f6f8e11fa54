/*
 * Shown when a link cannot be opened. Its OK button clears this task's activities and opens the
 * home screen, so back navigation cannot return here.
 */
package com.rallelor.southpark.deeplinking;

import android.support.v7.app.AppCompatActivity;

import com.rallelor.southpark.R;
import com.rallelor.southpark.home.HomeActivity_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_deeplink_error)
public class DeepLinkErrorActivity extends AppCompatActivity {

    @Click(R.id.ok)
    protected void onOkClick() {
        finishAffinity();
        HomeActivity_.intent(this).start();
    }
}
