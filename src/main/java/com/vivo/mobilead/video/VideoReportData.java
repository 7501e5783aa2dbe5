/*
 * Plain mutable holder with public fields and no checks; each stays at its default until set.
 */
package com.vivo.mobilead.video;

import com.vivo.ad.model.AdItem;

/**
 * 播放时长上报的数据
 */
public class VideoReportData {
    public AdItem adData;
    public String adSource;
    public String scene;
    public long playDuration;
    public int playStatus;
    public long startTime;
    public long endTime;
    public String extra;
}
