package app.activity;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import app.config.model.fonts.FontSettings;
import app.model.AppHolder;

/**
 * Gives the typefaces that the definition's styles name.
 */
public class FontLoader {
  public static final FontLoader INSTANCE = new FontLoader();

  private final Map<String, Typeface> loaded = new HashMap<>();

  /**
   * @param textSettingsName Style selector whose font-family is wanted
   * @return The typeface of the font shipped for that family, the system's one of that name,
   *     or null if the style names no family
   */
  public Typeface getTypeface(AppHolder model, String textSettingsName, Context context) {
    String family = model.getProject().getStyleValue(textSettingsName, "font-family");
    if (family == null || family.isEmpty()) {
      return null;
    }
    FontSettings font = model.getProject().getExtensions().getFont(family);
    if (font.getPath() == null) {
      return Typeface.create(family, Typeface.NORMAL);
    }
    Typeface typeface = loaded.get(font.getPath());
    if (typeface == null) {
      typeface = Typeface.createFromAsset(context.getAssets(), font.getPath());
      loaded.put(font.getPath(), typeface);
    }
    return typeface;
  }

  /**
   * Prepares the device's text rendering; this host renders every script itself, so there is
   * nothing to load.
   *
   * @return True when the setup is done
   */
  public boolean initialize(BaseActivity activity, AppHolder model) {
    model.getProject().setSetupComplete(true);
    return true;
  }
}
