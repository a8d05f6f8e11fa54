/*
 * Selects the backend WLAPlayerFactory builds; choosing EXO_PLAYER makes it throw.
 */
package com.ralleria.wla.player.player;

public enum WLAPlayerType {

    VIDEO_VIEW,
    EXO_PLAYER;

}
