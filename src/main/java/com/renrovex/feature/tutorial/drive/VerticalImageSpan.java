/*
 * An image span that centers its drawable on the middle of the surrounding text rather than on the
 * baseline. getSize enlarges the line's font metrics so the drawable fits around that center, and
 * draw shifts the canvas so the drawable's middle lands on the same point.
 */
package com.renrovex.feature.tutorial.drive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

  public VerticalImageSpan(Drawable drawable) {
    super(drawable);
  }

  @Override
  public void draw(Canvas canvas,
      CharSequence text,
      int start,
      int end,
      float x,
      int top,
      int y,
      int bottom,
      Paint paint) {
    Drawable b = getDrawable();
    canvas.save();
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // Baseline plus descent is the text bottom; subtracting half the text height gives the text
    // center, and subtracting half the drawable height gives its top. Example: y=100, ascent=-20,
    // descent=5, drawable 30 high: 100+5-12-15=78.
    int transY = y + fm.descent - (((fm.descent - fm.ascent) / 2)) - (((b.getBounds().bottom
        - b.getBounds().top))) / 2;
    canvas.translate(x, transY);
    b.draw(canvas);
    canvas.restore();
  }

  @Override
  public int getSize(Paint paint,
      CharSequence text,
      int start,
      int end,
      Paint.FontMetricsInt fm) {
    Drawable d = getDrawable();
    Rect rect = d.getBounds();
    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.descent - fmPaint.ascent;
      int drHeight = rect.bottom - rect.top;
      // Center relative to the baseline: with ascent -20 and descent 5 it is -20+12=-8, so a
      // 30-high drawable sets ascent to -23 and bottom to 7.
      int centerY = fmPaint.ascent + fontHeight / 2;
      fm.ascent = centerY - drHeight / 2;
      fm.top = fm.ascent;
      fm.bottom = centerY + drHeight / 2;
      fm.descent = fm.bottom;
    }
    // The width is bounds.right, which equals the drawable width only when its left bound is 0.
    return rect.right;
  }
}
