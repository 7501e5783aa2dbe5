package com.vivo.mobilead.click;

import com.vivo.mobilead.util.AdLoadItem;

/** Told each ad source's load result. */
public interface ItemLoadListener {
    /**
     * Receives the item of the source whose load result came in.
     */
    void onItemLoaded(AdLoadItem adLoadItem);
}
