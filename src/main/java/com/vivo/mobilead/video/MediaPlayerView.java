package com.vivo.mobilead.video;

/**
 * 播放器 view 的名字，ExoPlayerView 用作日志 TAG
 */
public class MediaPlayerView {
}
