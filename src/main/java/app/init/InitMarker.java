package app.init;

/**
 * Empty implementation of InitManager.Marker, adding no state or behavior.
 */
public class InitMarker implements InitManager.Marker {
}
