package app.display.probe

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.StringDecoder
import java.lang.reflect.InvocationTargetException

/**
 * Single responsibility - test flags through a static method found by reflection.
*/
internal class ReflectiveInsets : InsetsProvider() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasInsets(context: Context) = isFlagEnabled(0x00000020) or isFlagEnabled(0x00000008)

    /**
     * Calls the static (int) method of the reflected class; false when it cannot be found.
     */
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isFlagEnabled(attr: Int): Boolean {
        var result = false
        try {
            val targetClass = Class.forName(StringDecoder.decode(byteArrayOf(), 2))
            val method = targetClass.getMethod(StringDecoder.decode(byteArrayOf(), 115), Int::class.java)
            result = method.invoke(targetClass, attr) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return result
    }
}
