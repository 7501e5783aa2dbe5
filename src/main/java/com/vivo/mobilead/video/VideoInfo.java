package com.vivo.mobilead.video;

/** The video an ad dialog plays; AdDialog only holds it. */
public class VideoInfo {
}
