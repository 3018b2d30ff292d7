/*
 * Checks that AppPreferences saves values through the application Context and reads them back, and
 * what each load gives before anything is saved. History and results return the newest entry
 * first, and clearHistory empties history. Colours start as the Constants.defaultColors array
 * itself. Font paths and the answer fall back to fixed strings. A boolean selection stored under
 * two keys loads as a zero-length array until it is saved. Robolectric gives each test a fresh
 * application, which is why the first loads see defaults.
 */
package com.dalrera.calculator.b;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    /**
     * This is the Robolectric application, whose storage every load and save below goes through.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences();

    @Test
    public void historyAndResultsKeepTheNewestFirstAndClearToEmpty() {
        assertTrue(preferences.loadHistory(context).isEmpty());
        assertTrue(preferences.loadResults(context).isEmpty());
        preferences.addToHistory("1+1", context);
        preferences.addToHistory("2×3", context);
        preferences.addToResults("2", context);
        preferences.addToResults("6", context);
        // "1+1" was added first, yet it comes back last.
        assertEquals(Arrays.asList("2×3", "1+1"), preferences.loadHistory(context));
        assertEquals(Arrays.asList("6", "2"), preferences.loadResults(context));

        // Only history is cleared, and only history is checked afterwards.
        preferences.clearHistory(context);
        assertTrue(preferences.loadHistory(context).isEmpty());
    }

    @Test
    public void colorsAreSavedAndReadBackWithTheDefaultsBefore() {
        // assertSame passes only if the very default array object is returned, not an equal one.
        assertSame(Constants.defaultColors, preferences.loadColors(context));
        int[] colors = {0xFFFF512F, 0xFFDD2476, 0xFF000000};
        preferences.saveColors(colors, context);
        assertArrayEquals(colors, preferences.loadColors(context));
    }

    @Test
    public void fontsAndModesFallBackToTheirDefaults() {
        assertEquals("fonts/Roboto-Regular.ttf", preferences.loadFontRegular(context));
        assertEquals("fonts/Roboto-Bold.ttf", preferences.loadFontBold(context));
        // getAnswer is static, like the selection methods, and needs only the context.
        assertEquals("", AppPreferences.getAnswer(context));
        preferences.saveFontRegular("fonts/Serif-Regular.ttf", context);
        assertEquals("fonts/Serif-Regular.ttf", preferences.loadFontRegular(context));
    }

    @Test
    public void selectionIsSavedAndReadBackAndEmptyBefore() {
        // Before any save the result is an empty array, not null.
        assertEquals(0, AppPreferences.loadSelection("clickedPos", "fontArrayPosition", context).length);
        boolean[] selection = {false, true, false};
        AppPreferences.saveSelection(selection, "clickedPos", "fontArrayPosition", context);
        assertTrue(Arrays.equals(selection, AppPreferences.loadSelection("clickedPos", "fontArrayPosition", context)));
    }
}
