package com.analytics.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: the versions Maven Central serves lack the calls the app makes
 * (setLogEnabled, setLogLevel, onStartSession with a key, onPageView). It keeps the count of open
 * sessions and writes sessions and events to the Android log while logging is on; nothing is sent
 * anywhere.
 */
public final class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";
    private static boolean logEnabled;
    private static int logLevel = Log.INFO;
    private static int openSessions;

    private AnalyticsAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
        log("session start: " + context.getClass().getSimpleName() + ", open " + openSessions);
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
        log("session end: " + context.getClass().getSimpleName() + ", open " + openSessions);
    }

    public static void onPageView() {
        log("page view");
    }

    public static void logEvent(String event) {
        log("event: " + event);
    }

    private static void log(String message) {
        if (logEnabled) {
            Log.println(Math.max(logLevel, Log.VERBOSE), TAG, message);
        }
    }
}
