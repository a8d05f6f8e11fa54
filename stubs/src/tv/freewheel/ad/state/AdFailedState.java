// Stand-in for the FreeWheel ad SDK (not served): the state of an ad that could not play.
package tv.freewheel.ad.state;

public class AdFailedState extends AdState {
}
