/*
 * Sets a font from the app's assets as the typeface of a Button or TextView. The primary variants
 * get a regular font name and the secondary variant gets a bold one from an AppPreferences
 * instance, using the view's context. applyFont then builds a new Typeface from that asset name.
 * The static assets and typeface fields are overwritten by each call.
 */
package com.dalrera.calculator.b;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class ButtonStyler {
    private static Typeface typeface;
    private static AppPreferences fontResolver = new AppPreferences();
    private static AssetManager assets;

    public static void applyPrimaryFont(Button button) {
        applyFont(button, fontResolver.loadFontRegular(button.getContext()));
    }

    public static void applyFont(Button button, String fontName) {
        assets = button.getResources().getAssets();
        typeface = Typeface.createFromAsset(assets, fontName);
        button.setTypeface(typeface);
    }

    public static void applyPrimaryFont(TextView textView) {
        applyFont(textView, fontResolver.loadFontRegular(textView.getContext()));
    }

    public static void applyFont(TextView textView, String fontName) {
        assets = textView.getResources().getAssets();
        typeface = Typeface.createFromAsset(assets, fontName);
        textView.setTypeface(typeface);
    }

    public static void applySecondaryFont(Button button) {
        applyFont(button, fontResolver.loadFontBold(button.getContext()));
    }
}
