/*
 * Subclass of ShareDialogListRowView that inflates the row layout into itself and fills its icon
 * and label fields. The constructor's init_ registers the instance with its own notifier. build
 * then calls onFinishInflate, which inflates and fires that notifier so onViewChanged looks the
 * views up by id.
 */
package com.rallelor.southpark.share;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelor.southpark.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareDialogListRowView_ extends ShareDialogListRowView
        implements OnViewChangedListener {

    /**
     * Keeps a second onFinishInflate call, such as one from the framework after build, from
     * inflating the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_
        = new OnViewChangedNotifier();

    public ShareDialogListRowView_(Context context) {
        super(context);
        init_();
    }

    public static ShareDialogListRowView build(Context context) {
        ShareDialogListRowView_ instance = new ShareDialogListRowView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.share_dialog_fragment_list_row_view, this);
            onViewChangedNotifier_.notifyViewChanged(id -> findViewById(id));
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in and the previous one restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.findViewById(R.id.icon));
        label = ((TextView) hasViews.findViewById(R.id.label));
    }

}
