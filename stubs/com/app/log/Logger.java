package com.app.log;

import com.analytics.agent.AnalyticsAgent;

/**
 * Stand-in for the analytics SDK's event call; hands on to AnalyticsAgent.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String event) {
        AnalyticsAgent.logEvent(event);
    }
}
