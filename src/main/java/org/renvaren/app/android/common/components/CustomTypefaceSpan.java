package org.renvaren.app.android.common.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

/**
 * A span that sets a typeface and, optionally, a text size (given in sp).
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final float textSize;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
        this.textSize = 0;
    }

    public CustomTypefaceSpan(Typeface typeface, Context context, float fontHeight) {
        this.typeface = typeface;
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontHeight,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        updateMeasureState(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
    }
}
