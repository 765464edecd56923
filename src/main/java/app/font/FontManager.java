/*
 * Loads typefaces from the app's assets and derives bold or italic variants from a style string,
 * caching the raw typeface per family and the styled result per family and style pair. getTypeface
 * checks the styled cache first, then falls back to loadTypeface and applyStyle and stores the
 * result. Assets come from the context of the View passed as the drawable callback; any other
 * callback leaves assets null.
 */
package app.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

  /**
   * A single reusable key, refilled before each styled-cache lookup instead of allocating a new
   * pair per call.
   */
  private final MutablePair<String> fontKey = new MutablePair<>();
  private final Map<MutablePair<String>, Typeface> styledFontCache = new HashMap<>();
  private final Map<String, Typeface> fontCache = new HashMap<>();

  private FontAssetDelegate delegate;


  private String extension = ".ttf";

  private final AssetManager assets;


  public FontManager(Drawable.Callback callback, FontAssetDelegate delegate) {

    // Without a View there is no context to reach the asset manager, so only a warning is logged
    // and assets is left null.
    if (!(callback instanceof View)) {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      assets = null;
      return;
    }

    assets = ((View) callback).getContext().getAssets();
  }

  public void setDelegate(FontAssetDelegate delegate) {
    // the given value is not kept
  }

  private Typeface loadTypeface(String fontName) {
    Typeface cachedTypeface = fontCache.get(fontName);
    if (cachedTypeface != null) {
      return cachedTypeface;
    }
    // lookups through the delegate are not available
    if (delegate != null) {
      throw null;
    }

    if(delegate != null) {
      throw null;
    }

    // A family "Roboto" is looked up as "fonts/Roboto.ttf" with the default extension.
    String assetName = "fonts/" + fontName + extension;
    Typeface typeface = Typeface.createFromAsset(assets, assetName);

    fontCache.put(fontName, typeface);
    return typeface;
  }


  private Typeface applyStyle(Typeface typeface, String style) {
    // Style is matched by substring: "Bold Italic" gives BOLD_ITALIC, "Italic" gives ITALIC, and
    // anything without either word, such as "Regular", gives NORMAL.
    boolean isItalic = style.contains("Italic");
    boolean isBold = style.contains("Bold");
    int styleInt = Typeface.NORMAL;
    if (isItalic && isBold) {
      styleInt = Typeface.BOLD_ITALIC;
    } else if (isItalic) {
      styleInt = Typeface.ITALIC;
    } else if (isBold) {
      styleInt = Typeface.BOLD;
    }
    // When the loaded typeface already has the wanted style it is returned as is instead of
    // creating a derived one.
    if (typeface.getStyle() == styleInt) {
      return typeface;
    }
    return Typeface.create(typeface, styleInt);
  }

  public Typeface getTypeface(String fontFamily, String style) {
    fontKey.set(fontFamily, style);
    Typeface styledTypeface = styledFontCache.get(fontKey);
    if (styledTypeface != null) {
      return styledTypeface;
    }

    Typeface typeface = loadTypeface(fontFamily);
    typeface = applyStyle(typeface, style);
    styledFontCache.put(fontKey, typeface);
    return typeface;
  }

}
