/*
 * A promotional: image URL per size key, short name, title.
 */
package com.ralleria.wla.ui.interfaces;

public interface UIComponentsPromotional {
    public String getImageURL(String size_key);

    public String getShortName();

    public String getTitleText();
}
