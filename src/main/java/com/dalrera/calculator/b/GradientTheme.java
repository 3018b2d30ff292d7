package com.dalrera.calculator.b;

/**
 * Holds a name and a color array; the array is stored and returned as is, not copied.
 */
public class GradientTheme {
    private String name;
    private int[] colors;

    public GradientTheme(String name, int[] colors) {
        this.name = name;
        this.colors = colors;
    }

    public String getName() {
        return name;
    }

    public int[] getColors() {
        return colors;
    }
}
