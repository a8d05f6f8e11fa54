/*
 * Abstracts where the screen size in pixels comes from.
 */
package com.rallelor.southpark.episode.ui.view.config;

import com.rallelor.southpark.utils.SizePxUnit;

public interface UIConfigProvider {
    SizePxUnit getScreenSize();
}
