/*
 * XORs each byte of the array in place with the next value of a fixed-seed Random, then reads the
 * bytes as UTF-8.
 */
package com.dalrera.calculator.b;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class ResourceHelper {

    public static String decode(byte[] resource) {
        Random rand = new Random(204862727L);
        for (int i = 0; i < resource.length; ++i) {
            resource[i] ^= (byte) rand.nextInt();
        }
        return new String(resource, StandardCharsets.UTF_8);
    }
}
