/*
 * Carries the selected season number. The no-argument constructor leaves it at zero.
 */
package com.rallelor.southpark.event;

public class SeasonSelectedEvent {
    public SeasonSelectedEvent(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    private int seasonNumber;

    public SeasonSelectedEvent() {}

    public int getSeasonNumber() { return seasonNumber; }
}
