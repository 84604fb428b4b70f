package co.selrania.android.application.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets once and keeps them, since every Typeface loaded from a
 * file holds native memory.
 */
public final class TypefaceUtils {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    private TypefaceUtils() {
    }

    /**
     * @param file path of the font file inside the assets, for example "fonts/Regular.ttf"
     * @return the typeface, or null when it can't be loaded
     */
    public static synchronized Typeface load(Context context, String file) {
        Typeface typeface = sCache.get(file);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), file);
            } catch (RuntimeException e) {
                return null;
            }
            sCache.put(file, typeface);
        }
        return typeface;
    }
}
