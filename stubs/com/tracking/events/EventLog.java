package com.tracking.events;

import com.analytics.agent.AnalyticsAgent;

/**
 * Stand-in for the analytics SDK's event call; hands on to AnalyticsAgent.
 */
public final class EventLog {
    private EventLog() {
    }

    public static void log(String event) {
        AnalyticsAgent.logEvent(event);
    }
}
