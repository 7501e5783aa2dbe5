package com.vivo.unionsdk.manifest;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetConfigCheckerTest {

    /** The SDK's config asset is not in this build's assets: the check reports it as a problem. */
    @Test
    public void aMissingConfigAssetIsReported() {
        AssetConfigChecker checker = new AssetConfigChecker(RuntimeEnvironment.getApplication());
        assertThrows(IllegalArgumentException.class, checker::doTask);
    }
}
