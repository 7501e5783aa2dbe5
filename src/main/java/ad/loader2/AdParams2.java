/*
 * Empty holder type that AdLoader passes to the ad through setAdParams.
 */
package ad.loader2;

public class AdParams2 {
}
