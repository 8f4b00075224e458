/*
 * Draws a word over an image button. The paint is set up once in the constructor, which fixes the
 * word's colour, size and shadow. Each draw reads the word again from the content description, so
 * a changed description shows on the next redraw.
 */
package com.es.aries.ibabyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * An ImageButton that writes its content description, a short word from strings.xml, over its
 * image, so that buttons whose art is a plain placeholder colour can be told apart.
 */
public class WordImageButton extends ImageButton {
	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		wordPaint.setColor(Color.WHITE);
		wordPaint.setTextAlign(Paint.Align.CENTER);
		// 10 sp is converted to pixels here, so the word follows both the display density and the
		// user's font scale.
		wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		wordPaint.setShadowLayer(2, 0, 0, Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getContentDescription() != null) {
			// The baseline puts the middle of the glyph box at the middle of the view. With height
			// 100, ascent -30 and descent 8, the baseline is (100 + 30 - 8) / 2 = 61, so the text
			// spans 31 to 69 around 50.
			canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
					(getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2f, wordPaint);
		}
	}
}
