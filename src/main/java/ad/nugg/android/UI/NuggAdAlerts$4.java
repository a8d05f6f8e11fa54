package ad.nugg.android.UI;

import ad.nugg.android.Tasks.FCTask;

import android.content.Context;
import android.content.DialogInterface;

final class NuggAdAlerts$4 implements DialogInterface.OnClickListener {
    final Context context;

    NuggAdAlerts$4(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Builds a new FCTask on every click, from the captured context, with the flag set to
        // false.
        FCTask fcTask = new FCTask(this.context, false);
        fcTask.execute(new Void[0]);
    }
}
