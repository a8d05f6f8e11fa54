/*
 * Turns flat episode lists into seasons and season filters. The Rx methods return observables that
 * group episodes by season number, keep one season's episodes sorted by number in season, or pick
 * episodes by id. The list-based methods build seasons by reusing each episode's own Season
 * object. The deep-copy variant first copies every episode through Parcel, so this reuse changes
 * only the copies.
 */
package com.rallelor.southpark.model;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.rallelor.southpark.utils.WTL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public final class SeasonsHelper {

    private SeasonsHelper() {
        // no op
    }

    /**
     * Groups episodes by season number and makes a new Season for each group, whose episodes come
     * from that group's toList. It emits all seasons as one list, sorted in Season's natural
     * order.
     */
    public static Observable<List<Season>> buildSeasons(List<Episode> episodes) {
        return Observable
                .from(episodes)
                .groupBy((episode) -> episode.season.number)
                .map((groupedEpisodes) -> {
                    Season season = new Season();
                    final int seasonNumber = groupedEpisodes.getKey();
                    groupedEpisodes.toList().subscribe(episodeList -> season.episodes = episodeList);
                    season.number = seasonNumber;
                    return season;
                })
                .toSortedList();
    }

    /**
     * Emits one list holding the chosen season's episodes, sorted ascending by number in season
     * through Episode.compareTo; if no episode matches, the list is empty.
     */
    public static Observable<List<Episode>> getEpisodesFromSelectedSeason
            (List<Episode> episodesList, final int selectedSeason) {
        return Observable
                .from(episodesList)
                .filter((episode -> selectedSeason == episode.getSeasonNumber()))
                .toSortedList();
    }

    /**
     * Emits every episode with the given id, so nothing when the id is absent and several episodes
     * when it is duplicated.
     */
    public static Observable<Episode> getEpisodeFromSeason
            (List<Episode> episodesList, final int episodeId) {
        return Observable
                .from(episodesList)
                .filter(episode -> episode.id == episodeId);
    }

    /**
     * The first episode seen for a season number supplies the Season instance, and every episode
     * with that number is appended to that instance's episodes list. The input Season objects are
     * therefore changed, and their episodes lists must be non-null.
     */
    public static List<Season> buildSeasons_MethodToDelete(List<Episode> episodes) {
        if (episodes == null) {
            WTL.w("Episodes list is empty.");
            return new ArrayList<>();
        }

        Map<Integer, Season> seasonsMap = new HashMap<>();
        List<Season> seasonsList = new ArrayList<>();

        for (Episode episode : episodes) {
            if (!seasonsMap.containsKey(episode.season.number)) {
                seasonsMap.put(episode.season.number, episode.season);
            }
            seasonsMap.get(episode.season.number).episodes.add(episode);
        }

        for (int seasonNumber : seasonsMap.keySet()) {
            seasonsList.add(seasonsMap.get(seasonNumber));
        }

        // HashMap key order is not defined, so the list is sorted here.
        Collections.sort(seasonsList);
        return seasonsList;
    }

    /**
     * It will create deep copy of episodes list and then map it to {@link Season} object via
     * {@link #buildSeasons_MethodToDelete(List)}.
     *
     * @param episodesList episodes that will be used as deep copy and then mapped to {@link
     *                     Season} object
     * @return season list
     */
    public static List<Season> buildSeasonsDeepCopy_MethodToDelete(List<Episode> episodesList) {
        List<Episode> deepCopyOfEpisodesList = createDeepCopyOfList(episodesList);
        return buildSeasons_MethodToDelete(deepCopyOfEpisodesList);
    }

    @NonNull
    private static List<Episode> createDeepCopyOfList(List<Episode> episodesList) {
        List<Episode> deepCopyOfEpisodeList = new ArrayList<>(episodesList.size());
        for (Episode item : episodesList) {
            Parcel p = Parcel.obtain();
            item.writeToParcel(p, 0);
            // Rewinds the parcel so reading starts at the first field written; without this, the
            // read would begin at the end of the data.
            p.setDataPosition(0);
            deepCopyOfEpisodeList.add(Episode.CREATOR.createFromParcel(p));
            p.recycle();
        }
        return deepCopyOfEpisodeList;
    }
}
