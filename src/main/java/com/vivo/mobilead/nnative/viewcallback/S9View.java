package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the ad SDK's view kind 9; nothing is asked of it. */
public interface S9View {
}
