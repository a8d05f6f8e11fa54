/*
 * Lets events that carry a clip number expose it uniformly.
 */
package com.ralleria.wla.player.event;

public interface WLAPlayerEventClipCount {

    int getClipNumberCount();
}
