package com.dalrera.calculator.b;

/**
 * Default theme gradient colours, used when no colours are saved.
 */
public interface Constants {

    public static final int defaultColors[] = {
            0xFF24C6DC, 0xFFA130F2
    };

    // Placeholder for the encoded key bytes
    byte[] scrambledBytes = {};
}
