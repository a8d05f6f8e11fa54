/*
 * Maps every inner pager position onto the wrapped adapter through toRealPosition, reports two
 * more pages than the real adapter has, and forwards the other PagerAdapter calls unchanged. With
 * boundary caching on, destroyItem parks the items at inner positions 1 and getRealCount() in
 * toDestroy instead of destroying them. instantiateItem hands a parked item back when that same
 * inner position is built again, and notifyDataSetChanged empties the cache. The observer
 * registered in the constructor turns each change of the real adapter into a change notification
 * of this one.
 */
package com.ralleria.wla.ui.adapters;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter with one boundary copy before the first and after the last real page, so a
 * pager can loop: inner 0 shows the last real page, inner count+1 the first. Changes of the real
 * adapter are passed on.
 */
public class LoopPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    private SparseArray<Object> toDestroy = new SparseArray<>();
    private boolean boundaryCaching;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // Without this observer the pager would keep the old count after the real adapter changes,
        // since the pager listens only to this wrapper.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        // A fresh array means items parked before the change are never handed back afterwards;
        // they are dropped without a call to the real adapter's destroyItem.
        toDestroy = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // Guards the modulo below, which would throw ArithmeticException when there are zero real
        // pages.
        if (realCount == 0) {
            return 0;
        }
        // Shifts by one for the leading copy and wraps around: with 3 real pages, inner 0 gives -1
        // % 3 = -1, corrected to 2, and inner 4 gives 3 % 3 = 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    /**
     * No pages at all while the real adapter is empty.
     */
    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : realCount + 2;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public PagerAdapter getRealAdapter() {
        return adapter;
    }

    private boolean isBoundary(int position) {
        return position == 1 || position == getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        if (boundaryCaching) {
            Object cached = toDestroy.get(position);
            if (cached != null) {
                toDestroy.remove(position);
                return cached;
            }
        }
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realPosition = toRealPosition(position);
        // The real first and last pages are kept, so their boundary copies can reuse them.
        if (boundaryCaching && isBoundary(position)) {
            toDestroy.put(position, object);
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }
}
