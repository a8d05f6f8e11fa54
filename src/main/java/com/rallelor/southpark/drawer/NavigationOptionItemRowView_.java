/*
 * Builds a navigation row view in code. The row layout is inflated into the view the first time
 * onFinishInflate runs, and the text view is then bound through the notifier.
 */
package com.rallelor.southpark.drawer;

import android.content.Context;
import android.widget.TextView;

import com.rallelor.southpark.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationOptionItemRowView_
    extends NavigationOptionItemRowView
    implements OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationOptionItemRowView_(Context context) {
        super(context);
        init_();
    }

    public static NavigationOptionItemRowView build(Context context) {
        NavigationOptionItemRowView_ instance = new NavigationOptionItemRowView_(context);
        // Called by hand because a view made with new is never inflated from XML, so
        // onFinishInflate would not run otherwise.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated a second time if onFinishInflate is called
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.navigation_option_item_row, this);
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this view's own notifier, which is swapped in before the call and
        // restored after it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.navigationText = ((TextView) hasViews.findViewById(R.id.navigationText));
    }

}
