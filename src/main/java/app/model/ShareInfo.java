package app.model;

import java.io.Serializable;

/**
 * A page to open or a file to fetch, handed between screens.
 */
public class ShareInfo implements Serializable {

    /**
     * Serializable, so it can travel in an Intent extra or a Bundle.
     */
    public int level;
    public int count;
    public int step;
    public int priority;
    public String subtitle;
    public String imageUrl;
    public String tag;
}
