package com.ralleria.wla.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;

import com.ralleria.wla.utils.helper.TypefaceSpan;

/**
 * WLAUtilsInterface. Contains collection of utils methods.
 */
public class WLAUtilsInterface
{
    public static boolean isTablet(Context context)
    {
        return (isSmallTablet(context) || isLargeTablet(context));
    }

    public static boolean isSmallTablet(Context context)
    {
    	// Masks out the screen-size bits, so both large and xlarge screens count here.
    	return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static boolean isLargeTablet(Context context) 
    {
    	// Only xlarge screens match.
    	return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }	 
	
	/**
	 * Dim software(virtual) navigation buttons.
	 * 
	 * @param activity activity to configure
	 */
	public static void dimSoftwareButtons(Activity activity)
	{
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
	
	/**
	 * Show software(virtual) navigation buttons.
	 * 
	 * @param activity activity to configure
	 */
	public static void showSoftwareButtons(Activity activity)
	{
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}
	
	/**
     * Convert DIP constant to pixels<br/>
     * <p/><br/>
     * NOTE! Don't use this in frequently used methods like onDraw().
     * 
     * @param context The context used to read the display metrics.
     * @param dip DIP to convert
     * @return Converted pixels
     */
	public static int convertDIPToPixel(Context context, int dip)
	{
		// The cast truncates toward zero: 10 dip at density 1.5 gives 15 px, while 1 dip at
		// density 0.75 gives 0.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
    
	/**
     * Set actionbar title custom font.
     * 
     * @param pTitle the custom title to set
     * @param pActivity the activity whose action bar gets the title
     * @param fontAssetName the font asset used for the title
     */
	public static void setCustomActionbarTitle(String pTitle, Activity pActivity, String fontAssetName)
	{
		// Uses the default locale for upper-casing; a null title throws here.
		SpannableString s = new SpannableString(pTitle.toUpperCase());
		s.setSpan(new TypefaceSpan(pActivity, fontAssetName), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ActionBar actionBar = pActivity.getActionBar();        
        
        // Activities without an action bar keep their title unchanged.
        if (actionBar != null)
        	actionBar.setTitle(s);
	}
}
