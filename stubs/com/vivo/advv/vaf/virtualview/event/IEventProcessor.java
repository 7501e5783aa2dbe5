package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the VirtualView library (see VafContext): takes the template's events; true when handled. */
public interface IEventProcessor {
    boolean process(EventData data);
}
