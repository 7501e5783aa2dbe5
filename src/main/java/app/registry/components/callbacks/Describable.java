package app.registry.components.callbacks;

/**
 * A value whose text form (toString) describes it, as the logs show it.
 */
public interface Describable {
}
