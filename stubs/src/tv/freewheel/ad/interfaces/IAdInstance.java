// Stand-in for the FreeWheel ad SDK (not served): one ad in a slot.
package tv.freewheel.ad.interfaces;

import java.util.List;

public interface IAdInstance {
    int getAdId();

    double getDuration();

    double getPlayheadTime();

    List<String> getEventCallbackURLs(String eventName, String eventType);

    IRendererController getRendererController();
}
