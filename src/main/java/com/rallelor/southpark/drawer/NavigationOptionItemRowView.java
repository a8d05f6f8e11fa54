/*
 * Single drawer row: bindView shows the text in upper case and switches the font and colour
 * between the selected and normal styles.
 */
package com.rallelor.southpark.drawer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;

import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

@EViewGroup(R.layout.navigation_option_item_row)
public class NavigationOptionItemRowView extends RelativeLayout {

    @ViewById
    protected TextView navigationText;

    public NavigationOptionItemRowView(Context context) {
        super(context);
    }

    public void bindView(final boolean isSelected, final String navItemText) {
        // Upper-casing uses the device's default locale, so the result can differ by language.
        navigationText.setText(navItemText.toUpperCase(Locale.getDefault()));
        // The font is reapplied on every bind, because a recycled row may have been styled for the
        // other state.
        CalligraphyUtils.applyFontToTextView(getContext(), navigationText,
                getResources().getString(isSelected ? R.string.font_bold : R.string.font_medium));
        navigationText.setTextColor(ContextCompat.getColor(getContext(), isSelected ?
                R.color.primary_accent : R.color.navigation_text_color));
    }
}
