// Stand-in for the FreeWheel ad SDK (not served): the renderer side of an ad, which takes user events.
package tv.freewheel.ad.interfaces;

public interface IRendererController {
    void processEvent(String eventName);
}
