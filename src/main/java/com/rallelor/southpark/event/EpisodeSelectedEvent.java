/*
 * Carries the selected episode id, fixed at construction.
 */
package com.rallelor.southpark.event;

public class EpisodeSelectedEvent {
    private final int id;

    public EpisodeSelectedEvent(int id) {
        this.id = id;
    }

    public int getEpisodeID() {
        return id;
    }
}
