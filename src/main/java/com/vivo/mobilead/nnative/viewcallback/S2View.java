package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the ad SDK's view kind 2; nothing is asked of it. */
public interface S2View {
}
