package com.reyun.tracking.utils;

/**
 * Stand-in for the Reyun tracking SDK's attribution callback: the result's code and JSON.
 */
public interface IAttributionQueryListener {

    void onComplete(int code, String result);
}
