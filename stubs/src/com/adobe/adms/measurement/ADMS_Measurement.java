// Stand-in for Adobe AppMeasurement (ADMS_Measurement, not served): logs each call and its data, no network.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;
import java.util.UUID;

public class ADMS_Measurement {
    private static final String TAG = "ADMS_Measurement";
    private static ADMS_Measurement instance;
    private final String visitorId = UUID.randomUUID().toString();

    public static synchronized ADMS_Measurement sharedInstance(Context context) {
        if (instance == null) {
            instance = new ADMS_Measurement();
        }
        return instance;
    }

    private void log(String call) {
        Log.d(TAG, call);
    }

    public void clearTrackingQueue() { log("clearTrackingQueue"); }

    public void setContext(Context context) { log("setContext"); }

    public void setDebugLogging(boolean debug) { log("setDebugLogging " + debug); }

    public void setTrackingServer(String server) { log("setTrackingServer " + server); }

    public void setReportSuiteIDs(String ids) { log("setReportSuiteIDs " + ids); }

    public void setCharSet(String charSet) { log("setCharSet " + charSet); }

    public void setSSL(boolean ssl) { log("setSSL " + ssl); }

    public void setOfflineTrackingEnabled(boolean enabled) { log("setOfflineTrackingEnabled " + enabled); }

    public void setLifecycleSessionTimeout(int minutes) { log("setLifecycleSessionTimeout " + minutes); }

    public void clearVars() { log("clearVars"); }

    public void setAppSection(String section) { log("setAppSection " + section); }

    public void setAppState(String state) { log("setAppState " + state); }

    /**
     * track only writes a log line, whereas Adobe's library builds a hit from the variables set
     * and sends it to the tracking server.
     */
    public void track() { log("track"); }

    public void startActivity(Activity activity) { log("startActivity " + activity.getClass().getSimpleName()); }

    public void stopActivity() { log("stopActivity"); }

    public void trackEvents(String events, Hashtable<String, Object> params) { log("trackEvents " + events + " " + params); }

    public void trackAppState(String state, Hashtable<String, Object> params) { log("trackAppState " + state + " " + params); }

    public void setProp(int number, String value) { log("setProp " + number + "=" + value); }

    public void setEvar(int number, String value) { log("setEvar " + number + "=" + value); }

    public void setProducts(String products) { log("setProducts " + products); }

    public String getVisitorID() {
        return visitorId;
    }
}
