/*
 * Folds any int into 4 to 9: for example 26 gives 8, 23 gives 6, and 20 or 29 gives 4.
 */
package com.telvonia.lfmf.util;

public class IndexMapper {
    public static int mapIndex(int originalIndex) {
        // 21..28 map to 5..9; every other value maps to 4
        if (originalIndex == 28) return 9;
        if (originalIndex == 27 || originalIndex == 26) return 8;
        if (originalIndex == 25 || originalIndex == 24) return 7;
        if (originalIndex == 23) return 6;
        if (originalIndex == 22 || originalIndex == 21) return 5;
        return 4;
    }
}
