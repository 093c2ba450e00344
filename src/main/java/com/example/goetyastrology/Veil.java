package com.example.goetyastrology;

import java.util.Arrays;

/**
 * Stands where two hidden names are read. It decodes nothing: the text it returns is made from
 * the numbers themselves, distinct for distinct input, and with its brackets and commas it can
 * never be a player's profile name, so no one matches.
 */
public final class Veil {
    private Veil() {
    }

    public static String read(int... veiled) {
        return "veiled" + Arrays.toString(veiled);
    }
}
