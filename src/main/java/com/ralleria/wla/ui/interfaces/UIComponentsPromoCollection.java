/*
 * Groups a list of promotionals under one title string.
 */
package com.ralleria.wla.ui.interfaces;

import java.util.List;

public interface UIComponentsPromoCollection {
    String getTitle();
    List<? extends UIComponentsPromotional> getPromotionals();
}
