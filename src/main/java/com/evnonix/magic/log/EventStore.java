package com.evnonix.magic.log;

import java.util.List;

/**
 * Ordered event storage that dispatchers append to and clear after uploads.
 */
public interface EventStore {
    public void add(Event event);

    public void clear();

    public List<Event> getEvents();
}
