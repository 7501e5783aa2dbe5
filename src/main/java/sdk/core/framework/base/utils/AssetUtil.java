/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines in file order.
 */
package sdk.core.framework.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AssetUtil {

    /** The lines of an asset file. */
    public static List<String> readAssetStrings(Context context, String fileName) throws IOException {
        List<String> lines = new ArrayList<>();
        // try-with-resources closes the reader and the asset stream even when a read throws; a
        // failure to open or read reaches the caller as IOException.
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            // readLine drops the line terminators, and an empty file gives an empty list.
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line);
            }
        }
        return lines;
    }
}
