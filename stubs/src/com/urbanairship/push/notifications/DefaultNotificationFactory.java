// Stand-in for the Urban Airship push SDK (not served): the notification look (accent colour, small icon) kept for pushes.
package com.urbanairship.push.notifications;

import android.content.Context;

public class DefaultNotificationFactory {
    private final Context context;
    private int color;
    private int smallIconId;

    public DefaultNotificationFactory(Context context) {
        this.context = context;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSmallIconId(int smallIconId) {
        this.smallIconId = smallIconId;
    }
}
