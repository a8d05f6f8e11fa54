/*
 * Search screen that uses a blurred snapshot of the content behind it as its background, sends
 * typed text to the presenter and shows the matching episodes in a grid. The adapter is bound to
 * the presenter's result list, so each results callback only updates the count text and notifies
 * the adapter. Text and click listeners are added in onStart and removed in onStop. If the host
 * activity implements the visibility callback, it is told about show and hide at those same two
 * points.
 */
package com.rallelor.southpark.search.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;
import com.rallelor.southpark.episode.EpisodeActivity;
import com.rallelor.southpark.search.presenter.SearchPresenter;
import com.rallelor.southpark.search.view.SearchView;
import com.rallelor.southpark.ui.NucleusBaseFragment;
import com.rallelor.southpark.ui.recyclerview.GridLayoutManagerAnim;
import com.rallelor.southpark.ui.recyclerview.SpacesItemDecorationColumns;
import com.rallelor.southpark.utils.Blur;
import com.rallelor.southpark.utils.SouthparkImageLoader;

import nucleus.factory.RequiresPresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Nucleus creates the SearchPresenter named here; AndroidAnnotations inflates the layout and fills
 * the fields marked with Bean and ViewById.
 */
@RequiresPresenter(SearchPresenter.class)
@EFragment(R.layout.search_fragment)
public class SearchFragment extends NucleusBaseFragment<SearchPresenter> implements SearchView {

    public static final String TAG_FRAGMENT = "TAG_SEARCH_FRAGMENT";

    /**
     * Used to show a zero count before any search has run.
     */
    private static final int EMPTY_SIZE_LIST = 0;
    private static final int BLUR_SCALE_IMAGE = 4;
    private static final int BLUR_RADIUS = 12;

    @Bean
    protected SouthparkImageLoader imageLoader;
    @ViewById(R.id.searchLayout)
    protected RelativeLayout searchLayout;
    @ViewById(R.id.searchVideo)
    protected TextInputEditText searchEditText;
    @ViewById(R.id.resultText)
    protected TextView resultText;
    @ViewById(R.id.recyclerSearchVideo)
    protected RecyclerView searchRecyclerView;
    protected SearchAdapter searchAdapter;
    /**
     * Set only when the host context implements the interface; otherwise show and hide are not
     * reported.
     */
    private OnSearchViewVisibilityChanged searchVisibilityCallback;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchViewVisibilityChanged) {
            searchVisibilityCallback = (OnSearchViewVisibilityChanged) context;
        }
    }

    @AfterViews
    protected void init() {
        setBlurBackgroundWhenReady();
        initSearchAdapter();
        initRecyclerView();
        // Must come after initSearchAdapter, because it notifies the adapter; it shows the
        // zero-result text until the first search finishes.
        onSearchResults(EMPTY_SIZE_LIST);
        // Consume clicks so they do not reach the views below the search layout
        searchLayout.setOnClickListener((value) -> { });
        searchRecyclerView.setAdapter(searchAdapter);
        // The grid's top padding depends on where the result text ends, which is known only after
        // layout. The listener removes itself so this runs once, and with clipToPadding off, items
        // scroll under the text instead of being cut off at the padding edge.
        resultText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int left, final int top, final int right,
                                       final int bottom, final int oldLeft, final int oldTop, final int oldRight,
                                       final int oldBottom) {
                resultText.removeOnLayoutChangeListener(this);
                searchRecyclerView.setClipToPadding(false);
                final int paddingHeight = resultText.getBottom();
                searchRecyclerView.setPaddingRelative(0, paddingHeight, 0, 0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added here and removed in onStop, so a stopped fragment sends no queries.
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchAdapter.setOnClickEpisodeListener((episodeId, seasonNumber) -> {
            EpisodeActivity.launch(getActivity(), episodeId, seasonNumber);
        });

        if (searchVisibilityCallback != null) {
            searchVisibilityCallback.onSearchViewShow();
        }

        // Text already in the field when the fragment starts fires no watcher callback, so a
        // non-empty trimmed query is submitted here; text made only of spaces is skipped.
        final String searchText = searchEditText.getText().toString().trim();
        if (!searchText.isEmpty()) {
            getPresenter().searchQuery(searchText);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        searchEditText.removeTextChangedListener(searchTextWatcher);
        // Clearing the listener stops a tap on a visible cell from launching an episode while the
        // fragment is stopped.
        searchAdapter.setOnClickEpisodeListener(null);
        if (searchVisibilityCallback != null) {
            searchVisibilityCallback.onSearchViewHide();
        }
    }

    @Override
    public void onSearchResults(final int sizeResult) {
        // The count goes into the format string R.string.result; the adapter already points at the
        // presenter's refilled list, so notifying it is enough.
        resultText.setText(getString(R.string.result, String.valueOf(sizeResult)));
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchError(final Throwable throwable) {
        // Only the text changes; the previous results stay in the grid.
        resultText.setText(R.string.search_error_occurred);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean returnValue;
        // The home button acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private void setBlurBackgroundWhenReady() {
        // If the activity has no content container, no blur is set and the search layout keeps its
        // own background.
        final View fragmentContainer = getActivity().findViewById(R.id.content_frame);
        if (fragmentContainer != null) {
            fragmentContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View view, final int left, final int top, final int right,
                                           final int bottom, final int oldLeft, final int oldTop, final int oldRight,
                                           final int oldBottom) {
                    // Runs once, on the container's next layout, when it has a size that can be
                    // captured.
                    view.removeOnLayoutChangeListener(this);
                    final BitmapDrawable bitmapDrawable = createBitmapBlur(view);
                    searchLayout.setBackground(bitmapDrawable);
                }
            });
        }
    }

    private BitmapDrawable createBitmapBlur(@NonNull final View view) {
        // The drawing cache gives a bitmap of the container's current content; the cache is turned
        // off again after Blur.execute, and only its result goes into the drawable.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        bitmap = Blur.execute(getContext(), bitmap, BLUR_SCALE_IMAGE, BLUR_RADIUS);
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    private void initRecyclerView() {
        searchRecyclerView.setHasFixedSize(true);
        // The same column count goes to the layout manager and to the spacing decoration, so the
        // gaps match the number of columns.
        final int columnsNumber = getResources().getInteger(R.integer.num_season_episode_columns);
        final GridLayoutManagerAnim layoutManager = new GridLayoutManagerAnim(getContext(), columnsNumber);
        searchRecyclerView.setLayoutManager(layoutManager);
        searchRecyclerView.addItemDecoration(new SpacesItemDecorationColumns(
                getResources().getDimensionPixelSize(R.dimen.recycler_item_spacing), columnsNumber));
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initSearchAdapter() {
        searchAdapter = new SearchAdapter(imageLoader);
        // The adapter keeps the presenter's unmodifiable view of its result list, so later results
        // appear without calling setEpisodes again.
        searchAdapter.setEpisodes(getPresenter().getFoundEpisodes());
        // Stable ids come from getItemId, which uses each episode's hash code.
        searchAdapter.setHasStableIds(true);
    }

    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Every change is sent untrimmed, including clearing the field; an empty query gives
            // zero matches once the invoker's delay has passed.
            getPresenter().searchQuery(s.toString());
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    };

}
