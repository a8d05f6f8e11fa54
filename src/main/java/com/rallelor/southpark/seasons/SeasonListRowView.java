/*
 * Row view for one episode that shows a cover image, the short in-season number and a title.
 * Callers build it inflated, then call bindView for each episode it should show, which loads the
 * cover through the shared image loader and fills in the text fields.
 */
package com.rallelor.southpark.seasons;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.rallelor.southpark.utils.SouthparkUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.season_list_row_view)
public class SeasonListRowView extends LinearLayout {

    @ViewById
    protected ImageView cover;

    @ViewById
    protected TextView episodeNumber;

    @ViewById
    protected TextView title;

    @Bean
    protected SouthparkImageLoader imageLoader;

    public SeasonListRowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void bindView(Episode episode) {
        // The cover URL is the episode's image id plus a size suffix read from a string resource.
        String url = "http://img.cdn.example/" + episode.image.imageId + "/"
                + getResources().getString(R.string.img_season_list_row);
        imageLoader.displayImage(url, cover);
        setDataInView(episode);
    }

    private void setDataInView(Episode episode) {
        String episodeShortNumbering = SouthparkUtils.getEpisodeInSeasonOrder(episode);

        // Falls back to the original title when the local title is null or empty, so a blank local
        // title never replaces a real one.
        String episodeTitle = episode.localTitle != null && !episode.localTitle.isEmpty() ?
                episode.localTitle : episode.originalTitle;

        episodeNumber.setText(episodeShortNumbering);
        title.setText(episodeTitle);
    }
}
