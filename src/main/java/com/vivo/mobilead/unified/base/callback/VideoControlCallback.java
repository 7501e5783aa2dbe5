package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.AdRequest;

/** Told what the user does on a video's control layer (close, mute, pause, resume, clicks). */
public interface VideoControlCallback {
    void onReady();

    void onAdClick(AdRequest adRequest);

    void onWidgetClick(AdRequest adRequest);

    void onCloseClick();

    void onResumePlay();

    void onMuteClick();

    void onResumeClick();

    void onPauseClick();

    void onCloseRequest();
}
