/*
 * Reports what a screen shows, for tests. texts walks the view tree from the window's decor view
 * depth-first, collecting each visible TextView's text or, when that is empty, its bracketed hint.
 * print writes that list to standard output with the activity's class name. save walks the same
 * tree to paint a wireframe PNG at each view's window position. Both walks stop at any view that
 * is not VISIBLE, so INVISIBLE and GONE views hide their whole subtree.
 */
package com.telvonia.lfmf.testing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Tells what a screen shows: the texts of its visible views, and a wireframe picture of them. */
public final class ScreenPrinter {

    private ScreenPrinter() {
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint; an empty text with no hint adds nothing, so an empty field
            // appears as "[hint]" or not at all.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                texts.add(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    /** Draws each visible view's frame and text at its place on the screen into a PNG file. */
    public static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // BufferedImage rejects a zero width or height, so a decor view that has not been laid out
        // still yields a 1 by 1 image.
        BufferedImage image = new BufferedImage(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
        // Keeps plain sans-serif unless an installed font can draw the test character; the first
        // such font found is used at 28 points.
        for (Font font : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (font.canDisplay('\u95e8')) {
                g.setFont(font.deriveFont(28f));
                break;
            }
        }
        draw(root, g);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static void draw(View view, Graphics2D g) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // ImageViews get a tinted fill first, then every visible view gets a frame: green for an
        // EditText, light gray otherwise.
        if (view instanceof ImageView) {
            g.setColor(new Color(0xDDE8E2));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        g.setColor(view instanceof EditText ? new Color(0x2E9E5B) : Color.LIGHT_GRAY);
        g.drawRect(at[0], at[1], view.getWidth(), view.getHeight());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                g.setColor(text.getText().length() > 0 ? Color.BLACK : Color.GRAY);
                // The baseline sits min(height, 34) − 6 below the view's top: a 20 px view puts it
                // at 14, and any view 34 px or taller at 28. Text is drawn black and a hint gray.
                g.drawString(shown.toString(), at[0] + 6, at[1] + Math.min(view.getHeight(), 34) - 6);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are drawn after their parent, so they land on top of its fill and
                // frame.
                draw(group.getChildAt(i), g);
            }
        }
    }
}
