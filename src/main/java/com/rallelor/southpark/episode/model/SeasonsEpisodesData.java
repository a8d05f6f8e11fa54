/*
 * Tracks a current position in episodes grouped into seasons, with each season's episodes sorted,
 * and steps forward episode by episode and season by season. The position is a two-element {season
 * index, episode index} array, and a shared constant {-1, -1} marks an unknown position. moveTo
 * must be called before the current-position accessors, since the position is null until then.
 * moveToNext notifies a callback when a step crosses into the following season.
 */
package com.rallelor.southpark.episode.model;

import android.support.annotation.NonNull;

import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.model.Season;
import com.rallelor.southpark.model.SeasonsHelper;

import java.util.Collections;
import java.util.List;

public class SeasonsEpisodesData {
    private static final int SEASON_IDX = 0;
    private static final int EPISODE_IDX = 1;
    private static final int UNKNOWN_IDX = -1;
    private static final int[] UNKNOWN_SEASON_EPISODE_IDX = {UNKNOWN_IDX, UNKNOWN_IDX};

    private final List<Season> sortedSeasonsEpisodeList;
    /**
     * Null until moveTo is called; after the last episode, moveToNext sets it to the unknown
     * constant.
     */
    private int[] currentSeasonEpisodeIdx;

    public interface OnNextSeasonSwitched {
        void onNextSeason(Season nextSeason);
    }

    public SeasonsEpisodesData(List<Episode> episodes) {
        sortedSeasonsEpisodeList = getSortedSeasonsAndEpisodes(episodes);
    }

    public Episode getCurrentEpisode() {
        return getEpisode(sortedSeasonsEpisodeList, currentSeasonEpisodeIdx);
    }

    public int getCurrentEpisodeId() {
        // Unlike getCurrentEpisode, this dereferences the looked-up episode, so it needs a valid
        // current position.
        return getEpisode(sortedSeasonsEpisodeList, currentSeasonEpisodeIdx).id;
    }

    public Season getCurrentSeason() {
        return sortedSeasonsEpisodeList.get(currentSeasonEpisodeIdx[SEASON_IDX]);
    }

    public boolean hasNext() {
        // The reference comparison works because getNextSeasonEpisodeIndex returns the constant
        // itself, never a copy, whenever there is no next position.
        return getNextSeasonEpisodeIndex(sortedSeasonsEpisodeList, currentSeasonEpisodeIdx) != UNKNOWN_SEASON_EPISODE_IDX;
    }

    public Episode moveTo(int episodeId) {
        currentSeasonEpisodeIdx = findSeasonAndEpisodeIndex(sortedSeasonsEpisodeList, episodeId);
        return getEpisode(sortedSeasonsEpisodeList, currentSeasonEpisodeIdx);
    }

    public Episode moveToNext(OnNextSeasonSwitched onNextSeasonSwitched) {
        Episode nextEpisode = null;
        int[] nextSeasonEpisodeIdx = getNextSeasonEpisodeIndex(sortedSeasonsEpisodeList, currentSeasonEpisodeIdx);

        // Only the current index is checked here. From the last episode the next index is the
        // unknown constant, so the callback is skipped (isNextSeason(-1) is false), the position
        // becomes unknown and null is returned; later calls then return null without changing
        // anything.
        if (areValidIndexes()) {
            if (isNextSeason(nextSeasonEpisodeIdx[SEASON_IDX])) {
                onNextSeasonSwitched.onNextSeason(sortedSeasonsEpisodeList.get(nextSeasonEpisodeIdx[SEASON_IDX]));
            }

            currentSeasonEpisodeIdx = nextSeasonEpisodeIdx;
            nextEpisode = getEpisode(sortedSeasonsEpisodeList, nextSeasonEpisodeIdx);
        }

        return nextEpisode;
    }

    private boolean areValidIndexes() {
        return currentSeasonEpisodeIdx != UNKNOWN_SEASON_EPISODE_IDX;
    }

    private boolean isNextSeason(int nextSeasonIdx) {
        // Only indexes are compared, so a step from season index 2 to 3 triggers the callback.
        return currentSeasonEpisodeIdx[SEASON_IDX] + 1 == nextSeasonIdx;
    }

    /**
     * Example with seasons of 3 and 2 episodes: {0,1} gives {0,2}, {0,2} rolls over to {1,0}, and
     * {1,1} gives the unknown constant, as does any negative or past-the-end season index.
     */
    private static int[] getNextSeasonEpisodeIndex(List<Season> sortedSeasonsEpisodeList, @NonNull int... seasonEpisodeIdx) {
        int thisSeasonIdx = seasonEpisodeIdx[SEASON_IDX];
        int thisEpisodeIdx = seasonEpisodeIdx[EPISODE_IDX];

        final int seasonsLastIndex = sortedSeasonsEpisodeList.size() - 1;
        final boolean isOutOfBoundSeasons = thisSeasonIdx > seasonsLastIndex || thisSeasonIdx <= UNKNOWN_IDX;
        final boolean isOutOfBoundEpisodes = thisEpisodeIdx <= UNKNOWN_IDX;

        int[] nextSeasonEpisodeIdx;

        if (isOutOfBoundSeasons || isOutOfBoundEpisodes) {
            nextSeasonEpisodeIdx = UNKNOWN_SEASON_EPISODE_IDX;
        } else {
            thisEpisodeIdx++;

            final int episodeLastIndex = sortedSeasonsEpisodeList.get(thisSeasonIdx).episodes.size() - 1;
            final boolean isLastEpisodeOfSeason = thisEpisodeIdx > episodeLastIndex;

            if (isLastEpisodeOfSeason) {
                thisSeasonIdx++;

                boolean isNoNextSeason = thisSeasonIdx > seasonsLastIndex;

                if (isNoNextSeason) {
                    nextSeasonEpisodeIdx = UNKNOWN_SEASON_EPISODE_IDX;
                } else {
                    thisEpisodeIdx = 0;
                    nextSeasonEpisodeIdx = new int[] {thisSeasonIdx, thisEpisodeIdx};
                }
            } else {
                nextSeasonEpisodeIdx = new int[] {thisSeasonIdx, thisEpisodeIdx};
            }
        }

        return nextSeasonEpisodeIdx;
    }

    /**
     * Returns null instead of throwing when either index is negative or past the end of its list.
     */
    private static Episode getEpisode(@NonNull List<Season> sortedSeasonsEpisodeList, @NonNull int... seasonEpisodeIdx) {
        int thisSeasonIdx = seasonEpisodeIdx[SEASON_IDX];
        int thisEpisodeIdx = seasonEpisodeIdx[EPISODE_IDX];

        final int seasonsLastIndex = sortedSeasonsEpisodeList.size() - 1;
        final boolean isOutOfBoundSeasons = thisSeasonIdx > seasonsLastIndex || thisSeasonIdx <= UNKNOWN_IDX;

        Episode episode = null;

        if (!isOutOfBoundSeasons) {
            final int episodeLastIndex = sortedSeasonsEpisodeList.get(thisSeasonIdx).episodes.size() - 1;

            final boolean isOutOfBoundEpisodes = thisEpisodeIdx > episodeLastIndex || thisEpisodeIdx <= UNKNOWN_IDX;
            episode = isOutOfBoundEpisodes
                    ? null
                    : sortedSeasonsEpisodeList.get(thisSeasonIdx).episodes.get(thisEpisodeIdx);
        }

        return episode;
    }

    @NonNull
    public static List<Season> getSortedSeasonsAndEpisodes(@NonNull List<Episode> episodes) {
        // Sorting uses the episodes' natural ordering, so Episode must be Comparable; each
        // season's list is sorted in place inside the list the helper returned.
        List<Season> seasons = SeasonsHelper.buildSeasonsDeepCopy_MethodToDelete(episodes);

        for (Season season : seasons) {
            Collections.sort(season.episodes);
        }

        return seasons;
    }

    @NonNull
    public static int[] findSeasonAndEpisodeIndex(@NonNull List<Season> sortedSeasonsEpisodeList, int episodeId) {
        // This is a linear scan: the first episode with a matching id wins, and a missing id
        // yields the unknown constant, for which getEpisode returns null.
        for (int thisSeasonIdx = 0; thisSeasonIdx < sortedSeasonsEpisodeList.size(); thisSeasonIdx++) {
            final Season thisSeason = sortedSeasonsEpisodeList.get(thisSeasonIdx);

            for (int thisEpisodeIdx = 0; thisEpisodeIdx < thisSeason.episodes.size(); thisEpisodeIdx++) {
                final Episode episode = thisSeason.episodes.get(thisEpisodeIdx);

                if (episode.id == episodeId) {
                    return new int[]{thisSeasonIdx, thisEpisodeIdx};
                }
            }
        }

        return UNKNOWN_SEASON_EPISODE_IDX;
    }
}
