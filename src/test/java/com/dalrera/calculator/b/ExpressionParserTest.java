/*
 * Drives ExpressionParser one key at a time through input(), as keypad presses would, and reads
 * back getDisplay, getPreview, backspace and evaluate. evaluate reads complex mode from
 * AppPreferences through the same context, so saving that mode changes the next result. The last
 * test uses TokenStack directly. It holds each step as a piece of one string.
 */
package com.dalrera.calculator.b;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EmptyStackException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressionParserTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExpressionParser parser = new ExpressionParser(context);

    /**
     * Keys go to input in the given order, each as one press.
     */
    private void type(String... keys) {
        for (String key : keys) {
            parser.input(key);
        }
    }

    @Test
    public void aSecondOperatorReplacesTheFirst() {
        // "×" right after "+" replaces it, so the display shows "3×2".
        type("3", "+", "×", "2");
        assertEquals("3×2", parser.getDisplay());
        parser.clear();
        // Here the last key is ".", not an operator, so "×" is appended instead.
        type("3", "+", ".", "×");
        assertEquals("3+.×", parser.getDisplay());
    }

    @Test
    public void backspaceRemovesTheLastStepAndTypingGoesOnFromThere() {
        type("1", "2", "+", "3");
        // backspace returns the display left after removing one step.
        assertEquals("12+", parser.backspace());
        type("4");
        assertEquals("12+4", parser.getDisplay());
        parser.backspace();
        parser.backspace();
        parser.backspace();
        // "12+4" holds four steps, so the fourth of these backspaces leaves the display empty.
        assertEquals("", parser.backspace());
        assertEquals("", parser.getDisplay());

        // A removed point can be typed again, and only once.
        type("1", ".");
        parser.backspace();
        type(".", "5", ".");
        // The point removed by backspace may be typed again. The second point after "5" is
        // ignored.
        assertEquals("1.5", parser.getDisplay());
    }

    @Test
    public void previewIsBlankWhenTheValueReadsAsTyped() throws Exception {
        type("1", "2");
        // The preview stays blank while it would only repeat the display: "12", "12." and "12.5".
        // Adding "+1" makes it show 13.5.
        assertEquals("", parser.getPreview());
        type(".");
        assertEquals("", parser.getPreview());
        type("5");
        assertEquals("", parser.getPreview());
        type("+", "1");
        assertEquals("13.5", parser.getPreview());
    }

    @Test
    public void evaluateClearsTheInputButKeepsItOnMathError() throws Exception {
        type("2", "×", "3");
        assertEquals("6", parser.evaluate());
        assertEquals("", parser.getDisplay());

        type("√", "(", "-", "1");
        // In real mode the root of -1 gives "Math Error", and the typed text is kept.
        assertEquals("Math Error", parser.evaluate());
        assertEquals("√(-1", parser.getDisplay());

        // Complex mode is saved through the same context, so evaluating the kept "√(-1" now gives
        // "i" and clears the display.
        AppPreferences.saveComplexMode(true, context);
        assertEquals("i", parser.evaluate());
        assertEquals("", parser.getDisplay());
    }

    @Test(expected = EmptyStackException.class)
    public void evaluatingNothingThrows() throws Exception {
        // A fresh parser has nothing typed, and evaluating it throws EmptyStackException.
        parser.evaluate();
    }

    @Test
    public void tokenStackKeepsEachStepOfTheExpression() {
        TokenStack stack = new TokenStack();
        stack.push("1");
        stack.push("+");
        stack.push("2");
        // pop returns the whole text as it stood, "1+2", and drops the last step, so pushing "3"
        // then reads "1+3".
        assertEquals("1+2", stack.pop());
        stack.push("3");
        assertEquals("1+3", stack.peek());
        stack.clear();
        assertTrue(stack.isEmpty());
        stack.push("4");
        assertEquals("4", stack.peek());
    }
}
