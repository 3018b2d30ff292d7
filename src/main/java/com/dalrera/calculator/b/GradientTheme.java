package com.dalrera.calculator.b;

/**
 * Holds a label and an index array; the array is stored and returned as is, not copied.
 */
public class GradientTheme {
    private String text;
    private int[] indices;

    public GradientTheme(String text, int[] indices) {
        this.text = text;
        this.indices = indices;
    }

    public String getName() {
        return text;
    }

    public int[] getColors() {
        return indices;
    }
}
