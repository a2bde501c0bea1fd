package org.renvaren.app.lib.common.analytics;

import analytics.service.AnalyticsService;

/** Sends tracked events to the analytics service. */
public class Analytics
{
    public void trackEvent(AnalyticsEventShareContent event)
    {
        AnalyticsService.send(event.getName(), event.getAttributes());
    }
}
