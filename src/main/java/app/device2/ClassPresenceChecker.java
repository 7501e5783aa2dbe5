/*
 * Reports whether any class named in a shared list can be loaded by name, and logs each failed
 * lookup under a decoded debug tag; isClassPresent only delegates to that scan.
 */
package app.device2;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import app.util2.LogUtils;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public final class ClassPresenceChecker {

    public static final ClassPresenceChecker instance = new ClassPresenceChecker();

    public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[]{});

    public final void logMessage(String message) {
        LogUtils.logDebug(StringDecryptor.decrypt2(new byte[] {}, 213), message);
    }

    /**
     * Stops at the first name that Class.forName resolves, so later names are never tried, and
     * returns false without logging when the list is empty. Only ClassNotFoundException is caught,
     * so errors raised while loading or initialising a found class reach the caller.
     */
    public final boolean isAnyClassPresent() {
        Iterator<String> iterator = classNames.iterator();
        while (iterator.hasNext()) {
            String className = iterator.next();
            try {
                Class.forName(className);
                return true;
            } catch (ClassNotFoundException e) {
                String errorMsg = e.getMessage();
                if (errorMsg != null) {
                    instance.logMessage(StringDecoder.decode(new byte[] {}, 102) + errorMsg);
                }
            }
        }
        return false;
    }

    public final boolean isClassPresent() {
        return isAnyClassPresent();
    }
}
