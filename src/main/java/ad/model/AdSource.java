package ad.model;

/**
 * The config of one ad source (an ad platform: its app id and key) that an ad adapter's init agent
 * starts (BaseAdAdapter.loadAdSource).
 */
public class AdSource extends AdConfig {
}
