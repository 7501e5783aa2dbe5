package app.registry.components;

import app.registry.components.events.AdEventSender;
import app.sdk.common.util.registry.interaction.AdInteractionHelper;

/**
 * Helpers that other parts register for the game side; each is null until one is registered.
 */
public class ComponentRegistry {

    /**
     * Null until set; readers must check before use.
     */
    public static AdEventSender eventSender;

    /**
     * Null until set; readers must check before use.
     */
    public static AdInteractionHelper interactionHelper;
}
