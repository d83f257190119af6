package stickers;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fonts text stickers can use: the .ttf files at the root of the app's assets, named
 * without the extension.
 */
public class StickerFactory {
    public final List<String> fonts = new ArrayList<>();
    private final AssetManager assets;

    public StickerFactory(Resources resources) {
        assets = resources.getAssets();
        try {
            // Only the asset root is listed, not subfolders.
            for (String name : assets.list("")) {
                if (name.endsWith(".ttf")) {
                    // The 4-character extension is dropped, so "serif.ttf" becomes "serif".
                    fonts.add(name.substring(0, name.length() - 4));
                }
            }
        } catch (IOException e) {
            Log.e("StickerFactory", "cannot list assets", e);
        }
        // Names are sorted in natural, case-sensitive order, so capitals come first.
        Collections.sort(fonts);
    }

    public Typeface getTypeface(String font) {
        // This expects a name from fonts, and the extension is added back here.
        return Typeface.createFromAsset(assets, font + ".ttf");
    }
}
