/*
 * One row of the share dialog list, inflated from share_dialog_fragment_list_row_view, showing an
 * app's icon and label.
 */
package com.rallelor.southpark.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallelor.southpark.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.share_dialog_fragment_list_row_view)
public class ShareDialogListRowView extends RelativeLayout {
    @ViewById
    protected ImageView icon;
    @ViewById
    protected TextView label;

    public ShareDialogListRowView(Context context) {
        super(context);
    }

    /**
     * The icon and label fields are bound by AndroidAnnotations after inflation, so call this only
     * once the row is built. Both values are loaded from the ResolveInfo through the given
     * PackageManager.
     */
    public void bindView(PackageManager packageManager, ResolveInfo info) {
        icon.setImageDrawable(info.loadIcon(packageManager));
        label.setText(info.loadLabel(packageManager));
    }
}
