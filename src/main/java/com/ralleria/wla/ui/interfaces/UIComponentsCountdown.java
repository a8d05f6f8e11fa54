/*
 * Supplies remaining days, hours, minutes and two titles as strings.
 */
package com.ralleria.wla.ui.interfaces;

public interface UIComponentsCountdown
{
    String getRemainingDays();

    String getRemainingHours();

    String getRemainingMinutes();

    String getLongTitleText();

    String getShortTitleText();
}
