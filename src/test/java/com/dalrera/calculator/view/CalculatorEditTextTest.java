/*
 * Launches MainActivity under Robolectric with native graphics and presses digit buttons. It
 * checks that the display's text size steps down from MAX toward MIN as the text grows. It also
 * calls computeFittingSize directly, both on the laid-out display and on a view that has never
 * been measured.
 */
package com.dalrera.calculator.view;

import com.dalrera.calculator.MainActivity;
import com.dalrera.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalculatorEditTextTest {

    // The display in text_fragment: 24sp to 56sp in steps of 8sp, at density 1.
    private static final float MIN = 24, MAX = 56, STEP = 8;

    @Test
    public void displayTextShrinksInStepsToFitItsWidth() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the queued main-looper work lets the layout settle before the display is read.
        ShadowLooper.idleMainLooper();
        CalculatorEditText display = (CalculatorEditText) activity.findViewById(R.id.text);

        activity.findViewById(R.id.btn_one).performClick();
        // A single digit fits at the largest size.
        assertEquals(MAX, display.getTextSize(), 0);

        float last = MAX;
        // There are 29 more eights, so the display ends with 30 digits.
        for (int digits = 2; digits <= 30; digits++) {
            activity.findViewById(R.id.btn_eight).performClick();
            float size = display.getTextSize();
            // Each size may only stay or shrink. It must be 24, 32, 40, 48 or 56, that is MIN plus
            // a whole number of 8sp steps.
            assertTrue(size <= last && size >= MIN && (size - MIN) % STEP == 0);
            last = size;
        }
        assertEquals(MIN, last, 0);

        // Ten digits land strictly between the two bounds.
        float middle = display.computeFittingSize("1234567890");
        assertTrue(middle > MIN && middle < MAX);
        assertEquals(MAX, display.computeFittingSize("1"), 0);
    }

    @Test
    public void beforeItsFirstMeasureTheSizeIsKept() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This view is built directly and never laid out. Even 20 digits then leave its text size
        // unchanged.
        CalculatorEditText display = new CalculatorEditText(activity);
        assertEquals(display.getTextSize(), display.computeFittingSize("12345678901234567890"), 0);
    }
}
