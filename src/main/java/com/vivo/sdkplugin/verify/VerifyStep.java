/*
 * Not calling onSuccess leaves the chain stopped at this step.
 */
package com.vivo.sdkplugin.verify;

/**
 * 校验链中的一步，通过时调用 {@link VerifyRequest#onSuccess()}
 */
public interface VerifyStep {
    void verify(VerifyRequest verifyRequest);
}
