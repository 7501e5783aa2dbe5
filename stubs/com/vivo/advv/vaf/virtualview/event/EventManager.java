package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the VirtualView library (see VafContext): hands each event of a type to its processors. */
public class EventManager {
    private final List<Object[]> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        processors.add(new Object[]{type, processor});
    }

    /** Hands the event on until a processor handles it; true if one did. */
    public boolean emitEvent(int type, EventData data) {
        for (Object[] item : processors) {
            if ((Integer) item[0] == type && ((IEventProcessor) item[1]).process(data)) {
                return true;
            }
        }
        return false;
    }
}
