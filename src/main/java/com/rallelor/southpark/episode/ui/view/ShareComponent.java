/*
 * Holds the share text and link for the displayed episode and drives the share menu item.
 * setupShareMenu adds the item only when isEnabled returns true. setupInfoToShare builds the link
 * from a padded season number, a mapped episode number and the URL-encoded title, then builds the
 * text from the link. onShareAction opens a ShareDialogFragment with the current values. Before
 * setupInfoToShare runs the dialog gets null values, and after clear it gets empty ones.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.EpisodeMapper;
import com.rallelor.southpark.model.Episode;
import com.rallelor.southpark.share.ShareDialogFragment;
import com.rallelor.southpark.utils.WTL;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.androidannotations.annotations.EBean;

@EBean
public class ShareComponent {

    /**
     * Constant read by isEnabled; while it is false, setupShareMenu adds nothing.
     */
    private static final boolean ENABLE_SHARE_ACTION = false;

    private String shareLink;

    private String shareText;

    public void setupShareMenu(Menu menu, MenuInflater inflater) {
        if (isEnabled()) {
            menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.menu_share)
                    .setIcon(android.R.drawable.ic_menu_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public void clear() {
        shareText = "";
        shareLink = "";
    }

    public boolean isEnabled() {
        return ENABLE_SHARE_ACTION;
    }

    public void onShareAction(FragmentActivity activity) {
        ShareDialogFragment.newInstance(shareText, shareLink).show(activity.getSupportFragmentManager(), "shareDialog");
    }

    public void setupInfoToShare(Resources res, Episode displayedEpisode) {
        String seasonNumberString = String.valueOf(displayedEpisode.getSeasonNumber());

        // Pads a single-digit season to two digits, e.g. season 5 becomes "05".
        if (seasonNumberString.length() == 1) {
            seasonNumberString = "0" + displayedEpisode.getSeasonNumber();
        }

        // Reset first, so a failed encoding leaves no link from an earlier episode.
        shareLink = null;
        try {
            // Joins the season to a two-digit episode number: season 5, episode 3 gives 503;
            // season 12, episode 10 gives 1210.
            String episodeNumber = String.valueOf(displayedEpisode.getSeasonNumber())
                    + (String.valueOf(displayedEpisode.numInSeason).length() == 1 ? "0" + displayedEpisode.numInSeason
                    : String.valueOf(displayedEpisode.numInSeason));
            String correctEpisodeNumber = String.valueOf(EpisodeMapper.mapCorrectEpisodeNum(Integer.valueOf(episodeNumber)));
            // Keeps only the last two digits of the mapped number, which become the episode part
            // of the link.
            correctEpisodeNumber = correctEpisodeNumber.substring(correctEpisodeNumber.length() - 2, correctEpisodeNumber.length());
            shareLink = res.getString(R.string.share_content_link, seasonNumberString, correctEpisodeNumber, URLEncoder.encode(displayedEpisode.getTitle(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            WTL.d(e.getMessage());
        }

        // The text is set only when a link was built; otherwise shareText keeps its earlier value.
        if (!TextUtils.isEmpty(shareLink)) {
            shareText = res.getString(R.string.share_content_text, displayedEpisode.getTitle()) + ' ' + shareLink;
        }
    }

}
