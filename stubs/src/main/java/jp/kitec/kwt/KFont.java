// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.Hashtable;

/**
 * An AWT font with its metrics, measured without a screen (fractional metrics), so widths and
 * heights are floats in points of this font's size.
 */
public class KFont {

	public static final int PLAIN = Font.PLAIN;

	/** Fonts made so far, by name, style and size */
	private static final Hashtable<String, KFont> mCache = new Hashtable<String, KFont>();

	/** Measures text without a component */
	private static final FontRenderContext mFRC = new FontRenderContext(null, true, true);

	protected Font mFont;
	protected String mName;
	protected float mAscent, mDescent, mHeight;

	protected KFont(String name, int style, float size) {
		mName = name;
		mFont = new Font(name, style, 1).deriveFont(size);
		LineMetrics lm = mFont.getLineMetrics("Ag", mFRC);
		mAscent = lm.getAscent();
		mDescent = lm.getDescent();
		mHeight = lm.getHeight();
	}

	/** @return the font of this name (logical or family), AWT style and point size */
	public static KFont getFont(String name, int style, float size) {
		String key = name + "/" + style + "/" + size;
		KFont font = mCache.get(key);
		if (font == null) {
			font = new KFont(name, style, size);
			mCache.put(key, font);
		}
		return font;
	}

	public Font getFontObject() {
		return mFont;
	}

	/** @return the name the font was asked by */
	public String getName() {
		return mName;
	}

	public int getStyle() {
		return mFont.getStyle();
	}

	public float getSize() {
		return mFont.getSize2D();
	}

	public float getAscent() {
		return mAscent;
	}

	public float getDescent() {
		return mDescent;
	}

	/** @return ascent + descent + leading */
	public float getHeight() {
		return mHeight;
	}

	/** @return advance width of the text */
	public float stringWidth(String text) {
		if (text == null || text.length() == 0)
			return 0f;
		return (float) mFont.getStringBounds(text, mFRC).getWidth();
	}
}
