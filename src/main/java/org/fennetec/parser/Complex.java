package org.fennetec.parser;

/**
 * A complex value: its real and its imaginary part.
 */
public class Complex {

    public final double real;
    public final double imaginary;

    /**
     * Both parts are final, so every operation yields a new instance instead of changing one.
     */
    public Complex(double real, double imaginary) {
        this.real = real;
        this.imaginary = imaginary;
    }
}
