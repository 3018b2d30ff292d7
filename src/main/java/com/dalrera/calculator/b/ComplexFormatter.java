/*
 * Evaluates an expression string with a shared Evaluator and turns the result into short display
 * text. formatReal and formatComplex both strip trailing operators, evaluate, and shorten each
 * number through formatNumber to fit 8 characters when they can. They then swap ASCII operators
 * and "Infinity" for display symbols. formatComplex also joins the real and imaginary parts into
 * forms such as "2-3i" or "i".
 */
package com.dalrera.calculator.b;

import java.util.Locale;

import org.fennetec.parser.Complex;
import org.fennetec.parser.Evaluator;
import org.fennetec.parser.ExpressionException;

public class ComplexFormatter {
    private static final Evaluator parser = new Evaluator();
    /**
     * Target length of each formatted number and the first precision tried; it is also the minimum
     * field width in the %g pattern, and the callers' trim() removes any leading padding this
     * adds.
     */
    private int width = 8;

    public static String toDisplayString(String numStr) {
        numStr = numStr.replace('/', '÷');
        numStr = numStr.replace('*', '×');
        numStr = numStr.replace("Infinity", "∞");
        return numStr;
    }

    public static boolean isOperatorChar(char ch) {
        // Matches +, -, ^ and the display symbols ÷ and ×, but not the ASCII / or *.
        return "+-÷×^".indexOf(ch) != -1;
    }

    /**
     * Formats with %g at the given precision and drops trailing fraction zeros and a lone point.
     * Any exponent is written as "E<n>" without "+". For example, 1.5e20 at precision 8 gives
     * "1.5000000e+20", then "1.5E20". NaN throws ExpressionException.
     */
    String formatNumber(double value, int precision) throws ExpressionException {
        if (Double.isNaN(value))
            throw new ExpressionException("NaN");
        Integer exponent = null;
        String format = "%" + width + "." + precision + "g";
        String result = String.format(Locale.US, format,value);
        int idx = result.indexOf('e');
        if (idx != -1) {
            String mantissa = result.substring(0, idx);
            String exponentStr=result.substring(idx+1);
            if (exponentStr.startsWith("+"))
                exponentStr=exponentStr.substring(1);
            exponent=Integer.parseInt(exponentStr);
            result = mantissa;
        }

        idx = result.indexOf('.');
        if (idx==-1) idx = result.indexOf(',');
        if (idx != -1) {
            // Zeros are stripped only when a point is present, so integer output keeps them; e.g.
            // "2.5000000" becomes "2.5", and "1.0000000" becomes "1." and then "1" below.
            while (result.length() > 0 && result.endsWith("0"))
                result = result.substring(0, result.length() - 1);
            if (result.length() == idx + 1)
                result = result.substring(0, result.length() - 1);
        }
        if (exponent!=null){

            result += "E"+ exponent;
        }
        return result;
    }


    public String formatComplex(String expText) throws ExpressionException{
        if (!expText.trim().isEmpty()) {
            int last = expText.length();
            // Trailing operators are dropped before evaluating, so "2+3×" is evaluated as "2+3".
            while (last > 0 && isOperatorChar(expText.charAt(last - 1))) {
                expText = expText.substring(0, last - 1);
                last--;
            }
            Complex result = parser.evaluateComplex(expText);
            String realStr = "";
            // Only precisions 8 and 7 are tried, and if neither fits, the precision-7 text is kept
            // even though it is too long; e.g. 1/3 gives "0.33333333" (10 chars), then "0.3333333"
            // (9 chars), which is used.
            for (int prec = width; prec > 6; prec--){
                realStr = formatNumber(result.real, prec);
                if (realStr.length() <= width)
                    break;
            }
            String imagStr = "";
            for (int prec = width; prec > 6; prec--){
                imagStr = formatNumber(result.imaginary, prec);
                if (imagStr.length() <= width)
                    break;
            }
            realStr = toDisplayString(realStr);
            imagStr = toDisplayString(imagStr);
            String text;
            // A positive imaginary part needs the explicit "+" because formatNumber writes no sign
            // for it, while a negative part already carries its "-"; parts of 1 or -1 show as a
            // bare i, e.g. 2 and -3 give "2-3i", and 0 and -1 give "-i".
            if (result.real != 0 && result.imaginary == 1)
                text = realStr + "+i";
            else if (result.real != 0 && result.imaginary > 0)
                text = realStr + "+" + imagStr + "i";
            else if (result.real != 0 && result.imaginary == -1)
                text = realStr + "-i";
            else if (result.real != 0 && result.imaginary < 0)
                text = realStr + imagStr + "i";
            else if (result.real != 0 && result.imaginary == 0)
                text = realStr;
            else if (result.real == 0 && result.imaginary == 1)
                text = "i";
            else if (result.real == 0 && result.imaginary == -1)
                text = "-i";
            else if (result.real == 0 && result.imaginary != 0)
                text = imagStr + "i";
            else if (result.real == 0 && result.imaginary == 0)
                text = "0";
            else
                text = "";

            text=text.trim();
            return text;
        }
        return "";
    }

    public String formatReal(String expText) throws ExpressionException {
        if (!expText.trim().isEmpty()) {
            int last = expText.length();
            while (last > 0 && isOperatorChar(expText.charAt(last - 1))) {
                expText = expText.substring(0, last - 1);
                last--;
            }
            double result = parser.evaluate(expText);
            String realStr = "";
            for (int prec = width; prec > 6; prec--) {
                realStr = formatNumber(result, prec);
                if (realStr.length() <= width)
                    break;
            }
            String text = toDisplayString(realStr);
            text = text.trim();
            return text;
        }
        return "";
    }
}
