/*
 * Static factory that maps a WLAPlayerType to a WLAPlayer. VIDEO_VIEW is delegated to
 * WLAPlayerVideoView.getInstance, and EXO_PLAYER throws UnsupportedOperationException. The second
 * overload fills in the default progress bar style.
 */
package com.ralleria.wla.player.players;

import android.app.Activity;
import android.support.annotation.AttrRes;
import android.widget.FrameLayout;

import com.ralleria.wla.player.player.WLAPlayer;
import com.ralleria.wla.player.player.WLAPlayerType;

public class WLAPlayerFactory {

    private WLAPlayerFactory() {
        //no instance
    }

    public static WLAPlayer newWlaPlayerInstance(WLAPlayerType wlaPlayerType, Activity activity, FrameLayout videoContainer, @AttrRes int progressBarDefStyle) {

        WLAPlayer wlaPlayer = null;

        // A null wlaPlayerType makes this switch throw NullPointerException. Both enum constants
        // have a case, so the null initial value is never returned for them.
        switch (wlaPlayerType) {
            case EXO_PLAYER:
                throw new UnsupportedOperationException(wlaPlayerType + " not implemented yet");
            case VIDEO_VIEW:
                wlaPlayer = WLAPlayerVideoView.getInstance(activity, videoContainer, progressBarDefStyle);
                break;
        }

        return wlaPlayer;

    }

    /**
     * Passes WLAPlayer.DEFAULT_DEF_STYLE, the sentinel for no progress bar style, to the full
     * overload.
     */
    public static WLAPlayer newWlaPlayerInstance(WLAPlayerType wlaPlayerType, Activity activity, FrameLayout videoContainer) {
        return newWlaPlayerInstance(wlaPlayerType, activity, videoContainer, WLAPlayer.DEFAULT_DEF_STYLE);
    }

}
