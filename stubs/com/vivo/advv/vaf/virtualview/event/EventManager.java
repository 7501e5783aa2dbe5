package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the VirtualView library (see VafContext): keeps the processors registered for each type of the
 * template's events; the renderer, which would hand them the events, lays out nothing here.
 */
public class EventManager {
    private final List<Object[]> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        processors.add(new Object[]{type, processor});
    }
}
