// Stand-in for the FreeWheel ad SDK (not served): the state of an ad instance (waiting or playing).
package tv.freewheel.ad.state;

public class AdState {
}
