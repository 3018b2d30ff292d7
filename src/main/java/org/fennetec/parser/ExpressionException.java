package org.fennetec.parser;

/**
 * Thrown for input that does not parse as an expression.
 */
public class ExpressionException extends Exception {

    /**
     * Messages from Evaluator give the zero-based position and the whole text.
     */
    public ExpressionException(String message) {
        super(message);
    }
}
