/*
 * Exercises the settings screen under Robolectric and the History, Themes, Fonts and About screens
 * it opens. Data is seeded and checked through AppPreferences, the same saved values the
 * activities read, so a test can store history or a font selection before launching a screen and
 * inspect what a tap saved afterwards. List rows are reached through row, which lays the
 * RecyclerView out before asking for a view holder, and dialogs through shownDialog. The purchase
 * state and Flags decide which themes and fonts are locked, and are reset after each test.
 */
package com.dalrera.calculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.dalrera.calculator.a.HistoryAdapter;
import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.Flags;
import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the screens it opens: History, Themes, Fonts with the pro purchase, and About. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final AppPreferences preferences = new AppPreferences();

    @After
    public void resetPurchase() {
        com.b.a.a.a.c.setPaidForTesting("versione_pro", false);
        Flags.setEnabled(false);
    }

    private static <T extends Activity> T launch(Class<T> type) {
        // Builds a new activity through create, start and resume, then runs the work it posted to
        // the main looper.
        T activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String nextStarted(Activity activity) {
        // Each call takes the next recorded start, so repeated calls see the starts in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lays the list out around the position and gives the row shown there. */
    private static View row(RecyclerView list, int position) {
        // The list is scrolled, measured and laid out at a fixed 320×480 so a view holder is bound
        // at the position; findViewHolderForAdapterPosition returns null for an unbound position,
        // and itemView would then throw.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        // Idling after the click lets posted work, such as showing a dialog, happen before the
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and later dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void optionButtonOpensSettingsWhoseSectionsOpenTheirScreens() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.option_btn).performClick();
        assertEquals(Settings.class.getName(), nextStarted(main));

        Settings settings = launch(Settings.class);
        // Sections and screens pair by index: clicking sections[i] must start screens[i].
        int[] sections = {R.id.history_layout_section, R.id.themes_layout_section, R.id.font_layout_section, R.id.about_layout_section};
        Class<?>[] screens = {HistoryActivity.class, ThemeSelector.class, FontSelector.class, About.class};
        for (int i = 0; i < sections.length; i++) {
            settings.findViewById(sections[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(settings));
        }
    }

    @Test
    public void historyListsEntriesASwipeRemovesOneAndClearEmptiesIt() throws Exception {
        // Any launched activity serves as context for seeding history before HistoryActivity reads
        // it at creation.
        Activity context = launch(Settings.class);
        preferences.addToHistory("1+1", context);
        preferences.addToResults("2", context);
        preferences.addToHistory("2×3", context);
        preferences.addToResults("6", context);

        HistoryActivity history = launch(HistoryActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.historyRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.no_history_layout).getVisibility());

        // The swipe reaches the activity's own callback, which the ItemTouchHelper holds.
        View first = row(list, 0);
        // ItemTouchHelper registers itself as an item decoration of the list, so the first entry
        // of RecyclerView's private mItemDecorations is taken as the helper and its private
        // mCallback as the activity's callback.
        Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        decorations.setAccessible(true);
        callback.setAccessible(true);
        Object helper = ((java.util.List<?>) decorations.get(list)).get(0);
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list.getChildViewHolder(first), ItemTouchHelper.RIGHT);
        // The swipe on row 0 leaves only 1+1 and 2, removing an expression and its result
        // together.
        assertEquals(Arrays.asList("1+1"), preferences.loadHistory(history));
        assertEquals(Arrays.asList("2"), preferences.loadResults(history));

        // The clear option asks for confirmation; its positive button empties the history, shows
        // the empty notice and hides the option.
        history.findViewById(R.id.optionHistory).performClick();
        shownDialog().findViewById(R.id.positive_button_history).performClick();
        assertTrue(preferences.loadHistory(history).isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_history_layout).getVisibility());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.optionHistory).getVisibility());

        // An adapter given expressions alone shows them without results.
        HistoryAdapter expressionsOnly = new HistoryAdapter(new LinkedList<>(Arrays.asList("4÷2", "9")));
        list.setAdapter(expressionsOnly);
        // Without results, the result field of a row stays empty.
        assertEquals("", ((TextView) row(list, 0).findViewById(R.id.textOFResult)).getText().toString());
        // removeItem also saves the shortened list, so removing position 0 drops 4÷2 from the
        // stored history.
        expressionsOnly.removeItem(0, history);
        assertEquals(Arrays.asList("9"), preferences.loadHistory(history));
    }

    @Test
    public void emptyHistoryShowsItsNotice() {
        HistoryActivity history = launch(HistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_history_layout).getVisibility());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.optionHistory).getVisibility());
    }

    @Test
    public void freeThemeIsAppliedAndSavedWhileALockedOneOpensTheProDialog() {
        ThemeSelector themes = launch(ThemeSelector.class);
        RecyclerView list = (RecyclerView) themes.findViewById(R.id.themes_recycler);
        // Position 2 is a free theme; tapping it saves its two gradient colours as ARGB ints and
        // opens no dialog.
        clickRow(list, 2);
        int[] sunset = {0xFFFF512F, 0xFFDD2476};
        assertArrayEquals(sunset, preferences.loadColors(themes));
        assertNull(shownDialog());

        // Position 14 is locked while unpaid: the tap opens the pro dialog and the saved colours
        // stay.
        clickRow(list, 14);
        assertTrue(shownDialog().findViewById(R.id.positive_button).isShown());
        assertArrayEquals(sunset, preferences.loadColors(themes));

        MainActivity main = launch(MainActivity.class);
        // A new main screen draws its background as a gradient of the saved colours.
        GradientDrawable background = (GradientDrawable) main.findViewById(R.id.activity_main).getBackground();
        assertArrayEquals(sunset, background.getColors());
    }

    @Test
    public void freeThemeListHoldsAnAdSlotEvery19PlacesHiddenWhenNoAdIsFilled() {
        ThemeSelector themes = launch(ThemeSelector.class);
        RecyclerView list = (RecyclerView) themes.findViewById(R.id.themes_recycler);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The free list has 22 positions; view type 1, for an ad slot, falls at 0 and 19, and type
        // 0, a theme, everywhere else.
        assertEquals(22, adapter.getItemCount());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            assertEquals(position % 19 == 0 ? 1 : 0, adapter.getItemViewType(position));
        }
        // Row 13 is the last unlocked position and row 14 the first locked one.
        assertEquals(View.GONE, row(list, 13).findViewById(R.id.locked_theme).getVisibility());
        assertEquals(View.VISIBLE, row(list, 14).findViewById(R.id.locked_theme).getVisibility());

        NativeExpressAdView ad = (NativeExpressAdView) ((android.view.ViewGroup) row(list, 0)).getChildAt(0);
        // No ad is filled under test, so the ad view in the slot is hidden.
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void proThemeListHasNoAdsAndNoLocks() {
        // Setting Flags before launch gives the pro list: 20 items and no ad view type.
        Flags.setEnabled(true);
        ThemeSelector themes = launch(ThemeSelector.class);
        RecyclerView list = (RecyclerView) themes.findViewById(R.id.themes_recycler);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(0));
        // The last theme is unlocked, and its tap opens no dialog.
        clickRow(list, 19);
        assertEquals(View.GONE, row(list, 19).findViewById(R.id.locked_theme).getVisibility());
        assertNull(shownDialog());
    }

    @Test
    public void freeFontTapOpensTheProDialogAndAPaidOneSavesTheFont() {
        FontSelector fonts = launch(FontSelector.class);
        // Font row 1 is locked while unpaid: the tap shows the pro dialog and the saved regular
        // font keeps its default.
        clickRow((RecyclerView) fonts.findViewById(R.id.font_recycler), 1);
        assertTrue(shownDialog().findViewById(R.id.positive_button).isShown());
        assertEquals("fonts/Roboto-Regular.ttf", preferences.loadFontRegular(fonts));

        // Once the purchase is paid, a new launch lets the same tap save both the regular and the
        // bold file of the font.
        com.b.a.a.a.c.setPaidForTesting("versione_pro", true);
        fonts = launch(FontSelector.class);
        clickRow((RecyclerView) fonts.findViewById(R.id.font_recycler), 1);
        assertEquals("fonts/Serif-Regular.ttf", preferences.loadFontRegular(fonts));
        assertEquals("fonts/Serif-Bold.ttf", preferences.loadFontBold(fonts));

        // A selection saved for a shorter list, with a saved font that is none of its regular
        // paths, marks no row.
        AppPreferences.saveSelection(new boolean[] {true}, "clickedPos", "fontArrayPosition", fonts);
        preferences.saveFontRegular("fonts/Serif-Bold.ttf", fonts);
        fonts = launch(FontSelector.class);
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.font_recycler);
        // Row 0 lies inside the one-entry saved selection and row 1 past its end, and neither
        // shows the mark.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.selected_font).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.selected_font).getVisibility());
    }

    @Test
    public void proDialogButtonPurchasesAndAPaidPurchaseRestartsTheMainScreen() {
        ThemeSelector themes = launch(ThemeSelector.class);
        RecyclerView list = (RecyclerView) themes.findViewById(R.id.themes_recycler);
        clickRow(list, 14);
        shownDialog().findViewById(R.id.positive_button).performClick();
        // While unpaid, the purchase button neither closes the screen nor starts another.
        assertFalse(themes.isFinishing());
        assertNull(shadowOf(themes).getNextStartedActivity());

        com.b.a.a.a.c.setPaidForTesting("versione_pro", true);
        // With the purchase paid, the same button finishes the screen, restarts the main screen
        // and shows a toast.
        shownDialog().findViewById(R.id.positive_button).performClick();
        assertTrue(themes.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(themes));
        assertEquals("PRO version purchased", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutLinksOpenTheirIntents() {
        About about = launch(About.class);
        // The contact link starts a chooser that wraps a SENDTO mail intent.
        about.findViewById(R.id.contact_me).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());

        String[] links = {"market://details?id=com.dalrera.calculator", "https://example.com/social", "https://example.com/store"};
        // Buttons and expected links pair by index; each button opens an ACTION_VIEW intent on its
        // link.
        int[] buttons = {R.id.rate, R.id.google_plus, R.id.play_store};
        for (int i = 0; i < buttons.length; i++) {
            about.findViewById(buttons[i]).performClick();
            Intent link = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[i], link.getDataString());
        }
    }
}
