package ad.model;

/**
 * What an ad shows, handed with its AdInfo to the listeners told of the showing
 * (AdListenerRegistry.showAd, notifyShow); they read nothing of it.
 */
public class AdPayload {
}
