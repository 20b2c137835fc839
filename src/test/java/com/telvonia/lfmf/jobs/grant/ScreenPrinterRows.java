/*
 * Collects, depth first, the non-empty texts of the visible TextViews under one view, so a list
 * row can be matched by its content.
 */
package com.telvonia.lfmf.jobs.grant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The texts of the visible views inside one list row. */
final class ScreenPrinterRows {

    private ScreenPrinterRows() {
    }

    static List<String> texts(View row) {
        List<String> out = new ArrayList<>();
        collect(row, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view is skipped along with its whole subtree, even children that are marked
        // visible themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
