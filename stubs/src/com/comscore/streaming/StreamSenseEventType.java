// Stand-in for the comScore StreamSense streaming SDK (not served): the stream event types the app sends.
package com.comscore.streaming;

public enum StreamSenseEventType {
    PLAY, END, CUSTOM
}
