/*
 * Each step receives the request and must call onSuccess to advance; execute resets the index to
 * -1, so its own onSuccess call moves to step 0. With no steps, execute calls onPassed at once.
 */
package com.vivo.sdkplugin.verify;

import java.util.ArrayList;
import java.util.List;

/**
 * 按顺序执行的校验链，每步通过后进入下一步，全部通过后调用 {@link #onPassed()}
 */
public abstract class VerifyRequest {
    private final List<VerifyStep> steps = new ArrayList<>();
    private int current;

    protected void addStep(VerifyStep step) {
        steps.add(step);
    }

    public void execute() {
        current = -1;
        onSuccess();
    }

    public void onSuccess() {
        current++;
        if (current < steps.size()) {
            steps.get(current).verify(this);
        } else {
            onPassed();
        }
    }

    protected abstract void onPassed();
}
