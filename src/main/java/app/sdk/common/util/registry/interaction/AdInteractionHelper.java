package app.sdk.common.util.registry.interaction;

/**
 * Tells whether a popup ad's place fits a screen of several parts (ComponentRegistry.interactionHelper;
 * nothing in this tree registers one, so the popup keeps the size it was given).
 */
public interface AdInteractionHelper {
    /**
     * Taken from ComponentRegistry.interactionHelper, which is null until registered; check before
     * calling.
     */
    boolean checkPositionMultiScreen(String slotType, String adStyle, boolean checkWidth, boolean checkHeight, boolean strict);
}
