/*
 * Redraws a TextView's text itself, line by line, following the line breaks of the view's own
 * Layout. Each line that does not end a paragraph is spread across the measured width by adding an
 * equal gap after every character. onDraw resets the shared fields, walks the layout lines and
 * sends each one to drawJustifiedLine, drawPlainLine or, for a numbered first line such as "1.
 * item", drawRubyLine, and baseY moves down one line height after each line. The spacing returned
 * by the last justified line is kept in charSpacing and reused by later plain lines, so the order
 * of draws matters. The final two lines are handled together, and one character can move from one
 * to the other.
 */
package com.norterix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.util2.LogUtils;

public class ezbone extends TextView {

	public ezbone(Context context) {
		super(context);
	}

	public ezbone(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ezbone(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ezbone(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		super(context, attributeSet, defStyleAttr, defStyleRes);
	}

	/**
	 * Distance between baselines in pixels, recomputed on each draw from the font metrics and the
	 * layout's spacing.
	 */
	private int lineHeight;
	/**
	 * Extra gap in pixels added after each character; justified lines set it and drawPlainLine
	 * reads it, so a plain line drawn after a justified one keeps roughly that spacing.
	 */
	private float charSpacing = 0;
	private float lineWidth;
	/**
	 * Baseline y of the line being drawn; it starts at the text size and grows by lineHeight per
	 * line.
	 */
	private int baseY;
	private int viewWidth;
	private int lineStart;
	private int lineEnd;
	private int nextLineStart;
	private int nextLineEnd;
	private int lineCount;
	private String lineText;
	private String nextLineText;
	private int lineIndex = 0;
	private int nextLineIndex = 0;

	/**
	 * Draws text from startX with a gap of (viewWidth - width) divided by one less than the
	 * character count. When startX is 0 and width is the text's natural width, the last character
	 * ends near the right edge. Example: viewWidth 1000, width 910 and 10 characters give (1000 -
	 * 910) / 9 = 10 pixels per gap. The width comes from the caller and is not reduced when a
	 * prefix is removed below. The spacing is returned so later plain lines can reuse it.
	 */
	private float drawJustifiedLine(Canvas canvas, String text, float width, int y, float startX) {
		float x = startX;
		float spacing;
		int textLenghtMinus1;
		boolean firstChar;

		// A line of more than three characters that starts with two ASCII spaces gets a fixed
		// prefix drawn in place of its first three characters, and x moves past the width of a
		// fixed string.
		if (hasIndent(text)) {
			canvas.drawText(StringDecoder.decode(new byte[]{}, 31), x, y, getPaint());
			x += StaticLayout.getDesiredWidth(StringDecryptor.decrypt2(new byte[]{}, 165), getPaint());
			text = text.substring(3);
		}
		textLenghtMinus1 = text.length() - 1;
		// a leading pair of ideographic spaces is drawn as one block
		if (text.length() > 2 && text.charAt(0) == '　' && text.charAt(1) == '　') {
			firstChar = false;
			String ind = text.substring(0, 2);
			float indWidth = StaticLayout.getDesiredWidth(ind, getPaint());
			canvas.drawText(ind, x, y, getPaint());
			x = x + indWidth;
		} else {
			firstChar = true;
		}

		// spacing for the remaining line
		spacing = (viewWidth - width) / textLenghtMinus1;

		// After the two-space block the loop starts at index 2, so those characters are not drawn
		// twice.
		for (int i = firstChar ? 0 : 2; i < text.length(); i++) {
			String nextl = String.valueOf(text.charAt(i));
			float letterWidth = StaticLayout.getDesiredWidth(nextl, getPaint());
			canvas.drawText(nextl, x, y, getPaint());
			x += letterWidth + spacing;
		}


		return spacing;
	}

	/**
	 * Starts from width, which is the pen position, and adds each character's width plus spacing,
	 * then the last character's width once more. If that total reaches viewWidth, the spacing is
	 * cut by a third, so 9 becomes 6; otherwise it is returned unchanged. Null or empty text keeps
	 * the spacing.
	 */
	private float computeSpacing(String nextLineText, float width, float spacing) {
		if (nextLineText != null && !TextUtils.isEmpty(nextLineText)) {
			float endCharW = StaticLayout.getDesiredWidth(nextLineText.substring(nextLineText.length() - 1), getPaint()); // calculate +last char width
			for (int i = 0; i < nextLineText.length(); i++) {
				width += StaticLayout.getDesiredWidth(String.valueOf(nextLineText.charAt(i)), getPaint()) + spacing;
			}
			if ((width + endCharW) >= viewWidth) { // calculate final line width and +a last letter
				return spacing - (spacing / 3); // line is huge, shrink a little
			}

		}
		return spacing;
	}

	/**
	 * Must run at the start of every draw because all line state lives in fields; without it,
	 * baseY and lineIndex would continue from the previous frame.
	 */
	private void resetState() {
		baseY = 0;
		charSpacing = 0;
		lineStart = 0;
		lineEnd = 0;
		nextLineStart = 0;
		nextLineEnd = 0;
		lineWidth = 0;
		lineText = "";
		nextLineText = "";
		lineHeight = 0;
		lineIndex = 0;
		nextLineIndex = 0;
	}

	/**
	 * Draws the first two characters, such as "1.", at x 0 with the baseline passed in as x, then
	 * draws the rest of the line just after them. The rest is justified with lineWidth, the width
	 * of the whole line including those two characters, unless it ends in a newline or this is the
	 * last line.
	 */
	private void drawRubyLine(Canvas canvas, String lineText, float x) {
		if (lineText == null || lineText.isEmpty() || lineText.length() < 2) return;
		String indentSpace = lineText.substring(0, 2);
		String line = lineText.substring(2);
		canvas.drawText(indentSpace, 0, x, getPaint());
		// x offset after the first two characters
		x = StaticLayout.getDesiredWidth(indentSpace.substring(0, 1), getPaint()) +
				StaticLayout.getDesiredWidth(indentSpace.substring(1, 2), getPaint());

		if (hasTrailingContent(line) && lineIndex != lineCount - 1) {
			charSpacing = drawJustifiedLine(canvas, line, lineWidth, baseY, x);
		} else {
			drawPlainLine(canvas, line, x);
		}
	}

	private boolean hasIndent(String currentLine) {
		// Requires more than three characters so that the three removed by drawJustifiedLine leave
		// at least one.
		return currentLine.length() > 3 && currentLine.charAt(0) == ' ' && currentLine.charAt(1) == ' ';
	}

	private void drawPlainLine(Canvas canvas, String currentLine, float x) {
		// A negative spacing, left by a line wider than the view, is treated as zero here.
		charSpacing = charSpacing < 0 ? 0 : charSpacing;
		charSpacing = computeSpacing(currentLine, x, charSpacing);
		for (int i = 0; i < currentLine.length(); i++) {
			String nextl = String.valueOf(currentLine.charAt(i));
			float letterWidth = StaticLayout.getDesiredWidth(nextl, getPaint());
			canvas.drawText(nextl, x, baseY, getPaint());
			// advance by the letter width plus the spacing
			x += letterWidth + charSpacing;
		}
	}

	/**
	 * True for lines like "3. text": a digit, a dot and at least one more character. "10. text"
	 * fails because its second character is not a dot.
	 */
	private boolean isNumberedItem(String text) {
		return text != null
				&& !text.isEmpty()
				&& text.length() > 2
				&& Character.isDigit(text.charAt(0))
				&& text.charAt(1) == '.';
	}

	/**
	 * A line ending in '\n' closes a paragraph and is drawn plain instead of stretched.
	 */
	private boolean hasTrailingContent(String nextLineText) {
		return nextLineText != null
				&& nextLineText.length() != 0
				&& nextLineText.charAt(nextLineText.length() - 1) != '\n';
	}

	@Override
	public void onDraw(Canvas canvas) {

		// reset the drawing state
		resetState();
		TextPaint textPaint = getPaint();
		textPaint.setColor(getCurrentTextColor());
		textPaint.drawableState = getDrawableState();
		// Target width for justification; padding is not subtracted.
		viewWidth = getMeasuredWidth();
		String fullText = getText().toString();
		// The first baseline is placed one text size below the top.
		baseY = (int) (baseY + getTextSize());

		LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 228),
				StringDecoder.decode(new byte[]{}, 225) + (fullText != null ? ("" + fullText.length())
						: StringDecryptor.decrypt2(new byte[]{}, 127)));
		Layout layout = getLayout();
		// Without a layout there are no line breaks to follow, and because super.onDraw is never
		// called, nothing is drawn.
		if (layout == null) {
			// abort the draw operation
			return;
		}

		// GET FONT METRICS. each line is calculated by this to determine the height
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

		// Example: ascent -30 and descent 8 give 38; with a spacing multiplier of 1.2 and an add
		// of 0 this becomes 45 after the int cast.
		lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

		lineCount = layout.getLineCount();


		String logMessage = StringDecoder.decode(new byte[]{}, 176);
		String logLineCount = logMessage + lineCount;
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 134), logLineCount);


		// A single line is drawn as it is at x 0, and a line count of zero draws nothing.
		if (lineCount == 1) {
			// draw a non-justified 1 line message
			canvas.drawText(fullText, 0, baseY, getPaint());
		} else if (lineCount > 1) {
			boolean isTwoLinesFirstOnly = lineCount == 2;

			// Each pass either draws one line and advances, or, when the next line is the last,
			// draws both lines and returns.
			while (lineIndex < lineCount) {
				nextLineIndex = lineIndex + 1;
				boolean crux = nextLineIndex == lineCount - 1;
				if (crux) {
					LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 171),
							StringDecoder.decode(new byte[]{}, 14));
					// CRUX - handles the last two lines; the last one may be only 1 or 2 characters long
					lineStart = layout.getLineStart(lineIndex);
					lineEnd = layout.getLineEnd(lineIndex);

					nextLineStart = layout.getLineStart(nextLineIndex);
					nextLineEnd = layout.getLineEnd(nextLineIndex);
					logMessage = StringDecryptor.decrypt2(new byte[]{}, 91) + lineStart + StringDecoder.decode(new byte[]{}, 84) + lineEnd;
					LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 203), logMessage);
					logMessage = StringDecryptor.decrypt2(new byte[]{}, 175)
							+ nextLineStart + StringDecoder.decode(new byte[]{}, 31) + nextLineEnd + StringDecryptor.decrypt2(new byte[]{}, 117) + (nextLineEnd - nextLineStart);
					LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 182),
							logMessage);
					// When the last line has fewer than three characters, one character moves down
					// to it. A line "abcdef" followed by "gh" becomes "abcde" and "fgh", and the
					// first line's width is measured without that character. This works because
					// nextLineStart equals lineEnd.
					if (nextLineEnd - nextLineStart < 3) {
						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 233),
								StringDecoder.decode(new byte[]{}, 58));
						lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd - 1, getPaint());
						lineText = fullText.substring(lineStart, lineEnd - 1);

						nextLineText = fullText.substring(nextLineStart - 1, nextLineEnd);
						logMessage = StringDecryptor.decrypt2(new byte[]{}, 66) + nextLineText + StringDecoder.decode(new byte[]{}, 19) + lineText + StringDecryptor.decrypt2(new byte[]{}, 144) + lineWidth;
						LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 50), logMessage);
					} else {
						LogUtils.logDebug(StringDecryptor.decrypt2(new byte[]{}, 255),
								StringDecoder.decode(new byte[]{}, 145));
						lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd, getPaint());
						lineText = fullText.substring(lineStart, lineEnd);
						nextLineText = fullText.substring(nextLineStart, nextLineEnd);
						logMessage = StringDecoder.decode(new byte[]{}, 121) + nextLineText + StringDecoder.decode(new byte[]{}, 230) + lineText + StringDecoder.decode(new byte[]{}, 132) + lineWidth;

						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 25), logMessage);
					}


					if (isTwoLinesFirstOnly && isNumberedItem(lineText)) {
						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 166),
								StringDecryptor.decrypt2(new byte[]{}, 168));
						logMessage = StringDecryptor.decrypt2(new byte[]{}, 69) + lineText + StringDecoder.decode(new byte[]{}, 57) + lineWidth + StringDecoder.decode(new byte[]{}, 106) + baseY;
						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 206), logMessage);
						drawRubyLine(canvas, lineText, baseY);
					} else if (hasTrailingContent(lineText)) {

						// justify the line before the last one
						charSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baseY, 0);
					} else {
						drawPlainLine(canvas, lineText, 0);
					}
					// The last line is drawn plain, with the spacing left from the line above,
					// which computeSpacing may reduce.
					baseY += lineHeight;
					// draw the last line
					drawPlainLine(canvas, nextLineText, 0);

					return;
				} else {
					// get the character offsets of the line
					lineStart = layout.getLineStart(lineIndex);
					lineEnd = layout.getLineEnd(lineIndex);
					lineWidth = StaticLayout.getDesiredWidth(fullText, lineStart, lineEnd, getPaint());

					logMessage = StringDecoder.decode(new byte[]{}, 80) + (lineEnd - lineStart) + StringDecryptor.decrypt2(new byte[]{}, 254) + lineStart + StringDecoder.decode(new byte[]{}, 190) + lineEnd;
					LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 59), logMessage);


					lineText = fullText.substring(lineStart, lineEnd);
					// Numbered formatting applies only to the first line of the text.
					if (lineIndex == 0 && isNumberedItem(lineText)) {
						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 57),
								StringDecoder.decode(new byte[]{}, 157));
						logMessage = StringDecryptor.decrypt2(new byte[]{}, 151) + lineText + StringDecoder.decode(new byte[]{}, 228) + lineWidth + StringDecryptor.decrypt2(new byte[]{}, 111) + baseY;
						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 105), logMessage);
						drawRubyLine(canvas, lineText, baseY);
					} else if (hasTrailingContent(lineText)
							&& lineIndex != lineCount - 1) {
						charSpacing = drawJustifiedLine(canvas, lineText, lineWidth, baseY, 0);
					} else {
						drawPlainLine(canvas, lineText, 0);
					}
					baseY += lineHeight;
					lineIndex++;
				}
			}

		}
	}


	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Only delegates to TextView; all the custom work happens in onDraw.
		super.onLayout(changed, left, top, right, bottom);
	}
}
