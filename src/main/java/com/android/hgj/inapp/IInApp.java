package com.android.hgj.inapp;

/**
 * Marks the game's own activity: a pay agent initialised with such a context does its full start
 * (account, channel, exit), with any other context it only reads its fee points.
 */
public interface IInApp {
}
