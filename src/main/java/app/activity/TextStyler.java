package app.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.config.model.styles.TextStyle;
import app.model.AppHolder;
import app.model.ProjectSettings;
import app.util.DisplayUtil;

/**
 * Styles a text view from a style of the definition.
 */
public class TextStyler {
  @NonNull
  public static final TextStyler INSTANCE = new TextStyler();

  /**
   * Apply the style's font, text size (sp), text colour and background colour (colour names in
   * the current theme) to the view.
   */
  public void applyStyle(AppHolder model, TextView view, TextStyle style, BaseActivity activity) {
    ProjectSettings project = model.getProject();
    Typeface typeface = FontLoader.INSTANCE.getTypeface(model, style.getName(), activity);
    if (typeface != null) {
      view.setTypeface(typeface);
    }
    String size = style.getProperty("font-size");
    if (size != null) {
      view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size.replace("px", "")));
    }
    String color = project.getStyleValue(style.getName(), "color");
    view.setTextColor(DisplayUtil.parseColor(color, view.getCurrentTextColor()));
    String background = project.getStyleValue(style.getName(), "background-color");
    if (background != null) {
      view.setBackgroundColor(DisplayUtil.parseColor(background, Color.TRANSPARENT));
    }
  }
}
