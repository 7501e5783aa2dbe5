package com.vivo.advv.vaf.virtualview.core;

/** Stand-in for the VirtualView library (see VafContext): the Android view a template was built into. */
public interface IContainer {
    ViewBase getVirtualView();
}
