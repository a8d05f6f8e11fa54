/*
 * Shows an ad countdown over the player as a RelativeLayout inflated from its own layout.
 * onAdStarted makes it visible, resets the time to "00:00" and wires the click listener, and
 * onAdEnd undoes all three. updateTime formats the remaining time as mm:ss on the text view's
 * thread. enterPictureInPictureMode shrinks or restores the text size.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.utils.WTL;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class FreeWheelOverlay
    extends RelativeLayout
{

    /**
     * Shown when the overlay is created and whenever an ad starts or ends.
     */
    private static final String ZERO_TIME_TEXT = "00:00";

    private TextView adRemainingTimePrefix;
    private TextView timeText;

    /**
     * Only attached on onAdStarted, so it must be set before an ad starts to take effect for that
     * ad.
     */
    private OnClickListener onAdClickListener;

    public FreeWheelOverlay(Context context) {
        super(context, null);
        initViews();
    }

    public FreeWheelOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.freewheel_overlay_layout, this);
        adRemainingTimePrefix = (TextView) findViewById(R.id.freewheel_overlay_text);
        timeText = (TextView) findViewById(R.id.freewheel_overlay_time_text);
        timeText.setText(ZERO_TIME_TEXT);
    }

    public void setOnAdClickListener(OnClickListener onAdClickListener) {
        this.onAdClickListener = onAdClickListener;
    }

    public void onAdStarted() {
        setVisibility(VISIBLE);
        timeText.setText(ZERO_TIME_TEXT);
        findViewById(R.id.freewheel_overlay).setOnClickListener(onAdClickListener);
    }

    public void onAdEnd() {
        setVisibility(GONE);
        timeText.setText(ZERO_TIME_TEXT);
        findViewById(R.id.freewheel_overlay).setOnClickListener(null);
    }

    /**
     * Zero and negative times are only logged, so the text keeps its last value; the post lets
     * callers on other threads update the view.
     */
    public void updateTime(long remainingTime, TimeUnit timeUnit) {
        if (remainingTime > 0) {
            timeText.post(() -> timeText.setText(
                convertTimeToText(timeUnit.toMillis(remainingTime))));
        } else {
            WTL.w("Invalid time below 0, " + remainingTime);
        }
    }

    public String getTimeText() {
        return timeText.getText().toString();
    }

    /**
     * Below API level N nothing changes; otherwise both texts use Material Small in
     * picture-in-picture and Material Medium otherwise.
     */
    public void enterPictureInPictureMode(boolean isInPictureInPictureMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int resId = isInPictureInPictureMode ? android.R.style.TextAppearance_Material_Small :
                android.R.style.TextAppearance_Material_Medium;
            TextViewCompat.setTextAppearance(adRemainingTimePrefix, resId);
            TextViewCompat.setTextAppearance(timeText, resId);
        }
    }

    /**
     * Seconds are what is left after whole minutes, and minutes are not capped: 125000 ms gives 2
     * and 125 - 120 = 5, so "02:05", while 3600000 ms gives "60:00".
     */
    private String convertTimeToText(long timeMillis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(
            timeMillis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format(Locale.US, "%02d", minutes)
            + ":" + String.format(Locale.US, "%02d", seconds);
    }
}
