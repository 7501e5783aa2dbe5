package app.display.probe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.StringDecoder
import app.crypto.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * Single responsibility - Calculate cutout insets.
 *
 */
open class InsetsProvider {
    /**
     * Checks whether the device reports a cutout; the default reports none.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasInsets(context: Context): Boolean {
        return false
    }

    /**
     * Oblicza wymiary z obrotem.
     *
     * @return [Rect] with [offset] on the edge that matches the display rotation
     */
    fun getRotationInsets(context: Context, offset: Int): Rect {
        val window: WindowManager = context.getSystemService(StringDecryptor.decrypt(byteArrayOf(), 22)) as WindowManager
        val display = window.defaultDisplay
        when (display.rotation) {
            Surface.ROTATION_90 ->
                return Rect(offset, 0, 0, 0)
            Surface.ROTATION_270 ->
                return Rect(0, 0, offset, 0)

            Surface.ROTATION_0 -> {
                return Rect(0, offset, 0, 0)
            }

            else -> return Rect(0, 0, 0, 0)
        }
    }

    /**
     * Reads the inset size from a resource dimension and applies the rotation.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getInsets(context: Context): Rect {
        val resourceId: Int = context.resources.getIdentifier(
            StringDecryptor.decrypt(byteArrayOf(), 200),
            StringDecoder.decode(byteArrayOf(), 184),
            StringDecoder.decode(byteArrayOf(), 212)
        )
        var offset = 0
        if (resourceId > 0) {
            offset = context.resources.getDimensionPixelOffset(resourceId)
        }
        return getRotationInsets(context, offset)
    }
}
