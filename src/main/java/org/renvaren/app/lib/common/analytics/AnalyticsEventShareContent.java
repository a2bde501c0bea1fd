package org.renvaren.app.lib.common.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** The event of content shared or copied, with its attributes. */
public class AnalyticsEventShareContent
{
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public String getName()
    {
        return "share_content";
    }

    public Map<String, String> getAttributes()
    {
        return attributes;
    }

    public AnalyticsEventShareContent withAttribute(String name, String value)
    {
        attributes.put(name, value);
        return this;
    }

    public AnalyticsEventShareContent withAttribute(String name, int value)
    {
        return withAttribute(name, Integer.toString(value));
    }
}
