// Stands in for the analytics service that receives the app's tracked events: it keeps them in
// memory, in the order received.
package analytics.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsService
{
    public static class Event
    {
        public final String name;
        public final Map<String, String> attributes;

        Event(String name, Map<String, String> attributes)
        {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static final List<Event> received = new ArrayList<>();

    public static void send(String name, Map<String, String> attributes)
    {
        received.add(new Event(name, attributes));
    }

    public static List<Event> getReceived()
    {
        return received;
    }
}
