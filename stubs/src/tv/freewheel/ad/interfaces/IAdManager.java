// Stand-in for the FreeWheel ad SDK (not served): the ad manager that makes ad contexts.
package tv.freewheel.ad.interfaces;

public interface IAdManager {
    void setServer(String server);

    void setNetwork(int networkId);

    IAdContext newContext();
}
