package com.dalrera.calculator.b;

import android.content.Context;

/**
 * Gives the typed expression as the display shows it.
 */
public class History {

    public History(Context context) {
    }

    /**
     * Display form comes entirely from ComplexFormatter; the context passed to the constructor is
     * not kept.
     */
    public String format(String expression) {
        return ComplexFormatter.toDisplayString(expression);
    }
}
