/*
 * Holds SDK constants; JumpType has one value, GAME_CENTER, the argument of ISdkClient.jumpTo.
 */
package com.vivo.unionsdk.open;

public class VivoConstants {

    /**
     * 跳转目标
     */
    public enum JumpType {
        GAME_CENTER
    }
}
