/*
 * Looks up one dimension resource by name, type and package strings and returns its size in
 * pixels, or 0 when the lookup fails.
 */
package app.util2;

import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * 按名称读取尺寸资源的像素值，资源不存在时返回 0。
 */
public class DimenUtils {
    public static int getDimenPixelSize(Context context){
        int resourceId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 163),
                StringDecryptor.decrypt(new byte[]{}, 74),
                StringDecoder.decode(new byte[]{}, 84));
        // getIdentifier returns 0 when no such resource exists, so only a positive id is read.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }
}
