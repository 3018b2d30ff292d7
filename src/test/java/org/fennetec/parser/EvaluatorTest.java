/*
 * Tests Evaluator without Android. evaluate returns a double, and evaluateComplex returns a
 * Complex with real and imaginary fields. The cases cover the keypad's symbols, precedence and
 * associativity, implicit multiplication, parentheses left open, and rejection by
 * ExpressionException. They also cover one-argument functions and the difference between modes:
 * where a result is complex or undefined, the real mode gives NaN or infinity and the complex mode
 * gives a value.
 */
package org.fennetec.parser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EvaluatorTest {

    private final Evaluator evaluator = new Evaluator();

    private void assertValue(double expected, String expression) throws ExpressionException {
        // The expression is the failure message, and the tolerance of 1e-9 absorbs rounding, as in
        // sind(30).
        assertEquals(expression, expected, evaluator.evaluate(expression), 1e-9);
    }

    private void assertComplex(double real, double imaginary, String expression) throws ExpressionException {
        Complex value = evaluator.evaluateComplex(expression);
        // Complex parts must match exactly. Cases needing rounding are checked with their own
        // tolerance below.
        assertEquals(expression, real, value.real, 0);
        assertEquals(expression, imaginary, value.imaginary, 0);
    }

    /**
     * Passes only if an ExpressionException, or a subclass, is thrown.
     */
    private void assertRejected(String expression) {
        try {
            evaluator.evaluate(expression);
            fail(expression);
        } catch (ExpressionException expected) {
        }
    }

    @Test
    public void evaluatesWhatTheKeypadsSend() throws ExpressionException {
        assertValue(24, "12+3×4");
        assertValue(1024, "2^10");
        assertValue(120, "5!");
        // Percent divides by 100, so 50% gives 0.5.
        assertValue(0.5, "50%");
        assertValue(4, "√(16)");
        assertValue(1, "ln(e)");
        // The "d" functions work in degrees, and the unclosed parenthesis closes at the end.
        assertValue(0.5, "sind(30");
        assertValue(100, "10^(2");
        assertValue(3, "log2(8)");
        assertValue(3, "log(1000)");
        assertValue(90, "asind(1)");
        assertValue(1.5e20, "1.5E20");
        assertValue(1e-7, "1E-7");
        // A point may lead or trail a number.
        assertValue(0.5, ".5");
        assertValue(5, "5.");
    }

    @Test
    public void precedenceAndAssociativity() throws ExpressionException {
        assertValue(20, "(2+3)×4");
        assertValue(3, "10-4-3");
        assertValue(1, "8÷4÷2");
        // Power groups from the right: 2^(3^2) = 2^9 = 512, not 8^2 = 64.
        assertValue(512, "2^3^2");
        // Power binds tighter than unary minus: -(2^2) = -4.
        assertValue(-4, "-2^2");
        assertValue(0.25, "2^-2");
        // ASCII * and / are accepted alongside × and ÷.
        assertValue(6, "2*6/2");
        // Factorial binds tighter than power: 3! = 6, 2^6 = 64, and 64÷8×1 = 8.
        assertValue(8, "2^3!÷8×1");
    }

    @Test
    public void implicitMultiplication() throws ExpressionException {
        assertValue(2 * Math.PI, "2π");
        assertValue(12, "3(4)");
        // Adjacent parentheses multiply: 1×2.
        assertValue(2, "(1)(2)");
        assertValue(0, "2sin(0)");
        assertValue(4, "2√4");
        assertValue(2 * Math.E, "2e");
    }

    @Test
    public void postfixFactorialAndPercentAndPrefixRoot() throws ExpressionException {
        // Factorials chain: (3!)! = 6! = 720.
        assertValue(720, "3!!");
        // A negative or non-integer factorial gives NaN rather than an exception.
        assertTrue(Double.isNaN(evaluator.evaluate("(-1)!")));
        assertTrue(Double.isNaN(evaluator.evaluate("2.5!")));
        // 171! exceeds the largest double and becomes infinity.
        assertTrue(Double.isInfinite(evaluator.evaluate("171!")));
        assertValue(0.05, "5%");
        assertValue(3, "√9");
        // Roots nest from the right: √16 = 4, then √4 = 2.
        assertValue(2, "√√16");
    }

    @Test
    public void anOpenParenthesisClosesAtTheEnd() throws ExpressionException {
        assertValue(3, "(1+2");
        assertValue(1, "cos(sin(0");
    }

    @Test
    public void badInputIsRejected() {
        // A missing closing parenthesis is accepted, but a surplus one is rejected.
        assertRejected("(1))");
        assertRejected("");
        assertRejected("1+");
        assertRejected("2×÷3");
        assertRejected("1.2.3");
        assertRejected("1E");
        // The parser's own error text is not a valid expression.
        assertRejected("Math Error");
        assertRejected("sin");
    }

    @Test
    public void aFunctionTakesOneArgument() throws ExpressionException {
        assertRejected("sin()");
        try {
            // ArgumentCountException is caught here, and its message names the count.
            evaluator.evaluate("abs(1,2)");
            fail();
        } catch (ArgumentCountException e) {
            assertEquals("Didn't expect 2 arguments", e.getMessage());
        }
    }

    @Test
    public void realValuesOfComplexOrUndefinedResults() throws ExpressionException {
        // In real mode a complex or undefined result comes back as NaN, including the real cube
        // root of -8 via ^(1÷3).
        assertTrue(Double.isNaN(evaluator.evaluate("√(-1)")));
        assertTrue(Double.isNaN(evaluator.evaluate("ln(-1)")));
        assertTrue(Double.isNaN(evaluator.evaluate("(-8)^(1÷3)")));
        assertTrue(Double.isNaN(evaluator.evaluate("0÷0")));
        // The imaginary unit is allowed in real mode when the result is real.
        assertValue(-1, "i^2");
        // Division by zero gives +∞ rather than an error, and ∞ times 2 stays infinite.
        assertEquals(Double.POSITIVE_INFINITY, evaluator.evaluate("1÷0"), 0);
        assertEquals(Double.POSITIVE_INFINITY, evaluator.evaluate("∞"), 0);
        assertEquals(Double.POSITIVE_INFINITY, evaluator.evaluate("1÷0×2"), 0);
        assertValue(-8, "(-2)^3");
    }

    @Test
    public void complexResults() throws ExpressionException {
        assertComplex(0, 2, "√(-4)");
        assertComplex(0, 2, "(1+i)^2");
        // (3+4i)(1+2i) = -5+10i, and |1-2i|² = 5, so the quotient is -1+2i.
        assertComplex(-1, 2, "(3+4i)÷(1-2i)");
        // 1/(1+i) = (1-i)/2.
        assertComplex(0.5, -0.5, "(1+i)^-1");
        assertComplex(5, 0, "abs(3+4i)");
        // This is the principal value, iπ.
        assertComplex(0, Math.PI, "ln(-1)");
        assertComplex(Double.POSITIVE_INFINITY, 0, "1÷0");
        // (2+i)² = 4+4i-1 = 3+4i, so the root is 2+i.
        Complex root = evaluator.evaluateComplex("√(3+4i)");
        assertEquals(2, root.real, 1e-12);
        assertEquals(1, root.imaginary, 1e-12);
        Complex sine = evaluator.evaluateComplex("sin(i)");
        assertEquals(0, sine.real, 0);
        assertEquals(Math.sinh(1), sine.imaginary, 1e-12);
        // i^i is real: e^(-π/2).
        Complex power = evaluator.evaluateComplex("i^i");
        assertEquals(Math.exp(-Math.PI / 2), power.real, 1e-12);
        assertEquals(0, power.imaginary, 1e-12);
        // asin of an imaginary argument still has a NaN real part here.
        assertTrue(Double.isNaN(evaluator.evaluateComplex("asin(i)").real));
    }
}
