package app.display.probe

import android.content.Context
import app.crypto.StringDecryptor

/**
 * Single responsibility - Checks a system feature of the package manager.
 */
internal class SystemFeatureInsets : InsetsProvider() {
    override fun hasInsets(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(StringDecryptor.decrypt(byteArrayOf(), 254))
    }
}
