// Stand-in for the Google Analytics Tracker: plain local behaviour, no network.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Records each event it is given; nothing is sent. */
public class Tracker {
    private final List<Map<String, String>> events = new ArrayList<>();

    public void send(Map<String, String> event) {
        events.add(event);
    }

    public List<Map<String, String>> getEvents() {
        return events;
    }
}
