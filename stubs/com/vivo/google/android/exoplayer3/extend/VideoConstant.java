package com.vivo.google.android.exoplayer3.extend;

/**
 * Stand-in for the ExoPlayer repackaged in the vivo ad SDK (served by no registry): the player types
 * ExoPlayerView names. Nothing plays through it; ExoPlayerView shows a picture in place of the video.
 */
public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
