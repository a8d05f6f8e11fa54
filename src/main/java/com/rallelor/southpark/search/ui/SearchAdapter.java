/*
 * Shows found episodes in a RecyclerView grid. Each cell gets a cover image loaded at a size named
 * by a string resource, the episode's in-season number and its title. The episode list is held by
 * reference and read on every bind and count, so changes to it appear once the owner calls
 * notifyDataSetChanged. Taps on a cell go to the click listener, which may be null.
 */
package com.rallelor.southpark.search.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.utils.SouthparkImageLoader;
import com.rallelor.southpark.utils.SouthparkUtils;
import com.ralleria.wla.ui.views.AspectRatioImageView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final SouthparkImageLoader imageLoader;
    /**
     * Never copied; null until setEpisodes is called, which getItemCount treats as zero items.
     */
    private List<Episode> episodes;
    private OnSearchViewEpisodeClickedListener onClickEpisodeListener;

    public SearchAdapter(final SouthparkImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setEpisodes(final List<Episode> episodes) {
        this.episodes = episodes;
    }

    public void setOnClickEpisodeListener(final OnSearchViewEpisodeClickedListener onClickEpisodeListener) {
        this.onClickEpisodeListener = onClickEpisodeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Episode episode = episodes.get(position);

        // The listener field is read at click time, not bind time, so setting it to null later
        // also disables clicks on cells already bound.
        holder.searchAdapterLayout.setOnClickListener((value) -> {
            if (onClickEpisodeListener != null) {
                onClickEpisodeListener.onClick(episode.id, episode.getSeasonNumber());
            }
        });

        // The size key is read from resources on each bind and passed to the episode to choose
        // which image URL to load.
        String sizeKey = holder.cover.getContext().getResources().getString(R.string.img_small_promo_view);
        imageLoader.displayImage(episode.getImageURL(sizeKey), holder.cover);
        holder.episodeNumber.setText(SouthparkUtils.getEpisodeInSeasonOrder(episode));

        holder.title.setText(episode.getTitle());
    }

    @Override
    public long getItemId(int position) {
        // The id is the episode's hashCode, which the stable ids set by the fragment rely on; two
        // episodes with equal hash codes would share an id.
        return episodes.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    /**
     * Looks up the cell's views once per holder, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected final RelativeLayout searchAdapterLayout;
        protected final AspectRatioImageView cover;
        protected final TextView episodeNumber;
        protected final TextView title;

        public ViewHolder(final View itemView) {
            super(itemView);
            searchAdapterLayout = (RelativeLayout) itemView.findViewById(R.id.searchAdapterLayout);
            cover = (AspectRatioImageView) itemView.findViewById(R.id.cover);
            episodeNumber = (TextView) itemView.findViewById(R.id.episodeNumber);
            title = (TextView) itemView.findViewById(R.id.title);
        }

    }
}
