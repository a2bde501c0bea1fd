/*
 * Builds and shows a settings popup over the activity's content view. show inflates a subclass
 * layout and adds an optional text-size slider row and an optional line-spacing slider row. It
 * then adds either a row of theme buttons, when more than one theme exists, or an empty spacer,
 * summing a height estimate as it goes, and places the window near the top of the screen. Slider
 * moves and theme clicks are forwarded to the hosting activity, which must implement Listener. The
 * popupWindow field is the shared state: the show helpers set it, the update methods read it, and
 * dismissPopup clears it. Call setHeaderHeight, setVerticalOffset and setProgress before show,
 * since placement and the size slider read them there.
 */
package d.a.a.a.a.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.activity.BaseActivity;
import app.activity.Drawables;
import app.activity.Ids;
import app.activity.TextStyler;
import app.util.DisplayUtil;

import app.model.AppHolder;
import app.model.ProjectSettings;
import app.config.model.styles.TextStyle;
import app.config.model.colors.LanguageOption;
import app.model.util.JsonValues;
import app.model.util.Localizer;

import java.util.List;
import java.util.Locale;

import org.renvaren.app.android.common.components.SearchButton;
import org.renvaren.app.android.common.components.Slider;

public abstract class BaseSettingsPopup {
	/**
	 * Null means no popup is open; isPopupShowing and both update methods rely on this.
	 */
	private PopupWindow popupWindow = null;

	/**
	 * The hosting activity seen through the callback interface; it receives every slider change
	 * and each real theme change.
	 */
	private final Listener listener;
	/**
	 * Extra pixels added below the header, used both for placement and for the maximum popup
	 * height.
	 */
	private int verticalOffset;

	private final BaseActivity activity;
	private int headerHeight;
	/**
	 * Starting value of the size slider, read only while show builds it; later calls do not move
	 * an open slider, and slider moves do not write back here.
	 */
	private int progress;
	private final AppHolder projectHolder;

	/**
	 * Set by show when the matching slider row is built; showSizeValue and showScaleValue write
	 * into these, so they only work after that row exists.
	 */
	private TextView sizeLabel;
   private TextView scaleLabel;

	public BaseSettingsPopup(BaseActivity activity, AppHolder projectHolder) {
      this.activity = activity;
      this.projectHolder = projectHolder;

      // This makes sure that the container activity has implemented
      // the callback interface. If not, it throws an exception
      try {
         // Casting here makes a host activity that lacks the interface fail at construction rather
         // than on the first slider or theme change.
         listener = (Listener)activity;
      } catch (ClassCastException e) {
         throw new ClassCastException(activity.toString()
            + " must implement BaseSettingsPopup.Listener");
      }
   }

	protected abstract int getLayoutResId();

	private int getTextColor() {
		return getColorSetting("TextColor", Color.DKGRAY);
	}

   /**
    * Direction comes from the project setting, not the system; below API 17 this is always false.
    */
   private boolean isRtl() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
             getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
   }

	/**
	 * setLayoutDirection exists only from API 17, so on older devices the slider keeps its default
	 * direction.
	 */
	private void applyLayoutDirection(Slider slider) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
         slider.setLayoutDirection(getLayoutDirection());
      }
	}

	public boolean isPopupShowing() {
		return popupWindow != null;
   }

   protected int getDimensionPixels(int nameId) {
      return DisplayUtil.getDimensionPixelSize(activity, nameId);
   }

	public void setHeaderHeight(int height) {
      headerHeight = height;
   }

	public void applyTextStyle(TextView tv, TextStyle style) {
    	getTextStyler().applyStyle(projectHolder, tv, style, activity);
   }

	public void setProgress(int progress) {
      this.progress = progress;
   }

	private void showScaleValue(int value) {
      // Progress is in hundredths: 125 is shown as "1.25"; Locale.US keeps a dot as the decimal
      // separator on every device locale.
      final String scaleText = String.format(Locale.US, "%.2f", value / 100.0);
      scaleLabel.setText(scaleText);
   }

   private void showSizeValue(int value) {
      sizeLabel.setText(Integer.toString(value));
   }

   public void setVerticalOffset(int offset) {
      verticalOffset = offset;
   }

	@SuppressLint("RtlHardcoded")
   protected void showPopupAtLocation(View popupView, int width, int height, int gravity) {
      final int headerHeight = getHeaderHeight();
      final int verticalOffset = getVerticalOffset();
      // Cap the height to fit below the header; e.g. a 1920 px screen, 150 px header and 0 offset
      // give 1920 - 150 - 0 - 12 = 1758 px (the 12 is raw pixels, not dp).
      final int maxHeight = DisplayUtil.getScreenHeight(getActivity()) - headerHeight - verticalOffset - 12;
      final int adjustedHeight = Math.min(maxHeight, height);

      // Only Gravity.RIGHT pushes the popup to the right edge; e.g. a 1080 px screen and 972 px
      // width give x = 108; any other gravity gives x = 0.
      final int hOffset = (gravity == Gravity.RIGHT) ?
                          DisplayUtil.getScreenWidth(getActivity()) - width : 0;
      // Starting 6 dp above the header's bottom lets the popup overlap it slightly.
      final int vOffset = headerHeight + verticalOffset - dpToPx(6);

      popupWindow = createPopupWindow(popupView, width, adjustedHeight);
      // Offsets are taken from the top-left corner, so the horizontal position is computed here
      // instead of relying on gravity.
      popupWindow.showAtLocation(getActivity().getContentView(), Gravity.TOP | Gravity.LEFT, hOffset, vOffset);
   }

	@SuppressLint("RtlHardcoded")
	protected void showPopupBelowView(View popupView, View parentView, int width, int height, int gravity) {
      // Unlike showPopupAtLocation, this cap subtracts only the anchor view's height, not the
      // header.
      final int maxHeight = DisplayUtil.getScreenHeight(getActivity()) - parentView.getHeight();
      final int adjustedHeight = Math.min(maxHeight, height);

      // The header is counted only while the action bar is visible.
      final int headerOffset = getActivity().isActionBarVisible() ?
                               getHeaderHeight() + getVerticalOffset() : 0;

      final int hOffset = (gravity == Gravity.RIGHT) ? DisplayUtil.getScreenWidth(getActivity()) - width : 0;
      // Puts the popup's bottom near the anchor's top: top - height + header + 8 dp, never above
      // 0; e.g. top 1500, height 400, no header, 8 dp = 24 px gives 1124.
      final int vOffset = Math.max(0, parentView.getTop() - adjustedHeight + headerOffset + dpToPx(8));

      popupWindow = createPopupWindow(popupView, width, adjustedHeight);
      popupWindow.showAtLocation(getActivity().getContentView(), Gravity.TOP | Gravity.LEFT, hOffset, vOffset);
   }

	@SuppressLint("RtlHardcoded")
   public void show(PopupState state) {
      final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Popup is 90% of the screen width, e.g. 972 px on a 1080 px screen.
		final int popupWidth = (int)(DisplayUtil.getScreenWidth(activity) * 0.90);

		final ProjectSettings settings = getProjectSettings();
		// Height starts at 16 dp and grows by an estimate for each row added; showPopupAtLocation
		// still caps the final value.
		int popupHeight = dpToPx(16);
		// Inflated with no parent, so the popup's size comes from the width and height passed to
		// the PopupWindow below.
		final View popupView = inflater.inflate(getLayoutResId(), null);
		final LinearLayout popupLayout = popupView.findViewById(Ids.popup_layout);

		if (state.isShowSizeSlider()) {
         final int popupSliderMargin = dpToPx(20);

         SliderRow row = createSliderRow(popupLayout, Drawables.size_slider_icon, popupSliderMargin);
         final Slider slider = row.getSlider();
         // Kept in the field so the change listener can update the number beside the slider.
         sizeLabel = row.getLabel();

         slider.setMin(settings.getMinTextSize());
         slider.setMax(settings.getMaxTextSize());

         // The size slider starts from the progress field, whereas the spacing slider below starts
         // from the saved line spacing.
         slider.setProgress(getProgress());
         showSizeValue(getProgress());

         slider.setOnSeekBarChangeListener(new Slider.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(Slider slider, int progress) {
               // Every move is sent to the host first; the popup does not store the new size
               // itself.
               listener.onSizeChanged(progress);
               showSizeValue(progress);
            }
         });
         // Each slider row is estimated at 40 dp plus its own top padding.
         popupHeight += dpToPx(40) + popupSliderMargin;
      }

		if (state.isShowSpacingSlider()) {
         final int popupMarginRow = dpToPx(6);

         SliderRow row = createSliderRow(popupLayout, Drawables.spacing_slider_icon, popupMarginRow);
         final Slider slider = row.getSlider();
         scaleLabel = row.getLabel();

         slider.setMin(settings.getMinLineSpacing());
         slider.setMax(settings.getMaxLineSpacing());

         // Spacing starts from the value saved in project settings.
         slider.setProgress(settings.getLineSpacing());
         showScaleValue(settings.getLineSpacing());

         slider.setOnSeekBarChangeListener(new Slider.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(Slider slider, int progress) {
               listener.onSpacingChanged(progress);
               showScaleValue(progress);
            }
         });
         popupHeight += dpToPx(40) + popupMarginRow;
      }

		final List<LanguageOption> themeList = getProjectSettings().getThemes();
		// Theme buttons appear only with two or more themes; otherwise a spacer with a 20 dp top
		// margin is added, and it does not add to popupHeight.
		if (themeList.size() > 1) {
         final int popupMarginTop = dpToPx(10);
         final int popupMarginBottom = dpToPx(10);
         final LinearLayout buttonsLayout = new LinearLayout(activity);
         final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         lp.setMargins(0, popupMarginTop, 0, popupMarginBottom);
         buttonsLayout.setLayoutParams(lp);
         buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
         popupLayout.addView(buttonsLayout);

         final int buttonMargin = dpToPx(4);
         final int buttonPadding = dpToPx(4);
         final int buttonTotalMargin = dpToPx(16);
         // Themes share the width evenly after margins; e.g. at density 3: (972 - 48 - 12 - 30) /
         // 3 themes = 294, minus 2 × 12 px margin gives 270 px per button.
         final int buttonWidth = (popupWidth - buttonTotalMargin - 12 - dpToPx(10)) / themeList.size();
         final int currentButtonWidth = buttonWidth - (2 * buttonMargin);
         final int buttonHeight = dpToPx(40);
         // Adds one button row: its height, the buttons' top and bottom margins, and the row's own
         // margins.
         popupHeight += buttonHeight + (2 * buttonMargin) + popupMarginTop + popupMarginBottom;

         for (LanguageOption theme : themeList) {
            // Each button is a colour swatch; addOptionView styles it from the theme's background
            // and tags it with the theme name.
            SearchButton button = createOptionView(currentButtonWidth, buttonHeight, buttonMargin, buttonPadding, LinearLayout.HORIZONTAL);
            addOptionView(buttonsLayout, button, theme.getName());
         }
      }
      else {
         final LinearLayout mainLayout = new LinearLayout(activity);
         final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         lp.setMargins(0, dpToPx(20), 0, 0);
         mainLayout.setLayoutParams(lp);
         popupLayout.addView(mainLayout);
      }

		// Only the value 1 selects left; every other value, including the PopupState default
		// Gravity.NO_GRAVITY, selects right.
		final int popupAlignment = (state.getAlignment() == 1) ? Gravity.LEFT : Gravity.RIGHT;

		popupLayout.setBackgroundColor(getPopupBackground());
		showPopupAtLocation(popupView, popupWidth, popupHeight, popupAlignment);
	}

	@SuppressLint("NewApi")
   public void addOptionView(LinearLayout layout, SearchButton button, String themeName) {
		final String selectedTheme = getProjectSettings().getColorTheme();
		String propertySelector = "ui.background";
		String propertyName = "background-color";
		// The swatch colour is the theme's "ui.background" background-color, falling back to light
		// gray through parseColor.
		String backgroundColor = getProjectSettings().getStylePropertyValue(propertySelector, propertyName, themeName);

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(DisplayUtil.parseColor(backgroundColor, Color.LTGRAY));
		shape.setCornerRadius(5f);

		// The outline depends on the currently selected theme (white under "Dark", gray
		// otherwise), and the selected theme's button gets a 3 px instead of 1 px stroke.
		final int strokeColor = selectedTheme.equals("Dark") ? Color.WHITE : Color.GRAY;
		final int strokeWidth = themeName.equals(selectedTheme) ? 3 : 1;
		shape.setStroke(strokeWidth, strokeColor);

		// setBackground exists only from API 16; older devices use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
         button.setBackground(shape);
      }
		else {
         button.setBackgroundDrawable(shape);
      }
		// The tag carries the theme name that the click listener reads.
		button.setTag(themeName);
		layout.addView(button);

		setOptionClickListener(button);
	}

	protected void setOptionClickListener(SearchButton button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view != null) {
					final String themeName = (String)view.getTag();

					// Tapping the current theme just closes the popup; a different theme is saved
					// and the host is notified before closing.
					if (JsonValues.isNotEmpty(themeName)) {
						if (!themeName.equals(getProjectSettings().getColorTheme())) {
							getProjectSettings().setColorTheme(themeName);
							listener.onLanguageChanged();
						}
						dismissPopup();
					}
				}
			}
		});
	}

   protected SearchButton createOptionView(int buttonWidth, int buttonHeight, int buttonMargin, int buttonPadding, int orientation) {
      final SearchButton button = new SearchButton(activity);
      final ViewGroup.MarginLayoutParams params;

      // The layout params class must match the parent container: LinearLayout params for a
      // horizontal row, RelativeLayout params otherwise.
      if (orientation == LinearLayout.HORIZONTAL) {
         params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
      }
      else {
         params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
      }

      params.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
      button.setLayoutParams(params);
      button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
      button.setSingleLine();
      button.setGravity(Gravity.CENTER);
      return button;
   }

	/**
	 * Resizes the open popup, keeping its width and applying the same height cap as
	 * showPopupAtLocation; does nothing when closed or for a height of 0 or less.
	 */
	protected void updatePopupHeight(int popupHeight) {
      if (isPopupShowing() && popupHeight > 0) {
         final int headerHeight = getHeaderHeight();
         int verticalOffset = getVerticalOffset();
         int maxHeight = DisplayUtil.getScreenHeight(activity) - headerHeight - verticalOffset - 12;
         popupHeight = Math.min(maxHeight, popupHeight);
         popupWindow.update(popupWindow.getWidth(), popupHeight);
      }
   }

   /**
    * Same as updatePopupHeight but also changes the width; both values must be positive.
    */
   protected void updatePopupSize(int popupWidth, int popupHeight) {
      if (isPopupShowing() && popupHeight > 0 && popupWidth > 0) {
         final int headerHeight = getHeaderHeight();
         int verticalOffset = getVerticalOffset();
         int maxHeight = DisplayUtil.getScreenHeight(activity) - headerHeight - verticalOffset - 12;
         popupHeight = Math.min(maxHeight, popupHeight);
         popupWindow.update(popupWidth, popupHeight);
      }
   }

   private PopupWindow createPopupWindow(View popupView, int width, int height) {
      final PopupWindow popup = new PopupWindow(popupView, width, height);
      // Outside touches plus a background drawable let a tap outside close the window; the
      // transparent drawable leaves the layout's own background visible.
      popup.setOutsideTouchable(true);
      popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
         @Override
         public void onDismiss() {
            // Routing every dismissal, including outside taps, through dismissPopup clears the
            // field so isPopupShowing turns false.
            dismissPopup();
         }
      });
      return popup;
   }

	/**
	 * Does nothing when no popup is open.
	 */
	public void dismissPopup() {
		if (popupWindow != null) {
         popupWindow.dismiss();
         popupWindow = null;
      }
   }

	protected String localize(String key) {
		return Localizer.INSTANCE.localize(key);
   }

	protected int dpToPx(int value) {
      return DisplayUtil.dpToPx(activity, value);
   }

	protected int getHeaderHeight() {
      return headerHeight;
   }

	protected int getVerticalOffset() {
      return verticalOffset;
   }

	protected BaseActivity getActivity() {
      return activity;
   }

   /**
    * Taken from the project's "layout-direction" setting, defaulting to LTR, rather than from the
    * system.
    */
   protected int getLayoutDirection() {
      ProjectSettings settings = getProjectSettings();
      return settings.getSettings().getInt("layout-direction", View.LAYOUT_DIRECTION_LTR);
   }

	protected ProjectSettings getProjectSettings() {
      return projectHolder.getProject();
   }

	protected @NonNull TextStyler getTextStyler() {
      return TextStyler.INSTANCE;
   }

	public int getProgress() {
      return progress;
   }

   protected int getPopupBackground() {
      ProjectSettings settings = getProjectSettings();
      // Popup background from the current colour theme, white when parseColor cannot use the
      // stored value.
      return DisplayUtil.parseColor(settings.getColors().getColor("PopupBackgroundColor", settings.getColorTheme()), Color.WHITE);
   }

   protected int getSelectedButtonColor() {
      ProjectSettings settings = getProjectSettings();
      return DisplayUtil.parseColor(settings.getColors().getColor("ButtonSelectedColor", settings.getColorTheme()), Color.GRAY);
   }

   /**
    * Looks up a named colour for the current theme and gives defaultColor to parseColor as the
    * fallback.
    */
   private int getColorSetting(String key, int defaultColor) {
      ProjectSettings settings = getProjectSettings();
      String color = settings.getColors().getColor(key, settings.getColorTheme());
      return DisplayUtil.parseColor(color, defaultColor);
   }

   protected PopupWindow getPopupWindow() { return popupWindow; }

   /** Returns tint for an icon at the start of a row */
   private int getIconTint() {
      // Uses the same key as getTextColor, so the icon matches the label text.
      return getColorSetting("TextColor", Color.DKGRAY);
   }

	/** Returns the Slider bar color */
   private int getBarColor() {
      return getColorSetting("SliderBarColor", Color.LTGRAY);
   }

	/** Returns the Slider progress bar color */
   private int getProgressColor() {
      return getColorSetting("SliderProgressColor", Color.GRAY);
   }

   @NonNull
   private SliderRow createSliderRow(ViewGroup popupLayout, int iconId, int popupMarginRow) {
      final LinearLayout linearLayout = new LinearLayout(getActivity());
      final LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      linearLayout.setLayoutParams(llLp);
      linearLayout.setPadding(dpToPx(10), popupMarginRow, dpToPx(10), 0);
      linearLayout.setOrientation(LinearLayout.HORIZONTAL);

      // Create an ImageView as an icon for the slider
      final ImageView icon = new ImageView(getActivity());
      final LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(dpToPx(36), LinearLayout.LayoutParams.MATCH_PARENT);
      icon.setLayoutParams(lpImage);
      icon.setPadding(dpToPx(6), 0, dpToPx(6), 0);
      icon.setImageResource(iconId);
      icon.setColorFilter(getIconTint());

      // Add the slider
      final Slider slider = new Slider(getActivity());
      // Zero width with weight 1 lets the slider take whatever width the icon and label leave.
      final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      lp.weight = 1;
      lp.setMargins(0, 0, 0, 0);
      slider.setLayoutParams(lp);
      slider.setPadding(dpToPx(2), dpToPx(8), dpToPx(2), dpToPx(8));
      slider.setBarColor(getBarColor());
      slider.setProgressColor(getProgressColor());

      applyLayoutDirection(slider);

      // Create a TextView to hold the value of the slider
      final TextView label = new TextView(getActivity());
      final LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      labelParams.setMargins(0, 0, 0, 0);
      label.setLayoutParams(labelParams);
      label.setGravity(Gravity.CENTER_VERTICAL);
      label.setPadding(dpToPx(3), 0, dpToPx(3), 0);
      label.setTextColor(getTextColor());
      label.setText("");

      // The row's own direction is never set from the project, so in RTL the children are added in
      // reverse to put the icon at the right edge.
      if (isRtl()) {
         linearLayout.addView(label);
         linearLayout.addView(slider);
         linearLayout.addView(icon);
      } else {
         linearLayout.addView(icon);
         linearLayout.addView(slider);
         linearLayout.addView(label);
      }
      popupLayout.addView(linearLayout);

      final SliderRow row = new SliderRow();
      row.setSlider(slider);
      row.setLabel(label);
      return row;
   }

   /**
    * Implemented by the hosting activity; the constructor enforces this.
    */
   public interface Listener {
      void onSpacingChanged(int spacing);
      void onSizeChanged(int size);
      /**
       * Called only when a different theme has actually been selected and saved.
       */
      void onLanguageChanged();
   }
}
