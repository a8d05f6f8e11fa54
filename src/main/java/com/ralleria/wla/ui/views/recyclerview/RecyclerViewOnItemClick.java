/*
 * Callback contract receiving an item's view and its list position.
 */
package com.ralleria.wla.ui.views.recyclerview;

import android.view.View;

public interface RecyclerViewOnItemClick {

    void onItemClick(View view, int position);
}
