// Stand-in for the Crashlytics kit (not served): a kit handed to Fabric.with; reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
