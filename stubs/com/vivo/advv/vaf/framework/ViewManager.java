package com.vivo.advv.vaf.framework;

import com.vivo.advv.Utils;

/** Stand-in for the VirtualView library (see VafContext): its widget maker, here only its sizes (an rp as a dp). */
public class ViewManager {

    public int rp2px(double value) {
        return Utils.dp2px(value);
    }
}
