package com.dalrera.calculator;

/**
 * Callbacks reporting how a theme application ends.
 */
public interface ThemeCallback {
    void onThemeApplied(String themeName);

    void onThemeFailed(String errorMessage);

    void onCancelled();

    void onMessage(String message);

    void onRetry();

    void onFinished();
}
