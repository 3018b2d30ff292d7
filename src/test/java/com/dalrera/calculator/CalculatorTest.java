/*
 * Drives MainActivity under Robolectric by clicking its buttons, then checks display texts, saved
 * preferences, dialogs and started intents. Each test begins with launch, which builds a new
 * activity and stores it in the field that press and text read, so launch must come first. The
 * purchase state and Flags, kept outside the activity, are put back after every test.
 */
package com.dalrera.calculator;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalrera.calculator.b.AppPreferences;
import com.dalrera.calculator.b.Flags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, keypads, display, modes and the licence and pro checks behind it. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private MainActivity activity;

    /**
     * Runs after each test so a paid purchase or enabled Flags set in one test does not reach the
     * next.
     */
    @After
    public void resetPurchase() {
        com.b.a.a.a.c.setPaidForTesting("versione_pro", false);
        Flags.setEnabled(false);
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs the work it posted, such as showing the licence dialog, before any assertion.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private void press(int... ids) {
        for (int id : ids) {
            // Clicks go in the order given, as if typed, since each key acts on the text the
            // earlier ones left.
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheDisplayBothKeypadsAndTheLicenceDialog() {
        launch();
        assertNotNull(activity.findViewById(R.id.text));
        assertNotNull(activity.findViewById(R.id.subText));
        assertNotNull(activity.findViewById(R.id.option_btn));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals("7", text(R.id.btn_seven));
        assertEquals("sin", text(R.id.sin));
        // With no installer recorded, the latest dialog is the licence dialog raised at start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void licenceDialogButtonsFinishAndDownloadOpensTheStore() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the app's store page and closes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dalrera.calculator", store.getDataString());
        assertTrue(activity.isFinishing());

        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedFromThePlayStoreShowsNoLicenceDialog() {
        // With the store's package recorded as installer, no dialog appears at all.
        org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.dalrera.calculator", "com.android.vending");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void typingShowsTheExpressionAndPreviewsItsValue() {
        launch();
        press(R.id.btn_one, R.id.btn_two, R.id.btn_plus, R.id.btn_three, R.id.btn_multiple, R.id.btn_four);
        assertEquals("12+3×4", text(R.id.text));
        // The preview applies × before +: 12 + 3·4 = 24.
        assertEquals("24", text(R.id.subText));

        // A number takes one decimal point.
        press(R.id.btn_dot, R.id.btn_five, R.id.btn_dot);
        // The second dot is dropped, so the text ends in 4.5 and the preview is 12 + 13.5 = 25.5.
        assertEquals("12+3×4.5", text(R.id.text));
        assertEquals("25.5", text(R.id.subText));
    }

    @Test
    public void equalsShowsTheResultAndKeepsItInHistoryAndAns() {
        launch();
        press(R.id.btn_one, R.id.btn_two, R.id.btn_plus, R.id.btn_three, R.id.btn_multiple, R.id.btn_four, R.id.btn_equal);
        assertEquals("24", text(R.id.text));
        // After a result the back key reads C; while an expression is being edited it reads CE.
        assertEquals("C", text(R.id.btn_back));
        AppPreferences preferences = new AppPreferences();
        // Equals stores the expression and its result in parallel lists and keeps the result as
        // the answer for the ans key.
        assertEquals(Arrays.asList("12+3×4"), preferences.loadHistory(activity));
        assertEquals(Arrays.asList("24"), preferences.loadResults(activity));
        assertEquals("24", AppPreferences.getAnswer(activity));

        // After a result an operator goes on from it, a digit starts anew.
        press(R.id.btn_plus, R.id.btn_one);
        assertEquals("24+1", text(R.id.text));
        assertEquals("CE", text(R.id.btn_back));
        // A digit after a result replaces it instead of appending.
        press(R.id.btn_equal, R.id.btn_seven);
        assertEquals("7", text(R.id.text));
    }

    @Test
    public void invalidExpressionShowsItsMessageOnEquals() {
        launch();
        // The extra ')' leaves text after a complete expression, which the evaluator rejects.
        press(R.id.btn_openPar, R.id.btn_one, R.id.btn_closePar, R.id.btn_closePar, R.id.btn_equal);
        assertEquals("Invalid expression", text(R.id.text));
    }

    @Test
    public void ceRemovesTheLastStepAndLongPressClearsAll() {
        launch();
        press(R.id.btn_one, R.id.btn_plus, R.id.btn_two, R.id.btn_back);
        // CE removes the last step, here the 2, and not the whole expression.
        assertEquals("1+", text(R.id.text));
        // The operator now last is replaced by the next one, as when it was just typed.
        press(R.id.btn_multiple);
        assertEquals("1×", text(R.id.text));
        // A long press on the back key empties both the text and the preview.
        activity.findViewById(R.id.btn_back).performLongClick();
        assertEquals("", text(R.id.text));
        assertEquals("", text(R.id.subText));

        // A function with empty parentheses is incomplete input, not a crash.
        press(R.id.sin, R.id.btn_closePar, R.id.btn_multiple, R.id.btn_back);
        // CE takes back the × typed after sin(), and the empty argument gives no preview instead
        // of an error text.
        assertEquals("sin()", text(R.id.text));
        assertEquals("", text(R.id.subText));
    }

    @Test
    public void advancedKeysWriteTheirLabelsAndInverseSwapsThem() {
        launch();
        press(R.id.sin, R.id.cos, R.id.tan, R.id.ln, R.id.log, R.id.log_base2, R.id.sinh, R.id.cosh, R.id.tanh,
                R.id.abs, R.id.pi, R.id.nepero, R.id.radix, R.id.btn_four, R.id.factorial, R.id.percentage);
        // Each function key writes its name with an open parenthesis; π, e, √, ! and % write their
        // symbol alone.
        assertEquals("sin(cos(tan(ln(log(log2(sinh(cosh(tanh(abs(πe√4!%", text(R.id.text));

        activity.findViewById(R.id.btn_back).performLongClick();
        press(R.id.btn_five, R.id.factorial, R.id.btn_equal, R.id.ans, R.id.btn_multiple, R.id.btn_two);
        // 5! = 120 becomes the answer, which ans writes into the new expression: 120 × 2 = 240.
        assertEquals("120×2", text(R.id.text));
        assertEquals("240", text(R.id.subText));

        press(R.id.inverse);
        // Inverse relabels keys, log becoming 10^.
        assertEquals("asin", text(R.id.sin));
        assertEquals("10^", text(R.id.log));
        activity.findViewById(R.id.btn_back).performLongClick();
        press(R.id.log, R.id.btn_two, R.id.inverse);
        // 10^ followed by 2 previews 100, and a second press of inverse puts the labels back.
        assertEquals("100", text(R.id.subText));
        assertEquals("sin", text(R.id.sin));
        assertEquals("log", text(R.id.log));
    }

    @Test
    public void degreeModeIsSavedAndUsedForTrigonometry() {
        launch();
        press(R.id.deg_rad);
        assertEquals("DEG", text(R.id.deg_rad));
        assertTrue(AppPreferences.getDegreeMode(activity));
        press(R.id.sin, R.id.btn_three, R.id.btn_zero);
        // In degree mode sin(30 is the sine of 30 degrees, its open parenthesis counting as
        // closed.
        assertEquals("0.5", text(R.id.subText));

        press(R.id.deg_rad);
        assertEquals("RAD", text(R.id.deg_rad));
        assertFalse(AppPreferences.getDegreeMode(activity));
    }

    @Test
    public void complexModeShowsItsNoticeAndComplexResults() {
        launch();
        press(R.id.imaginary);
        // In real mode the i key writes nothing.
        assertEquals("", text(R.id.text));

        press(R.id.complex);
        assertTrue(AppPreferences.getComplexMode(activity));
        assertEquals("Complex", text(R.id.notify_is_complex));
        assertEquals("Real", text(R.id.complex));
        press(R.id.radix, R.id.btn_openPar, R.id.btn_minus, R.id.btn_four);
        // √(−4 in complex mode previews the principal root 2i.
        assertEquals("2i", text(R.id.subText));
        press(R.id.btn_equal, R.id.imaginary);
        // As with a digit, i after a result starts a new expression.
        assertEquals("i", text(R.id.text));

        press(R.id.complex);
        assertFalse(AppPreferences.getComplexMode(activity));
        assertEquals("", text(R.id.notify_is_complex));
    }

    @Test
    public void realModeShowsMathErrorForAComplexValue() {
        launch();
        press(R.id.radix, R.id.btn_openPar, R.id.btn_minus, R.id.btn_one);
        // The same root in real mode has an imaginary part, so the preview shows an error text.
        assertEquals("Math Error", text(R.id.subText));
    }

    @Test
    public void backGoesFromTheAdvancedPageToTheNumericOneThenLeaves() {
        launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        pager.setCurrentItem(1);
        // Back on the advanced page returns to the numeric page without finishing; back on the
        // numeric page then finishes.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proFlagIsSetOnlyWhenThePurchaseIsPaid() {
        launch();
        assertFalse(Flags.getEnabled());

        // Flags follows the purchase at each launch: false while unpaid, true after a paid launch.
        com.b.a.a.a.c.setPaidForTesting("versione_pro", true);
        launch();
        assertTrue(Flags.getEnabled());
    }
}
