package ad.model;

/**
 * The one an ad is opened for (BaseAdAdapter.openAD): the host the ad agents add the ad's view to.
 */
public interface AdOpenListener extends AdHost {
}
