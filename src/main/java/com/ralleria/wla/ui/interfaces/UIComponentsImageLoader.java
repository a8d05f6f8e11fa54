/*
 * Abstracts loading the image at a URL into an ImageView.
 */
package com.ralleria.wla.ui.interfaces;

import android.widget.ImageView;

public interface UIComponentsImageLoader {
    void displayImage(String URL, ImageView image_view);
}
