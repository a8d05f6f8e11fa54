/*
 * Watches every touch event through onInterceptTouchEvent, feeding the GestureDetector only when a
 * child lies under the touch and a click callback is set. When the detector sees a single tap, it
 * reports the child's adapter position. It never intercepts, so scrolling and the children's own
 * touch handling go on as before.
 */
package com.ralleria.wla.ui.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a child of the given RecyclerView into onItemClick(view, adapter position).
 * It adds itself to the RecyclerView's item touch listeners.
 */
public class RecyclerViewOnGestureListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private RecyclerViewOnItemClick onRecycleItemClick;

    public RecyclerViewOnGestureListener(Context context, RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the release of
                // a tap, which is the signal onInterceptTouchEvent checks.
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(this);
    }

    public void setOnRecycleItemClick(RecyclerViewOnItemClick onRecycleItemClick) {
        this.onRecycleItemClick = onRecycleItemClick;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && onRecycleItemClick != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // NO_POSITION, for example for a child being removed, is skipped.
            if (position != RecyclerView.NO_POSITION) {
                onRecycleItemClick.onItemClick(child, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
