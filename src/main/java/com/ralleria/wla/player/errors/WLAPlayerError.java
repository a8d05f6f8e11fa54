/*
 * Kinds of player errors; constants carry no extra data.
 */
package com.ralleria.wla.player.errors;

public enum WLAPlayerError {

    INTERNAL_ERROR(),
    VIDEO_DURATION_IS_TOO_SHORT(),
    ILLEGAL_STATE(),
    INVALID_URI();
}
