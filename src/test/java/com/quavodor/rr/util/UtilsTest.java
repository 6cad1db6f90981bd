package com.quavodor.rr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Locale;

/**
 * Exercises the util classes under Robolectric: session flags kept in preferences, country names
 * in English or in the default language, a bitmap sized to upper-cased text, and text direction
 * and input language taken from script, locale and the current input-method subtype. Several tests
 * change the JVM-wide default locale, so restoreLocale must run after each of them to keep later
 * tests on the starting locale.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Locale defaultLocale = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void prefsKeepTheSession() {
        // Robolectric gives each test clean preferences, so the unset values read as false, null
        // and false.
        assertFalse(PrefsManager.isLoginSucess(context));
        assertNull(PrefsManager.getUserEmail(context));
        assertFalse(PrefsManager.getIsPaid(context));
        PrefsManager.setLoginSucess(context, true);
        PrefsManager.setUserEmail(context, "a@b.c");
        PrefsManager.setIsPaid(context, true);
        assertTrue(PrefsManager.isLoginSucess(context));
        assertEquals("a@b.c", PrefsManager.getUserEmail(context));
        assertTrue(PrefsManager.getIsPaid(context));
    }

    @Test
    public void countriesInEnglishOrTheDeviceLanguage() {
        Locale.setDefault(Locale.GERMAN);
        // The false argument gives English names whatever the default locale is, while the
        // no-argument form follows the default, German here.
        assertEquals("Germany", CountriesNames.getCountries(false).get("DE"));
        assertEquals("Deutschland", CountriesNames.getCountries().get("DE"));
    }

    /**
     * NATIVE graphics mode makes Paint measure and draw real glyphs, so the measured sizes and
     * drawn pixels below mean something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapFitsTheUpperCasedText() {
        Bitmap bitmap = BitmapGenerator.getTextAsBitmap("hello", 40, Color.RED);
        Paint paint = new Paint();
        paint.setTextSize(40);
        // Adding 0.5 before the int cast rounds to nearest: a measured width of 101.6 gives 102
        // and one of 101.4 gives 101.
        assertEquals((int) (paint.measureText("HELLO") + 0.5f), bitmap.getWidth());
        // Height is the font's descent-to-ascent span, rounded the same way, plus 25 pixels.
        assertEquals((int) (paint.descent() - paint.ascent() + 0.5f) + 25, bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        boolean drawn = false;
        for (int pixel : pixels) {
            // A single pixel of exactly the requested colour is enough to show the text was drawn
            // in it.
            drawn |= pixel == Color.RED;
        }
        assertTrue(drawn);
    }

    @Test
    public void directionFollowsTheScript() {
        assertTrue(RTLUtils.isLeftToRightLanguage("hello"));
        // One Hebrew word is enough to make mixed text count as not left-to-right.
        assertFalse(RTLUtils.isLeftToRightLanguage("hello שלום"));
        Locale.setDefault(Locale.FRENCH);
        assertTrue(RTLUtils.isLeftToRightLanguage());
        // With a left-to-right default, getLocale(false) returns that default; with Hebrew as the
        // default it returns English instead.
        assertEquals(Locale.FRENCH, RTLUtils.getLocale(false));
        Locale.setDefault(new Locale("he"));
        assertFalse(RTLUtils.isLeftToRightLanguage());
        assertEquals(Locale.ENGLISH, RTLUtils.getLocale(false));
    }

    @Test
    public void inputLanguageIsTheCurrentSubtypes() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setCurrentInputMethodSubtype(new InputMethodSubtype.InputMethodSubtypeBuilder()
                .setSubtypeLocale("fr_CA").build());
        // The subtype's locale string comes back as set, underscore form included.
        assertEquals("fr_CA", RTLUtils.getCurrentInputLanguageLocale(context));
    }
}
