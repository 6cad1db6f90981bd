package com.quavodor.rr.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.text.Bidi;
import java.util.Locale;

/**
 * The direction checks read the script of the text, not the layout settings.
 */
public class RTLUtils {

    /**
     * Tests whether current language is left to right or not
     *
     * @return true if it {@link Locale#getDefault()} is left to right. False if otherwise
     * <p/>
     * true is default if method can't tell whether language is right to left or left to right
     */
    public static boolean isLeftToRightLanguage() {
        // Bidi runs on the language name, which is written in the default locale's own language.
        // Right-to-left letters in that name make the result false.
        Bidi bidi = new Bidi(Locale.getDefault().getDisplayLanguage(), Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (bidi.isLeftToRight()) {
            return true;
        }
        return false;
    }

    /**
     * Tests whether current language is left to right or not
     *
     * @param text to test
     * @return true if it left to right. False if otherwise
     * <p/>
     * true is default if method can't tell whether language is right to left or left to right
     */
    public static boolean isLeftToRightLanguage(String text) {
        // A single right-to-left character makes the whole text count as not left to right.
        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        if (bidi.isLeftToRight()) {
            return true;
        }
        return false;
    }

    /**
     * Get English locale if the current language is right to left
     *
     * @param needToFixKB unused
     * @return corrected locale
     */
    public static Locale getLocale(boolean needToFixKB) {
        // Returns only the default locale or English, never any other locale.
        return !isLeftToRightLanguage() ? Locale.ENGLISH : Locale.getDefault();
    }

    /**
     * Gets current input language locale
     *
     * @return locale code of the current input method subtype
     */
    public static String getCurrentInputLanguageLocale(Context context) {
        InputMethodManager imManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imManager.getCurrentInputMethodSubtype().getLocale();
    }

}
