package org.renvaren.app.android.common.components;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {
    @Test
    public void reportsTheProgressTheUserTouches() {
        Slider slider = new Slider(RuntimeEnvironment.getApplication());
        slider.setMin(10);
        slider.setMax(40);
        final int[] reported = {-1};
        slider.setOnSeekBarChangeListener(new Slider.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(Slider s, int progress) {
                reported[0] = progress;
            }
        });
        slider.setProgress(20);
        assertEquals(-1, reported[0]);

        slider.layout(0, 0, 200, 40);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 20, 0));
        assertEquals(40, reported[0]);
        assertEquals(40, slider.getProgress());
    }
}
