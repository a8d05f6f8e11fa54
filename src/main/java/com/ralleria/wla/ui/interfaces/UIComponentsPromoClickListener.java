/*
 * Callback that receives the promotional a user clicked on.
 */
package com.ralleria.wla.ui.interfaces;

public interface UIComponentsPromoClickListener {
    void onPromotionalClicked(UIComponentsPromotional promotional);
}
