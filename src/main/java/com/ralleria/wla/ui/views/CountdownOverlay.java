/*
 * Shows a countdown as a title, a subtitle and day, hour and minute numbers inflated from a
 * layout. showCountdown copies the countdown's strings into the views and picks the title form
 * from the current screen width. onConfigurationChanged repeats that choice when the width
 * changes, using the titles stored by the last showCountdown.
 */
package com.ralleria.wla.ui.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralleria.wla.ui.R;
import com.ralleria.wla.ui.interfaces.UIComponentsCountdown;

public class CountdownOverlay extends LinearLayout
{
    /**
     * Compared with screenWidthDp, so the threshold is in dp; widths at or above it get the long
     * title.
     */
    private static final int MIN_WIDTH_LONG_TITLE = 700;

    private TextView title, subtitle, daysView, hoursView, minsView;

    /**
     * Kept so the title can be switched on a configuration change without the countdown object.
     */
    private String long_title_text, short_title_text;

    public CountdownOverlay(Context context)
    {
        super(context);

        loadCompoundComponent(context);
    }

    public CountdownOverlay(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        loadCompoundComponent(context);
    }

    public CountdownOverlay(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        loadCompoundComponent(context);
    }

    protected void loadCompoundComponent(Context context)
    {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below can reach them.
        inflater.inflate(R.layout.countdown_overlay_view, this);

        title = (TextView)findViewById( R.id.title );
        subtitle = (TextView)findViewById( R.id.subtitle );
        daysView = (TextView)findViewById( R.id.daysNumber );
        hoursView = (TextView)findViewById( R.id.hoursNumber );
        minsView = (TextView)findViewById( R.id.minsNumber );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        setTitleText(newConfig.screenWidthDp >= MIN_WIDTH_LONG_TITLE);
    }

    /*Shows/hides subtitle and using certain text*/
    protected void setTitleText(boolean use_long_title)
    {
        // At 720 dp, for example, the long title shows at 14 sp with the subtitle gone; at 600 dp
        // the short title shows at 20 sp with the subtitle visible.
        if(use_long_title)
        {
            title.setText( long_title_text );
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subtitle.setVisibility(View.GONE);
        }
        else
        {
            title.setText(short_title_text);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    public void showCountdown(UIComponentsCountdown countdown)
    {
        // The titles must be stored before setTitleText runs, because it reads these fields.
        long_title_text = countdown.getLongTitleText();
        short_title_text = countdown.getShortTitleText();

        setTitleText(getContext().getResources().getConfiguration().screenWidthDp >= MIN_WIDTH_LONG_TITLE);

        daysView.setText(countdown.getRemainingDays());

        hoursView.setText(countdown.getRemainingHours());

        minsView.setText(countdown.getRemainingMinutes());

        invalidate();
    }
}
