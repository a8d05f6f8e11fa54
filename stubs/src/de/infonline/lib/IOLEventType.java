// Stand-in for the INFOnline measurement SDK (not served): the event types the app logs.
package de.infonline.lib;

public enum IOLEventType {
    ViewAppeared, VideoPlay
}
