/*
 * Combines a SeekBar with a RelativeLayout of marker views, both inflated from
 * seekbar_with_markers. addMarkers turns millisecond positions into fractions of the total
 * duration and stores them. It then draws one marker per fraction, at that share of the
 * container's width. Because fractions are stored rather than pixels, onSizeChanged can redraw the
 * markers for a new width. The fractions, the marker colour and the marker width are saved to and
 * restored from a Bundle.
 */
package com.rallelor.southpark.episode.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rallelor.southpark.R;

public class SeekBarWithMarkers extends RelativeLayout {

    /**
     * Opaque white, in ARGB.
     */
    private static final int MARKER_DEFAULT_COLOR = 0xFFFFFFFF;

    /**
     * Used as raw pixels when no attribute is given; a markerWidth from XML is converted to pixels
     * by getDimensionPixelSize.
     */
    private static final int MARKER_DEFAULT_WIDTH = 4;

    private static final String SUPER_STATE_KEY = "superState";

    private static final String MARKER_COLOR_KEY = "markerColor";

    public static final int NO_DEF_STYLES = 0;

    private static final String MARKER_WIDTH_KEY = "markerWidth";

    private static final String POSITIONS_KEY = "positions";

    private RelativeLayout markersContainer;

    private SeekBar seekBar;

    private int markerColor = MARKER_DEFAULT_COLOR;

    private int markerWidth = MARKER_DEFAULT_WIDTH;

    /**
     * Fractions of the total duration, 0.0 to 1.0 for markers inside the video; null until
     * addMarkers or a restore, and while null onSizeChanged draws nothing.
     */
    private double[] currentMarkersPercentagePositions;

    public SeekBarWithMarkers(Context context) {
        // No attributes are read here, so the default colour and width apply.
        super(context, null);
        initViews();
    }

    public SeekBarWithMarkers(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadAttributes(attrs);
    }

    private void initViews() {
        inflate(getContext(), R.layout.seekbar_with_markers, this);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        markersContainer = (RelativeLayout) findViewById(R.id.markers_container);
    }

    private void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SeekBarWithMarkers, NO_DEF_STYLES, NO_DEF_STYLES);
            markerColor = attributes.getColor(R.styleable.SeekBarWithMarkers_markerColor, MARKER_DEFAULT_COLOR);
            markerWidth = attributes.getDimensionPixelSize(R.styleable.SeekBarWithMarkers_markerWidth, MARKER_DEFAULT_WIDTH);
            attributes.recycle();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redraws using the new width w. addMarkers instead reads the container's current width,
        // which is 0 before the first layout, so markers sit at 0 px until this runs.
        if(currentMarkersPercentagePositions != null) putMarkersIntoContainer(currentMarkersPercentagePositions, w);
    }

    public void addMarkers(double[] whereToShowMarkers, double totalTime) {
        currentMarkersPercentagePositions = determinePositions(whereToShowMarkers, totalTime);
        putMarkersIntoContainer(currentMarkersPercentagePositions, markersContainer.getWidth());
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ViewGroup getMarkersContainer() {
        return markersContainer;
    }

    /**
     * Example: markers at 30000 and 90000 ms in a 120000 ms video give 0.25 and 0.75. A total of 0
     * gives Infinity, or NaN for a marker at 0.
     */
    private double[] determinePositions(double[] whereToShowMarkersInMilliseconds, double totalDurationInMs) {
        double[] percentagePositions = new double[whereToShowMarkersInMilliseconds.length];
        for (int i = 0; i < whereToShowMarkersInMilliseconds.length; i++) {
            percentagePositions[i] = whereToShowMarkersInMilliseconds[i] / totalDurationInMs;
        }
        return percentagePositions;
    }

    private void putMarkersIntoContainer(double[] percentagePositions, double seekBarWidth) {
        // Markers are rebuilt from scratch on every call, so each call replaces the earlier set
        // instead of adding to it.
        markersContainer.removeAllViews();
        for (double percentagePosition : percentagePositions) {
            // Example: a fraction of 0.25 on a width of 401 px gives floor(100.25) = 100 px of
            // left margin.
            double positionInPixels = Math.floor(percentagePosition * seekBarWidth);
            markersContainer.addView(createMarkerAtPosition(positionInPixels));
        }
        requestLayout();
        markersContainer.requestLayout();
    }

    private View createMarkerAtPosition(double positionInPixels) {
        View marker = new View(getContext());
        // Each marker is markerWidth wide and as tall as video_controller_seekbar_minHeight,
        // centred vertically; the computed position is its left edge, not its centre.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(markerWidth, getResources().getDimensionPixelSize(R.dimen.video_controller_seekbar_minHeight));
        params.addRule(CENTER_VERTICAL, TRUE);
        params.leftMargin = (int) positionInPixels;
        marker.setLayoutParams(params);
        marker.setBackgroundColor(markerColor);
        return marker;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent's state is wrapped under SUPER_STATE_KEY, so onRestoreInstanceState can
        // unwrap it and pass it back to the parent.
        bundle.putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState());
        bundle.putDoubleArray(POSITIONS_KEY, currentMarkersPercentagePositions);
        bundle.putInt(MARKER_COLOR_KEY, markerColor);
        bundle.putInt(MARKER_WIDTH_KEY, markerWidth);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restored positions are not drawn here, because nothing in this method calls
            // putMarkersIntoContainer; the next onSizeChanged draws them.
            currentMarkersPercentagePositions = bundle.getDoubleArray(POSITIONS_KEY);
            markerColor = bundle.getInt(MARKER_COLOR_KEY);
            markerWidth = bundle.getInt(MARKER_WIDTH_KEY);
            state = bundle.getParcelable(SUPER_STATE_KEY);
            super.onRestoreInstanceState(state);
        } else {
            // A state not produced by onSaveInstanceState goes to the parent unchanged.
            super.onRestoreInstanceState(state);
        }
    }

}
