/*
 * Forwards a click to onThrottledClick only if more than 300 ms passed since the last forwarded
 * one; dropped clicks don't reset the timer.
 */
package com.vivo.mobilead.click;

import android.view.View;

/**
  *
  * 主要修复点击过快问题
  *
  */
public abstract class ThrottledClickListener implements View.OnClickListener {

  private long intervalMillis = 300L;
  private long lastClickTime = 0;

  @Override
  public void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastClickTime > intervalMillis) {
      onThrottledClick(v);
      lastClickTime = currentTime;
    }
  }

  public abstract void onThrottledClick(View v);
}
