/*
 * Gives StreamCallback an empty onDataLoadSucceeded, so subclasses handle only the streamed data;
 * any other StreamCallback methods stay abstract.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.request.LoadResult;
import com.vivo.unionsdk.request.StreamCallback;

/**
 * 下载用回调：结果以流交付，没有解析结果
 */
public abstract class DataLoadCallback implements StreamCallback {

    @Override
    public void onDataLoadSucceeded(LoadResult result) {
    }
}
