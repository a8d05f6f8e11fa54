/*
 * Declares callbacks for tracking remaining ad time: slot start and end, ad start with its slot
 * and instance, ad end, activity state changes and detach.
 */
package com.ralleria.wla.player.freewheel;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ISlot;

interface WLAFreeWheelRemainingAdTimeMonitor {
    void onActivityStateChanged(int activeState);
    void onSlotStarted();
    void onSlotEnded();
    void onAdStarted(ISlot slot, IAdInstance adInstance);
    void onDetach();
    void onAdEnded();
}
