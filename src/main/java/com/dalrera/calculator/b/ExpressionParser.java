/*
 * Collects calculator key presses into an expression and turns it into display, preview and result
 * text. Each key goes through input onto a TokenStack whose top holds the whole expression typed
 * so far, so backspace just pops back to the previous snapshot. getPreview evaluates the top
 * without clearing. evaluate produces the final text and clears the stack, except after NaN in
 * real mode. The complex-mode preference picks formatComplex or formatReal.
 */
package com.dalrera.calculator.b;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.fennetec.parser.Evaluator;
import org.fennetec.parser.ExpressionException;

public class ExpressionParser {
    private static final int maxDigits = 5;
    private TokenStack tokens = new TokenStack();
    private double result = 0;
    private Evaluator evaluator = new Evaluator();
    private DecimalFormat decimalFormat;
    private boolean decimalPointEntered;
    private String lastInput;
    private Context context;
    private ComplexFormatter complexFormatter;
    private History history;

    public ExpressionParser(Context context) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        decimalFormat = new DecimalFormat("##.######", otherSymbols);
        lastInput = "";
        decimalPointEntered = false;
        complexFormatter = new ComplexFormatter();
        this.context = context;
        history = new History(context);
    }

    private boolean isOperator(String input) {
        boolean isOperator = false;
        switch (input) {
            case "+":
            case "-":
            case "÷":
            case "×":
                isOperator = true;
                break;
        }
        return isOperator;
    }

    public String getDisplay() {
        String display = "";
        if (!tokens.isEmpty()) {
            display = history.format(tokens.peek());
        }
        return display;
    }

    public void input(String txt) {
        // a number takes one decimal point: decimalPointEntered tells whether the last one has it
        decimalPointEntered = !tokens.isEmpty() && tokens.peek().matches(".*\\.\\d*");
        // E.g. "3+1.5" already ends in a number with a point, so another "." is ignored, while
        // "1.5+2" accepts one.
        if (txt.equals(".") && !decimalPointEntered) {
            tokens.push(txt);
            decimalPointEntered = true;
            lastInput = txt;
        } else if (!txt.equals("") && !txt.equals(".")) {
            // replace operator when pressed operators multiple
            if (isOperator(txt) && isOperator(lastInput)) {
                // backspace removes the snapshot ending in the earlier operator, so "2+" followed
                // by "×" becomes "2×" rather than "2+×".
                backspace();
                tokens.push(txt);
                lastInput = txt;
            } else {
                tokens.push(txt);
                lastInput = txt;
            }
        }
    }

    public String backspace() {
        String display = "";
        if (!tokens.isEmpty()) {
            // Popping removes the last push whatever its length, since each entry is a complete
            // snapshot rather than a single key.
            tokens.pop();
            if (!tokens.isEmpty()) {
                display = tokens.peek();
            }
        }
        // the step now last decides whether a next operator replaces it
        lastInput = display.isEmpty() ? "" : display.substring(display.length() - 1);
        return display;
    }

    public String evaluate() throws ExpressionException {
        String output;
        if (AppPreferences.getComplexMode(context)) {
            // peek throws EmptyStackException when nothing has been entered.
            output = complexFormatter.formatComplex(tokens.peek()).trim();
            clear();
        } else {
            // In real mode the expression is evaluated here only to catch NaN, which shows "Math
            // Error" and leaves the input in place; formatReal evaluates it again to build the
            // text.
            result = evaluator.evaluate(tokens.peek());
            if (Double.isNaN(result)) {
                output = "Math Error";
            } else {
                output = complexFormatter.formatReal(tokens.peek()).trim();
                clear();
            }
        }

        return output;
    }

    public String getPreview() throws ExpressionException {
        result = evaluator.evaluate(tokens.peek());
        String strResult;
        long longResult = (long) result;
        // A whole result is written without ".0" so it can match the typed text, e.g. 4.0 gives
        // "4".
        if (longResult == result) {
            strResult = Long.toString(longResult);
        } else {
            strResult = Double.toString(result);
        }
        // A trailing point is ignored in the comparison, e.g. "12." compares as "12"; when the
        // result equals the typed text, as for a bare number, no preview is shown.
        String expression = tokens.peek().endsWith(".") ? tokens.peek().replace(".", "") : tokens.peek();
        String output;
        if (strResult.equals(expression)) {
            output = "";
        } else {
            if (AppPreferences.getComplexMode(context)) {
                output = complexFormatter.formatComplex(tokens.peek()).trim();
            } else {
                result = evaluator.evaluate(tokens.peek());
                if (Double.isNaN(result)) {
                    output = "Math Error";
                } else {
                    output = complexFormatter.formatReal(tokens.peek()).trim();
                }
            }
        }
        return output;
    }

    public void clear() {
        tokens.clear();
    }
}
