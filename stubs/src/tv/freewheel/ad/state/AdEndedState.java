// Stand-in for the FreeWheel ad SDK (not served): the state of an ad that has played to its end.
package tv.freewheel.ad.state;

public class AdEndedState extends AdState {
}
