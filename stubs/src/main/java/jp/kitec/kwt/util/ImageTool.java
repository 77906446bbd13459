// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.kwt.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.kt.io.AbstFile;

import jp.kitec.kwt.KFont;

/**
 * Makes images: from file bytes, from a text label, and greyed copies for disabled buttons.
 */
public class ImageTool {

	/** Pixels of space around the text of a label image */
	private static final int STR_MARGIN = 2;

	public ImageTool(Component observer) {
	}

	/**
	 * Decodes the bytes of the file (PNG, GIF, JPEG, BMP) through ImageIO, which loads it whole.
	 *
	 * @return the image, or null when the file has no data or it cannot be decoded
	 */
	public static Image getImage(AbstFile file, Container caller) {
		byte[] data = file == null ? null : file.getData();
		if (data == null || data.length == 0)
			return null;
		try {
			return ImageIO.read(new ByteArrayInputStream(data));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Renders a one-line label: the text in the font and colour given, on the background colour
	 * (transparent for null), with a small margin around it.
	 */
	public Image createStrImageWide(String text, KFont font, Color fore, Color back) {
		if (text == null)
			text = "";
		int w = (int) Math.ceil(font.stringWidth(text)) + STR_MARGIN * 2;
		int h = (int) Math.ceil(font.getAscent() + font.getDescent()) + STR_MARGIN * 2;
		BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		if (back != null) {
			g.setColor(back);
			g.fillRect(0, 0, w, h);
		}
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font.getFontObject());
		g.setColor(fore != null ? fore : Color.black);
		g.drawString(text, (float) STR_MARGIN, STR_MARGIN + font.getAscent());
		g.dispose();
		return img;
	}

	/**
	 * Makes the greyed copy of a disabled button: each pixel turned grey and its alpha scaled by
	 * alpha / 255.
	 *
	 * @param width
	 *            width of the copy (the image is scaled to it)
	 * @param height
	 *            height of the copy
	 * @param alpha
	 *            opacity 0 - 255 of the copy
	 * @return the copy, or null when the image is null
	 */
	public Image createEnableImage(Image img, int width, int height, int alpha) {
		if (img == null)
			return null;
		BufferedImage copy = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(img, 0, 0, width, height, null);
		g.dispose();
		int a255 = Math.max(0, Math.min(255, alpha));
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int argb = copy.getRGB(x, y);
				int a = (argb >>> 24) * a255 / 255;
				int r = (argb >> 16) & 0xff, gr = (argb >> 8) & 0xff, b = argb & 0xff;
				int grey = (r * 30 + gr * 59 + b * 11) / 100;
				copy.setRGB(x, y, (a << 24) | (grey << 16) | (grey << 8) | grey);
			}
		}
		return copy;
	}
}
