/*
 * Draws upper-cased text into a new bitmap sized to fit it, using one shared Paint.
 */
package com.quavodor.rr.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BitmapGenerator {


    public static Bitmap getTextAsBitmap(String text, float textSize, int textColor) {
        text = text.toUpperCase();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Adds 25 pixels below the glyph box, so baseline 30 and descent 8 give a 63-pixel-high
        // bitmap.
        Bitmap image = Bitmap.createBitmap(width, height + 25, Bitmap
                .Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Text size, color and alignment are set on every call, so none of them carry over from
     * earlier calls.
     */
    private static Paint paint = new Paint();
}
