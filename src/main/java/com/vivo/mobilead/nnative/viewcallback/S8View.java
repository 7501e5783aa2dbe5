package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the ad SDK's view kind 8; nothing is asked of it. */
public interface S8View {
}
