/*
 * Tests ComplexFormatter without Android. formatNumber takes a double and a digit count.
 * formatReal and formatComplex take expression text and return the shown result.
 */
package com.dalrera.calculator.b;

import org.fennetec.parser.ExpressionException;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ComplexFormatterTest {

    private final ComplexFormatter formatter = new ComplexFormatter();

    @Test
    public void numbersDropTrailingZerosAndWriteExponentsAsE() throws ExpressionException {
        // E is written without a plus sign, and the mantissa "1.5" keeps no trailing zeros.
        assertEquals("1.5E20", formatter.formatNumber(1.5e20, 8));
        assertEquals("1E-7", formatter.formatNumber(1e-7, 8));
        assertEquals("12", formatter.formatNumber(12, 8));
        assertEquals("0.25", formatter.formatNumber(0.25, 8));
        try {
            // NaN has no text form and ends in an ExpressionException.
            formatter.formatNumber(Double.NaN, 8);
            fail();
        } catch (ExpressionException expected) {
        }
    }

    @Test
    public void realResultsFallBackToALowerPrecisionAndShowInfinity() throws ExpressionException {
        assertEquals("0.3333333", formatter.formatReal("1÷3"));
        // Nine significant digits don't fit, so 12345678.9 rounds to the eight digits 12345679.
        // 1÷3 above shows seven threes.
        assertEquals("12345679", formatter.formatReal("12345678.9"));
        assertEquals("∞", formatter.formatReal("1÷0"));
        // A trailing operator is tolerated here, though Evaluator rejects "1+".
        assertEquals("3", formatter.formatReal("1+2+"));
        // Blank input gives an empty result, not an exception.
        assertEquals("", formatter.formatReal(" "));
    }

    @Test
    public void complexResultsTakeTheirForms() throws ExpressionException {
        // A unit imaginary part is written as a bare "i", with no "1".
        assertEquals("i", formatter.formatComplex("i"));
        assertEquals("-i", formatter.formatComplex("-i"));
        assertEquals("2+i", formatter.formatComplex("2+i"));
        assertEquals("2-i", formatter.formatComplex("2-i"));
        assertEquals("2+3i", formatter.formatComplex("2+3i"));
        assertEquals("2-3i", formatter.formatComplex("2-3i"));
        assertEquals("3i", formatter.formatComplex("3i"));
        // A zero imaginary part is dropped entirely, and "i-i" reduces to a plain "0".
        assertEquals("2", formatter.formatComplex("2+0i"));
        assertEquals("0", formatter.formatComplex("i-i"));
    }
}
