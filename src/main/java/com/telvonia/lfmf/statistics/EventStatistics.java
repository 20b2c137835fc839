package com.telvonia.lfmf.statistics;

import android.content.Context;

import com.telvonia.lfmf.analytics.AnalyticsHelper;

/**
 * 事件埋点统计，交给 AnalyticsHelper 上报
 */
public class EventStatistics {

    /**
     * Static only. Even a reflective call to this constructor throws.
     */
    private EventStatistics() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @param eventId 事件 ID，如 "add_family_member"
     */
    public static void onEvent(Context context, String eventId) {
        // The event id is passed on unchanged.
        AnalyticsHelper.recordEvent(context, eventId);
    }
}
