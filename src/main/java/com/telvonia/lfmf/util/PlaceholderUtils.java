/*
 * Gives a static init hook that takes a Context and does nothing.
 */
package com.telvonia.lfmf.util;

import android.content.Context;

public class PlaceholderUtils {
    public static void init(Context context) {
    }

}
