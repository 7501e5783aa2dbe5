/*
 * Computes the part of an activity's window that a display cutout does not cover. Above API 28 it
 * reads the platform DisplayCutout from the decor view's root window insets. On API 26 to 28 it
 * asks an InsetsProvider chosen by device brand, and older versions report no cutout.
 * getSafeAreaRect shrinks the decor view's visible display frame by whichever inset Rect applies.
 * The platform path needs the decor view to have root insets, because getDisplayCutout throws when
 * they are missing.
 */
package app.display.probe

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.StringDecoder
import app.crypto.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * Utility for getting the safe area insets
 *
 */
object InsetsUtils {

    /**
     * Sprawdza czy wycięcie istnieje.
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasDisplayCutout(activity: Activity): Boolean {
        // Any non-null cutout counts here, even one whose safe insets are all zero.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val cutout = getDisplayCutout(activity)
            if (cutout != null) {
                return true
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // on API 26 to 28 ask the vendor implementation
            val insetsProvider = vendorInsets
            return insetsProvider.hasInsets(activity)
        }
        // Reached below API 26, and also above API 28 when the platform reports no cutout.
        return false
    }

    /**
     * Visible display frame reduced by the cutout insets.
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaRect(activity: Activity): Rect {
        val visibleRect = getVisibleDisplayFrame(activity)
        val window: Rect
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // obsługa wycięcia logicznego
            window = getCutoutRect(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // vendor-specific cutout
            window = getWindowInsetsRect(activity)
        } else {
            // Below API 26 the visible frame is returned unchanged.
            window = Rect(0, 0, 0, 0)
        }
        // Each side moves inward by its inset, so a frame (0,0,1080,2340) with insets (0,80,0,0)
        // becomes (0,80,1080,2340).
        visibleRect.left = visibleRect.left + window.left
        visibleRect.top = visibleRect.top + window.top
        visibleRect.right = visibleRect.right - window.right
        visibleRect.bottom = visibleRect.bottom - window.bottom
        return visibleRect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        // display cutout on Android P (API 28)
        val rect: Rect
        val cutout = getDisplayCutout(activity)
        // No cutout gives an empty Rect, so subtracting it leaves the frame unchanged.
        if (cutout == null) {
            rect = Rect()
        } else {
            rect = Rect(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
        }
        return rect
    }

    val brand: String get() = Build.BRAND

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getWindowInsetsRect(activity: Activity): Rect {
        val insetsProvider = vendorInsets
        // A provider that reports no cutout contributes an empty Rect instead of its getInsets
        // result.
        return if (insetsProvider.hasInsets(activity)) {
            insetsProvider.getInsets(activity)
        } else Rect()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        // Throws when the decor view has no root insets, for example before it is attached, rather
        // than reporting no cutout.
        val insets = decorView.rootWindowInsets ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 163))
        return insets.displayCutout
    }

    fun getVisibleDisplayFrame(activity: Activity): Rect {
        val visibleRect = Rect()
        val decorView = activity.window.decorView
        decorView.getWindowVisibleDisplayFrame(visibleRect)
        return visibleRect
    }

    /**
     * Picks the insets implementation by device brand.
     */
    val vendorInsets: InsetsProvider
        @RequiresApi(Build.VERSION_CODES.O)
        get() = when (brand.uppercase(Locale.ROOT)) {
            StringDecoder.decode(byteArrayOf(), 100) -> {
                ReflectiveLookupInsets()
            }
            StringDecoder.decode(byteArrayOf(), 181) -> {
                ReflectiveInsets()
            }
            StringDecryptor.decrypt(byteArrayOf(), 15) -> {
                BuildInfo()
            }
            StringDecryptor.decrypt(byteArrayOf(), 18) -> {
                SystemFeatureInsets()
            }
            else -> {
                // Unmatched brands get the base provider, whose hasInsets always returns false, so
                // they report no cutout.
                InsetsProvider()
            }
        }
}
