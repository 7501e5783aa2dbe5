package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.click.ItemLoadListener;

/** An ad of one source, which its loader releases when another is chosen. */
public abstract class BaseAd {
    public abstract void destroy();

    /**
     * listener belongs to the loader and is told whether this ad loaded.
     */
    public abstract void setListener(ItemLoadListener listener);
}
