package app.ads.sdk.nativead.express;

/**
 * Stand-in for the third ad platform's size of a native express ad, in px (-1: the container's, -2:
 * its content's); the stand-in makes no ad to size.
 */
public class LayoutParams {

    public LayoutParams(int width, int height) {
    }
}
