/*
 * Handler that lets its looper thread quit after ten idle seconds. sendMessageAtTime records in
 * quitTime the latest time any ordinary message is due and cancels a pending quit. After each
 * dispatch, resetQuitTimer re-arms the quit only when nothing later is scheduled, and
 * handleMessage then removes the thread through HandlerThreadManager.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.crypto.StringDecryptor;
import app.crypto.StringDecoder;

public class IdleTimeoutHandler extends Handler {

    private static final int IDLE_TIMEOUT_MS = 10 * 1000;

    private static final int QUIT_WHAT = -27;
    private static final String TAG = null;

    private final String threadName;

    private boolean quitting = false;

    private long quitTime = -1;

    private static final boolean DEBUG_ENABLED  = true;

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecryptor.decrypt2(new byte[]{}, 108)+msg.what);
        super.dispatchMessage(msg);
        resetQuitTimer();
    }

    public IdleTimeoutHandler(String threadName,Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(StringDecoder.decode(new byte[]{}, 190));
    }


    // Re-arms the quit message unless a later message is still pending
    private synchronized void resetQuitTimer() {
        if (quitting) return;
        // Example: a task due at 1000 finishes at 1002 while another is due at 5000, so measured
        // is 1002 - 5000 = -3998 and no quit is armed. After the 5000 task ends, measured is at
        // least 0 and the quit is set ten seconds out.
        long measured  = SystemClock.uptimeMillis() - quitTime;
        log(StringDecryptor.decrypt2(new byte[]{}, 43)+measured+StringDecryptor.decrypt2(new byte[]{}, 233));
        if (measured >= 0) {
            removeMessages(QUIT_WHAT);
            sendEmptyMessageDelayed(QUIT_WHAT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        log( StringDecryptor.decrypt2(new byte[]{}, 228)+msg.what);
        if (msg.what == QUIT_WHAT) {
            synchronized (HandlerThreadManager.getInstance()) {
                // A task posted after the quit came due keeps the thread
                if (quitTime >= msg.getWhen()) {
                    return;
                }
                HandlerThreadManager.getInstance().removeHandler(threadName);
            }
            removeMessages(QUIT_WHAT);
            // Stops resetQuitTimer, which runs after this dispatch, from re-arming the quit.
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder.decode(new byte[]{}, 69)+msg.what);
        // The quit message itself passes through here and must not move quitTime.
        if (msg.what != QUIT_WHAT) {
            if (quitTime < uptimeMillis) {
                quitTime = uptimeMillis;
                removeMessages(QUIT_WHAT);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String msg) {
        String log =threadName + StringDecoder.decode(new byte[]{}, 215) + msg;
        if (DEBUG_ENABLED) {
            VLog.d(StringDecoder.decode(new byte[]{}, 42), log);
        }
    }
}
