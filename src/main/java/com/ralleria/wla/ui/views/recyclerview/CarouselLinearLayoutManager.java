/*
 * Lays out a RecyclerView as an endless, repeating strip: strip positions run from 0 to
 * Integer.MAX_VALUE - 1, and each shows the adapter item at that position modulo the item count.
 * onLayoutChildren measures item 0, sizes a window of visible slots and fills it, and on the first
 * pass jumps to a middle strip position that shows item 0. Scrolling shifts the attached children
 * by a bound-clamped distance, then fillList moves firstVisiblePosition one item at a time while
 * child 0 has left the start edge or leaves a gap before it. Window fields are saved with the
 * state and applied at the next layout.
 */
package com.ralleria.wla.ui.views.recyclerview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CarouselLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = CarouselLinearLayoutManager.class.getSimpleName();

    /**
     * Which way fillList moves the window: START one item toward position 0, END one item forward,
     * NONE keeps the same positions and refills in place.
     */
    private static final int DIRECTION_START = 0;
    private static final int DIRECTION_END = 1;
    private static final int DIRECTION_NONE = -1;

    /**
     * Length of the strip; horizontally it is the column count and vertically the row count, so
     * the scroll bounds are only reached at position 0 or near this value.
     */
    private static final int MAX_ITEM_COUNT = Integer.MAX_VALUE;

    /**
     * Strip position shown by child index 0; child i shows the position given by
     * positionOfIndex(i).
     */
    private int firstVisiblePosition;
    /**
     * Decorated size of adapter item 0, used as the size of every newly laid out slot and as the
     * step between slot offsets.
     */
    private int childWidth;
    private int childHeight;
    /**
     * Slot counts of the window; their product is the number of slots fillList fills.
     */
    private int visibleColumnCount;
    private int visibleRowCount;
    /**
     * Start-axis offset (left or top) of child 0 from the latest fill, reused as it is when saved
     * state is restored.
     */
    private int startOffset;
    private boolean forceClearOffsets;
    /**
     * Set once the first layout has jumped to the middle of the strip; saved and restored so a
     * restore does not jump again.
     */
    private boolean initialPositionSet = false;

    /**
     * State from onRestoreInstanceState waiting for the next onLayoutChildren, which applies it
     * and sets this back to null.
     */
    private CarouselSavedState carouselSavedState = null;

    public CarouselLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A pre-layout pass before any child is attached has nothing to lay out.
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }

        // nothing to measure or lay out for an empty adapter
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        // Restored values replace the computed window, and fillList is told not to recompute the
        // offset or shift the position, so the restored startOffset and firstVisiblePosition are
        // used as they are; clearing the pending state limits this to one pass.
        boolean stateWasRestored = false;
        if (carouselSavedState != null) {
            restoreState();
            stateWasRestored = true;
            carouselSavedState = null;
        }

        // Lets the recycler hold up to one detached view per adapter item before moving views to
        // the shared pool.
        recycler.setViewCacheSize(getItemCount());

        // Sizes must be known first, since updateWindowSizing divides by them.
        calcChildrenDimensions(recycler);

        updateWindowSizing();
        // With every child scrapped, fillList finds no attached children, so no view is cached,
        // each slot is taken from the recycler, and the start offset becomes half the start
        // padding.
        detachAndScrapAttachedViews(recycler);
        fillList(DIRECTION_NONE, recycler, state, stateWasRestored);
        // Runs after the fill: on the first layout its scrollToPosition requests another pass at
        // the middle of the strip.
        setInitialPositionIfNotSet();
    }

    /**
     * Fetches, attaches and measures adapter item 0 only to read its decorated size, then scraps
     * it so the fill can reuse it. Needs at least one item, which onLayoutChildren checks before
     * calling.
     */
    private void calcChildrenDimensions(RecyclerView.Recycler recycler) {
        View scrap = recycler.getViewForPosition(0);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        childWidth = getDecoratedMeasuredWidth(scrap);
        childHeight = getDecoratedMeasuredHeight(scrap);
        detachAndScrapView(scrap, recycler);
    }

    /**
     * Counts the slots that fit plus one, plus one more for a partly visible slot, then caps at
     * the grid size. Example: space 1000 and childWidth 300 give 1000 / 300 + 1 = 4, and remainder
     * 100 makes 5; vertically the column count caps it at 1. childWidth and childHeight must be
     * nonzero, as both are divisors.
     */
    private void updateWindowSizing() {
        visibleColumnCount = (getHorizontalSpace() / childWidth) + 1;
        if (getHorizontalSpace() % childWidth > 0) {
            visibleColumnCount++;
        }

        if (visibleColumnCount > getColumnCount()) {
            visibleColumnCount = getColumnCount();
        }

        visibleRowCount = (getVerticalSpace() / childHeight) + 1;
        if (getVerticalSpace() % childHeight > 0) {
            visibleRowCount++;
        }

        if (visibleRowCount > getRowCount()) {
            visibleRowCount = getRowCount();
        }
    }

    private int getFirstChildOffset(RecyclerView.State state) {
        int firstChildOffset;
        if (!shouldCalcOffset(state)) {
            firstVisiblePosition = 0; //reset position;
            firstChildOffset = 0;
        } else if (forceClearOffsets) {
            firstChildOffset = 0;
            forceClearOffsets = false;
        } else {
            firstChildOffset = getDecoratedStartForChild(getChildAt(0));
        }
        return firstChildOffset;
    }

    private boolean shouldCalcOffset(RecyclerView.State state) {
        boolean allChildrenAreVisibleAndNotPreLayout
                = !state.isPreLayout() && getVisibleChildCount() >= state.getItemCount();
        return getChildCount() != 0 && !allChildrenAreVisibleAndNotPreLayout;
    }

    /**
     * Picks the largest multiple of the item count not above half the strip, so the window starts
     * on adapter item 0 with room both ways. Example: 5 items give 1073741823 - (1073741823 % 5) =
     * 1073741823 - 3 = 1073741820, and 1073741820 % 5 = 0.
     */
    private void setInitialPositionIfNotSet() {
        if (!initialPositionSet) {
            final int DIRECTION_BOUND = MAX_ITEM_COUNT / 2;
            int initialPosition = DIRECTION_BOUND - (DIRECTION_BOUND % getItemCount());
            scrollToPosition(initialPosition);
            initialPositionSet = true;
        }
    }

    private void fillList(int direction,
                          RecyclerView.Recycler recycler,
                          RecyclerView.State state,
                          boolean stateIsRestored) {
        fillList(direction, 0, recycler, state, stateIsRestored);
    }

    /**
     * firstChild only matters when no child is attached, where it is added to half the start
     * padding; the other overload passes 0.
     */
    private void fillList(int direction,
                          int firstChild,
                          RecyclerView.Recycler recycler,
                          RecyclerView.State state,
                          boolean stateWasRestored) {
        // Keyed by strip position, so each child has its own key even when fewer items than slots
        // repeat in the window.
        SparseArray<View> viewCache = new SparseArray<>(getItemCount());

        // The order matters: the start offset is read from child 0 before detaching empties the
        // child list, and views are keyed with the old firstVisiblePosition before it is shifted,
        // so each key is the strip position the view already shows.
        if (!stateWasRestored) {
            correctFirstVisiblePositionIfOutOfBounds();
            startOffset = calcStartOffset(direction, firstChild);
            detachAndCacheViews(viewCache);
            calcNextFirstVisiblePosition(direction);
        }

        reattachViews(recycler, state, viewCache, startOffset);
    }

    /**
     * Keeps firstVisiblePosition within 0 to Integer.MAX_VALUE - 1, the valid strip positions.
     */
    private void correctFirstVisiblePositionIfOutOfBounds() {
        if (firstVisiblePosition < 0) {
            firstVisiblePosition = 0;
        }

        if (firstVisiblePosition >= Integer.MAX_VALUE) {
            firstVisiblePosition = Integer.MAX_VALUE - 1;
        }
    }

    /**
     * With children attached, the new child 0 sits one slot before or after the current one.
     * Example: horizontal, child 0 left at -310 and childWidth 300; END gives -10, where the next
     * child already starts, and START gives -610. With no children, the strip starts at half the
     * start padding plus firstChild, truncated to int.
     */
    private int calcStartOffset(int direction, int firstChild) {
        int startOffset;

        if (getChildCount() != 0) {
            startOffset = getDecoratedStartForChild(getChildAt(0));

            switch (direction) {
                case DIRECTION_START:
                    startOffset -= isOrientationHorizontal() ? childWidth : childHeight;
                    break;
                case DIRECTION_END:
                    startOffset += isOrientationHorizontal() ? childWidth : childHeight;
                    break;
            }
        } else {
            startOffset = (int) getHalfOfStartPadding() + firstChild;
        }

        return startOffset;
    }

    private float getHalfOfStartPadding() {
        return getStartPadding() / 2f;
    }

    /**
     * Moves the window one strip position to match the offset chosen in calcStartOffset; NONE
     * leaves it.
     */
    private void calcNextFirstVisiblePosition(int direction) {
        switch (direction) {
            case DIRECTION_START:
                firstVisiblePosition--;
                break;
            case DIRECTION_END:
                firstVisiblePosition++;
                break;
        }
    }

    /**
     * Every child is cached in the first loop and detached in the second, so getChildAt indexes
     * stay valid while keys are read. Keys grow with the child index, so none collide.
     */
    private void detachAndCacheViews(SparseArray<View> viewCache) {
        if (getChildCount() != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                int stripPosition = positionOfIndex(i);
                View child = getChildAt(i);
                viewCache.put(stripPosition, child);
                log("added to viewCache, position: " + stripPosition + "; child: " + child.toString());
            }

            for (int i = 0; i < viewCache.size(); i++) {
                detachView(viewCache.valueAt(i));
            }
        }
    }

    private void reattachViews(RecyclerView.Recycler recycler,
                               RecyclerView.State state,
                               SparseArray<View> viewCache,
                               int startOffset) {
        int leftOffset = 0;
        int topOffset = 0;
        if (isOrientationHorizontal()) {
            leftOffset = startOffset;
        } else {
            topOffset = startOffset;
        }

        // Walks the slots row by row; horizontally there is one row of visibleColumnCount slots,
        // vertically one column of visibleRowCount slots.
        for (int i = 0; i < getVisibleChildCount(); i++) {
            int nextPosition = positionOfIndex(i) % getItemCount();

            // A slot whose adapter position lies outside the state's item count gets no view and
            // does not advance the offsets.
            if (nextPosition < 0 || nextPosition >= state.getItemCount()) {
                continue;
            }

            attachViewByPosition(positionOfIndex(i), viewCache, recycler, leftOffset, topOffset);

            // At the end of each row, it returns to the start column and moves one row down.
            // Vertically there is one column, so every child moves down and stays at left 0.
            if ((i % visibleColumnCount) == (visibleColumnCount - 1)) {
                leftOffset = isOrientationHorizontal() ? startOffset : 0;
                topOffset += childHeight;
            } else {
                leftOffset += childWidth;
            }
        }

        // Views still cached were shown before this fill but fall outside the new window, such as
        // the child that scrolled off the start.
        recycleUnusedCachedViews(recycler, viewCache);
    }

    /**
     * The position is a strip position. A cached view is reattached where it already sits, since
     * scrolling moved it via offsetChildren. A new view for its adapter position is laid out at
     * the slot offsets using position 0's size.
     */
    private void attachViewByPosition(int position,
                                      SparseArray<View> viewCache,
                                      RecyclerView.Recycler recycler,
                                      int leftOffset,
                                      int topOffset) {
        View view = viewCache.get(position);

        if (view == null) {
            // Maps the strip position to its adapter item. Example: 5 items and strip position
            // 1073741827 give item 2.
            view = recycler.getViewForPosition(position % getItemCount());
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecorated(view,
                    leftOffset,
                    topOffset,
                    leftOffset + childWidth,
                    topOffset + childHeight);
            log("added from adapter, position: " + position + "; view: " + view.toString());
        } else {
            attachView(view);
            // Removed so the later recycle step skips it.
            viewCache.remove(position);
            log("added from viewCache, position: " + position + "; view: " + view.toString());
        }
    }

    private void recycleUnusedCachedViews(RecyclerView.Recycler recycler,
                                          SparseArray<View> viewCache) {

        for (int i = 0; i < viewCache.size(); i++) {
            View removingView = viewCache.valueAt(i);
            recycler.recycleView(removingView);
            log("recycling view: " + removingView.toString());
        }
    }

    /**
     * Rejects only Integer.MAX_VALUE, which is past the last strip position. The requested layout
     * scraps all children before filling, so the target position starts at half the start padding.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position >= MAX_ITEM_COUNT) {
            log("Cannot scroll to " + position + ", item count is " + MAX_ITEM_COUNT);
            return;
        }

        forceClearOffsets = true;
        firstVisiblePosition = position;
        requestLayout();
    }

    /**
     * Returns the distance actually scrolled, the opposite of the child offset delta; it is
     * smaller than dx when a bound clamps it. RecyclerView calls this only for the horizontal
     * orientation, as canScrollHorizontally comes from LinearLayoutManager.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        int delta = calcDeltaHorizontal(dx);
        offsetChildrenHorizontal(delta);
        fillListInCorrectDirection(dx, recycler, state);

        return -delta;
    }

    /**
     * Same as the horizontal case along the vertical axis.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }

        int delta = calcDeltaVertical(dy);
        offsetChildrenVertical(delta);
        fillListInCorrectDirection(dy, recycler, state);

        return -delta;
    }

    /**
     * Children move by the negative of dx. Horizontally the start bound holds only at
     * firstVisiblePosition 0, since the column is the position modulo Integer.MAX_VALUE. Example
     * there: dx -50 with child 0 left at -20 and no padding gives min(50, 20) = 20, so child 0
     * stops at the padding. At the end bound, dx 50 with the last slot's right at 1010 in 1000 px
     * gives max(-50, -10) = -10.
     */
    private int calcDeltaHorizontal(final int dx) {
        boolean leftBoundReached = getFirstVisibleColumn() == 0;
        boolean rightBoundReached = getLastVisibleColumn() >= getColumnCount();

        int delta = -dx;
        if (dx > 0 && rightBoundReached) { // going forward at the end bound
            View rightView = getChildAt(visibleColumnCount - 1);
            int rightOffset = (getHorizontalSpace() - getDecoratedRight(rightView)) +
                    getPaddingRight();
            delta = Math.max(-dx, rightOffset);
        } else if (leftBoundReached) { // start bound reached
            View leftView = getChildAt(0);
            int leftOffset = -getDecoratedLeft(leftView) + getPaddingLeft();
            delta = Math.min(-dx, leftOffset);
        }

        return delta;
    }

    /**
     * Works like calcDeltaHorizontal, but the end check uses the last attached child.
     */
    private int calcDeltaVertical(final int dy) {
        boolean topBoundReached = getFirstVisibleRow() == 0;
        boolean bottomBoundReached = getLastVisibleRow() >= getRowCount();

        int delta = -dy;
        if (dy > 0 && bottomBoundReached) { // going forward at the end bound
            View bottomView = getChildAt(getChildCount() - 1);

            // When the last attached child is not on the final row, one more childHeight is
            // counted below it before the clamp.
            int bottomOffset = (rowOfIndex(getChildCount() - 1) >= (getRowCount() - 1)) ?
                    ((getVerticalSpace() - getDecoratedBottom(bottomView)) + getPaddingBottom()) :
                    ((getVerticalSpace() - (getDecoratedBottom(bottomView) + childHeight)) + getPaddingBottom());

            delta = Math.max(-dy, bottomOffset);
        } else if (topBoundReached) { // start bound reached
            View topView = getChildAt(0);

            int topOffset = -getDecoratedTop(topView) + getPaddingTop();
            delta = Math.min(-dy, topOffset);
        }

        return delta;
    }

    /**
     * Shifts the window by one item for each child that has fully left the start (forward) or
     * each child size of gap at the start (backward). Otherwise it refills in place. Nothing is
     * refilled at a bound.
     */
    private void fillListInCorrectDirection(int scrolledBy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View topView = getChildAt(0);
        boolean startBoundReached = isStartBoundReached();
        boolean endBoundReached = isEndBoundReached();

        if (scrolledBy > 0) { // scrolling forward
            // Example: child 0 left at 0, childWidth 300, dx 650; after the offset child 0 ends at
            // -350, so the loop shifts twice, until the new child 0 spans -50 to 250.
            if (getDecoratedEndForChild(topView) < 0 && !endBoundReached) {
                // A scroll of more than one child size shifts once for each child that left.
                do {
                    fillList(DIRECTION_END, recycler, state, false);
                } while (getDecoratedEndForChild(getChildAt(0)) < 0 && !isEndBoundReached());
            } else if (!endBoundReached) {
                // DIRECTION_NONE keeps the same positions and offset, so every cached view is
                // reattached in place and only missing slots get new views.
                fillList(DIRECTION_NONE, recycler, state, false);
            }
        } else { //scrolling backward
            // Backward, a gap before child 0 shifts the window back one item per loop until child
            // 0 reaches the start edge or the start bound.
            if (getDecoratedStartForChild(topView) > 0 && !startBoundReached) {
                do {
                    fillList(DIRECTION_START, recycler, state, false);
                } while (getDecoratedStartForChild(getChildAt(0)) > 0 && !isStartBoundReached());
            } else if (!startBoundReached) {
                fillList(DIRECTION_NONE, recycler, state, false);
            }
        }
    }

    /**
     * Example: horizontal with firstVisiblePosition 100 and five columns, index 3 is row 0, column
     * 3, position 103; vertically there is one column, so index i is position 100 + i.
     */
    private int positionOfIndex(int childIndex) {
        final int row = childIndex / visibleColumnCount;
        final int column = childIndex % visibleColumnCount;

        return firstVisiblePosition + (getColumnCount() * row) + column;
    }

    /**
     * Horizontally every valid position gives row 0; vertically the row equals the strip position.
     */
    private int rowOfIndex(int childIndex) {
        final int position = positionOfIndex(childIndex);
        return position / getColumnCount();
    }

    /**
     * Horizontally the column is the position modulo Integer.MAX_VALUE, and vertically the row
     * equals the position, so either way only position 0 is the start.
     */
    private boolean isStartBoundReached() {
        return isOrientationHorizontal() ? getFirstVisibleColumn() == 0 : getFirstVisibleRow() == 0;
    }

    /**
     * The end is reached once the first slot plus the window size reaches the strip length.
     */
    private boolean isEndBoundReached() {
        return isOrientationHorizontal() ? getLastVisibleColumn() >= getColumnCount() :
                getLastVisibleRow() >= getRowCount();
    }

    private int getDecoratedStartForChild(View child) {
        return isOrientationHorizontal() ? getDecoratedLeft(child) : getDecoratedTop(child);
    }

    private int getDecoratedEndForChild(View child) {
        return isOrientationHorizontal() ? getDecoratedRight(child) : getDecoratedBottom(child);
    }

    private int getStartPadding() {
        return isOrientationHorizontal() ? getPaddingLeft() : getPaddingTop();
    }

    /**
     * Horizontal uses one row of Integer.MAX_VALUE columns, vertical one column of
     * Integer.MAX_VALUE rows.
     */
    private int getColumnCount() {
        return isOrientationHorizontal() ? MAX_ITEM_COUNT : 1;
    }

    private int getRowCount() {
        return isOrientationHorizontal() ? 1 : MAX_ITEM_COUNT;
    }

    /**
     * Example: horizontal, position 100 gives column 100 % Integer.MAX_VALUE = 100; vertical gives
     * column 0 and row 100.
     */
    private int getFirstVisibleColumn() {
        return firstVisiblePosition % getColumnCount();
    }

    private int getLastVisibleColumn() {
        return getFirstVisibleColumn() + visibleColumnCount;
    }

    private int getFirstVisibleRow() {
        return firstVisiblePosition / getColumnCount();
    }

    private int getLastVisibleRow() {
        return getFirstVisibleRow() + visibleRowCount;
    }

    /**
     * Horizontally visibleRowCount is 1 and vertically visibleColumnCount is 1, so this is the
     * slot count along the scroll axis.
     */
    private int getVisibleChildCount() {
        return visibleColumnCount * visibleRowCount;
    }

    /**
     * Space inside the padding, used to size the window and clamp scrolling.
     */
    private int getHorizontalSpace() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private boolean isOrientationHorizontal() {
        return getOrientation() == HORIZONTAL;
    }

    private void log(String message) {
    }

    /////////////////////////////////////////////////STATE
    @Override
    public Parcelable onSaveInstanceState() {
        // Otherwise starts from LinearLayoutManager's own saved state and adds the carousel
        // fields.
        final CarouselSavedState carouselSavedState;

        if (this.carouselSavedState != null) {
            // The pending state is only read, so it is handed on as it is, carousel fields and all.
            carouselSavedState = this.carouselSavedState;
        } else {
            LinearLayoutManager.SavedState p =
                    (LinearLayoutManager.SavedState) super.onSaveInstanceState();
            carouselSavedState = new CarouselSavedState(p);
            carouselSavedState.firstVisiblePosition = firstVisiblePosition;
            carouselSavedState.childWidth = childWidth;
            carouselSavedState.childHeight = childHeight;
            carouselSavedState.visibleColumnCount = visibleColumnCount;
            carouselSavedState.visibleRowCount = visibleRowCount;
            carouselSavedState.startOffset = startOffset;
            carouselSavedState.forceClearOffsets = forceClearOffsets;
            carouselSavedState.initialPositionSet = initialPositionSet;
        }

        return carouselSavedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Other Parcelables are ignored, and LinearLayoutManager's restore is skipped too.
        if (!(state instanceof LinearLayoutManager.SavedState)) {
            return;
        }

        // Carousel fields are held until onLayoutChildren applies them; a plain
        // LinearLayoutManager.SavedState only reaches the superclass.
        if (state instanceof CarouselSavedState) {
            carouselSavedState = (CarouselSavedState) state;
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Copies every saved field back; called only from onLayoutChildren while the pending state is
     * set.
     */
    private void restoreState() {
        firstVisiblePosition = carouselSavedState.firstVisiblePosition;
        childWidth = carouselSavedState.childWidth;
        childHeight = carouselSavedState.childHeight;
        visibleColumnCount = carouselSavedState.visibleColumnCount;
        visibleRowCount = carouselSavedState.visibleRowCount;
        startOffset = carouselSavedState.startOffset;
        forceClearOffsets = carouselSavedState.forceClearOffsets;
        initialPositionSet = carouselSavedState.initialPositionSet;
    }

    /**
     * Saved state holding LinearLayoutManager's fields plus the carousel window fields.
     */
    protected static class CarouselSavedState extends LinearLayoutManager.SavedState {

        private int firstVisiblePosition;
        private int childWidth;
        private int childHeight;
        private int visibleColumnCount;
        private int visibleRowCount;
        private int startOffset;
        private boolean forceClearOffsets;
        private boolean initialPositionSet = false;

        /**
         * Reads the fields in the order writeToParcel writes them; both must change together.
         */
        CarouselSavedState(Parcel in) {
            firstVisiblePosition = in.readInt();
            childWidth = in.readInt();
            childHeight = in.readInt();
            visibleColumnCount = in.readInt();
            visibleRowCount = in.readInt();
            startOffset = in.readInt();
            // Booleans travel as 1 or 0 ints.
            forceClearOffsets = in.readInt() == 1;
            initialPositionSet = in.readInt() == 1;
        }

        /**
         * Copies LinearLayoutManager's saved state; onSaveInstanceState sets the carousel fields
         * afterwards.
         */
        public CarouselSavedState(LinearLayoutManager.SavedState s) {
            super(s);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(firstVisiblePosition);
            dest.writeInt(childWidth);
            dest.writeInt(childHeight);
            dest.writeInt(visibleColumnCount);
            dest.writeInt(visibleRowCount);
            dest.writeInt(startOffset);
            dest.writeInt(forceClearOffsets ? 1 : 0);
            dest.writeInt(initialPositionSet ? 1 : 0);
        }

        /**
         * Used by the Parcelable mechanism to rebuild the state from a Parcel.
         */
        public static final Creator<CarouselSavedState> CREATOR
                = new Creator<CarouselSavedState>() {
            @Override
            public CarouselSavedState createFromParcel(Parcel in) {
                return new CarouselSavedState(in);
            }

            @Override
            public CarouselSavedState[] newArray(int size) {
                return new CarouselSavedState[size];
            }
        };
    }
}
