package com.dalrera.calculator;

/**
 * Callbacks from the keypads and the display to the calculator screen.
 */
public interface ThemeCallback {
    void onInput(String input);

    void onNotice(String notice);

    void onBackspace();

    void onBackButtonText(String label);

    void onClear();

    void onEvaluate();
}
