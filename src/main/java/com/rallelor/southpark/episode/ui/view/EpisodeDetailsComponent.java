/*
 * Fills three text views with an episode's number, title and description, and shows or hides the
 * description. setup must run first with the view holding those ids, because every other method
 * dereferences the cached TextViews. clear blanks all three texts without changing visibility.
 */
package com.rallelor.southpark.episode.ui.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.utils.SouthparkUtils;

import org.androidannotations.annotations.EBean;

@EBean
public class EpisodeDetailsComponent {

    private TextView seasonEpisodeNumber;
    private TextView episodeTitle;
    private TextView episodeDescription;

    /**
     * Each findViewById result is cast to TextView, so a missing id leaves the field null and
     * later calls fail.
     */
    public void setup(View view) {
        seasonEpisodeNumber = (TextView) view.findViewById(R.id.seasonEpisodeNumber);
        episodeDescription = (TextView) view.findViewById(R.id.episodeDescription);
        episodeTitle = (TextView) view.findViewById(R.id.episodeTitle);
    }

    public void clear() {
        seasonEpisodeNumber.setText("");
        episodeTitle.setText("");
        episodeDescription.setText("");
    }

    /**
     * The description falls back to shortDescription when longDescription is null or empty, for
     * example longDescription "" with shortDescription "Kenny dies" shows "Kenny dies".
     */
    public void setEpisodeDetails(Episode episode) {
        seasonEpisodeNumber.setText(SouthparkUtils.getEpisodeInSeasonOrder(episode));
        episodeTitle.setText(episode.getTitle());
        episodeDescription.setText(!TextUtils.isEmpty(episode.longDescription) ?
                episode.longDescription : episode.shortDescription);
    }

    /**
     * GONE rather than INVISIBLE, so the description takes no layout space until
     * showEpisodeDescription restores it.
     */
    public void hideEpisodeDescription() {
        episodeDescription.setVisibility(View.GONE);
    }

    public void showEpisodeDescription() {
        episodeDescription.setVisibility(View.VISIBLE);
    }
}
