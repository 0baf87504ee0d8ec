package com.a.a;

import android.content.Context;

import com.analytics.agent.AnalyticsAgent;

/**
 * Stand-in for the analytics SDK under its short names; each call hands on to AnalyticsAgent.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(boolean logEnabled) {
        AnalyticsAgent.setLogEnabled(logEnabled);
    }

    public static void a(int logLevel) {
        AnalyticsAgent.setLogLevel(logLevel);
    }

    public static void a(Context context, String apiKey) {
        AnalyticsAgent.onStartSession(context, apiKey);
    }

    public static void a(Context context) {
        AnalyticsAgent.onEndSession(context);
    }

    public static void a(String event) {
        AnalyticsAgent.logEvent(event);
    }

    public static void b() {
        AnalyticsAgent.onPageView();
    }
}
