package app.util2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts bundled in the app's assets.
 */
public final class AssetBundleLoader {

    // 3: the last text loaded was plain markup; otherwise it is stored base64 encoded twice
    private static int loadMode;

    /**
     * Gives at most one text. It is empty when the name is empty or the asset reads empty, and
     * loadMode changes only when a text is found.
     */
    public static List<String> loadStringsForMode(Context context, String dir, String name) {
        List<String> texts = new ArrayList<>();
        String text = TextUtils.isEmpty(name) ? "" : AssetTextReader.readAsset(dir + name, context);
        if (!TextUtils.isEmpty(text)) {
            // Leading whitespace is ignored, so "  <html>" counts as markup.
            loadMode = text.trim().startsWith("<") ? 3 : 1;
            texts.add(text);
        }
        return texts;
    }

    public static int getLoadMode() {
        return loadMode;
    }
}
