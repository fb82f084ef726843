// Stand-in for the Facebook SDK's Settings: the stand-in logs no requests, so it keeps nothing.
package com.facebook;

public class Settings {
    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
