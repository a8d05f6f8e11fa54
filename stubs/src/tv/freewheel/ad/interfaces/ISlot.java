// Stand-in for the FreeWheel ad SDK (not served): an ad slot (pre-, mid-, post-roll) with its ads.
package tv.freewheel.ad.interfaces;

import android.view.ViewGroup;

import java.util.List;

public interface ISlot {
    String getCustomId();

    int getTimePositionClass();

    double getTimePosition();

    List<IAdInstance> getAdInstances();

    ViewGroup getBase();

    void play();

    void stop();
}
