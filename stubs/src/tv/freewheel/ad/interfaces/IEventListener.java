// Stand-in for the FreeWheel ad SDK (not served): a listener for ad context events.
package tv.freewheel.ad.interfaces;

public interface IEventListener {
    void run(IEvent event);
}
