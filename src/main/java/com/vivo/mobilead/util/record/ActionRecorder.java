package com.vivo.mobilead.util.record;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps the tokens of the ads whose app page was opened. */
public class ActionRecorder {
    private static final ActionRecorder INSTANCE = new ActionRecorder();
    /**
     * Synchronized for adds from any thread; a token recorded twice is kept once.
     */
    private final Set<String> tags = Collections.synchronizedSet(new HashSet<>());

    public static ActionRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String tag) {
        tags.add(tag);
    }
}
