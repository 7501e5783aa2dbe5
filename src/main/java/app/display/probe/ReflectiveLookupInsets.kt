package app.display.probe

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.StringDecoder
import app.crypto.StringDecryptor

/**
 * Single responsibility - Reads a value through a static method found by reflection.
*/
internal class ReflectiveLookupInsets : InsetsProvider() {
    @JvmField
    val targetClassName = StringDecoder.decode(byteArrayOf(), 116)

    override fun hasInsets(context: Context): Boolean {
        val result = lookupValue(StringDecryptor.decrypt(byteArrayOf(), 106), StringDecoder.decode(byteArrayOf(), 251))
        return result == StringDecoder.decode(byteArrayOf(), 173)
    }

    /**
     * Calls the static (String, String) method of [targetClassName].
     *
     * @return the looked-up value, or [defaultValue] when the call fails
     */
    @SuppressLint("PrivateApi")
    fun lookupValue(key: String, defaultValue: String): String {
        try {
            val targetClass = Class.forName(targetClassName)
            val method = targetClass.getMethod(StringDecoder.decode(byteArrayOf(), 11), String::class.java, String::class.java)
            return method.invoke(targetClass, key, defaultValue) as String
        } catch (ex: Exception) {
            ex.printStackTrace()
        } catch (ignore: Throwable) {
        }

        return defaultValue
    }

    /**
     * Uses the resource dimension when present, otherwise the default implementation.
     */
    override fun getInsets(context: Context): Rect {
        val res = context.resources
        val resourceId = res.getIdentifier(
            StringDecryptor.decrypt(byteArrayOf(), 148),
            StringDecryptor.decrypt(byteArrayOf(), 165),
            StringDecryptor.decrypt(byteArrayOf(), 142)
        )
        val height = if (resourceId > 0) res.getDimensionPixelSize(resourceId) else 0
        return if (height == 0)
            super.getInsets(context)
        else
            getRotationInsets(context, height)
    }
}
