// Stand-in: a small working replacement of the missing outside class, written from its callers.
package jp.kitec.richui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

/**
 * An image button (lightweight). It shows its image, or its label when it has none, sends an
 * ActionEvent with itself as source to its listeners when clicked, and shows its tip in the
 * TipsMessage while the mouse is over it. Besides the AWT enabled state it keeps two of its own:
 * active (a command in use; drawn on the active background, sunken) and enabled1 (clicks ignored,
 * drawn greyed).
 */
public class GButton extends Component {

	/** Font of the label drawn when there is no image */
	private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 10);

	protected String mLabel;
	/** Image shown normally and while pressed */
	protected Image mImage;
	/** Image shown while active; null shows mImage */
	protected Image mActiveImage;
	/** Image shown while not enabled1; null shows mImage greyed */
	protected Image mDisableImage;
	/** Background colour, and the one while active or pressed */
	protected Color mBack, mActiveBack;
	/** Where the tip goes, may be null */
	protected TipsMessage mTips;
	/** Space between the frame and the image, in pixels */
	protected int mMargin;

	protected String mTip;
	/** Pixels the image moves right and down while pressed */
	protected int mPushOffset = 1;
	/** Shows the hand cursor over the button */
	protected boolean mHandMode = false;
	/** Draws a 3D frame */
	protected boolean mDrawFrame = true;
	protected boolean mActive = false;
	protected boolean mEnabled1 = true;

	protected boolean mPressed = false;
	/** The tip is being shown by this button */
	private boolean mTipShown = false;

	protected transient ActionListener mActionListener;

	/**
	 * @param label
	 *            label (drawn when there is no image) and action command
	 * @param image
	 *            normal image
	 * @param activeImage
	 *            image while active, or null
	 * @param disableImage
	 *            image while not enabled1, or null
	 * @param overImage
	 *            image while the mouse is over it; every caller gives null, so it is not kept
	 * @param back
	 *            background colour
	 * @param activeBack
	 *            background colour while active or pressed
	 * @param observer
	 *            observer the images were made for; the button observes them itself
	 * @param tips
	 *            where the tip is shown, or null
	 * @param margin
	 *            space between the frame and the image, in pixels
	 */
	public GButton(String label, Image image, Image activeImage, Image disableImage, Image overImage, Color back,
			Color activeBack, ImageObserver observer, TipsMessage tips, int margin) {
		mLabel = label;
		mImage = image;
		mActiveImage = activeImage;
		mDisableImage = disableImage;
		mBack = back;
		mActiveBack = activeBack;
		mTips = tips;
		mMargin = Math.max(0, margin);
		if (back != null)
			setBackground(back);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public String getLabel() {
		return mLabel;
	}

	public void setTip(String tip) {
		mTip = tip;
	}

	public void setPushOffset(int offset) {
		mPushOffset = offset;
	}

	public void setHandMode(boolean hand) {
		mHandMode = hand;
		setCursor(hand ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
	}

	public void setDrawFrame(boolean frame) {
		mDrawFrame = frame;
		repaint();
	}

	public void setActive(boolean active) {
		if (mActive != active) {
			mActive = active;
			repaint();
		}
	}

	public boolean isActive() {
		return mActive;
	}

	/** Enables or disables clicks (the button stays an enabled AWT component, greyed). */
	public void setEnabled1(boolean enabled) {
		if (mEnabled1 != enabled) {
			mEnabled1 = enabled;
			if (!enabled)
				mPressed = false;
			repaint();
		}
	}

	public boolean isEnabled1() {
		return mEnabled1;
	}

	public synchronized void addActionListener(ActionListener listener) {
		mActionListener = AWTEventMulticaster.add(mActionListener, listener);
	}

	/** Sends ACTION_PERFORMED, with this button as source and the label as command. */
	protected void fireAction(int modifiers) {
		ActionListener l = mActionListener;
		if (l != null)
			l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, mLabel, modifiers));
	}

	protected void processMouseEvent(MouseEvent e) {
		boolean button1 = e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.NOBUTTON;
		switch (e.getID()) {
		case MouseEvent.MOUSE_ENTERED:
			if (mTips != null && mTip != null) {
				mTips.setMessage(mTip);
				mTipShown = true;
			}
			break;
		case MouseEvent.MOUSE_EXITED:
			mPressed = false;
			if (mTips != null && mTipShown) {
				mTips.setMessage(null);
				mTipShown = false;
			}
			repaint();
			break;
		case MouseEvent.MOUSE_PRESSED:
			if (mEnabled1 && button1) {
				mPressed = true;
				repaint();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (mPressed) {
				mPressed = false;
				repaint();
				if (mEnabled1 && contains(e.getX(), e.getY()))
					fireAction(e.getModifiers());
			}
			break;
		}
		super.processMouseEvent(e);
	}

	/** @return the image for the current state, or null to draw the label */
	protected Image currentImage() {
		if (!mEnabled1 && mDisableImage != null)
			return mDisableImage;
		if (mActive && mActiveImage != null)
			return mActiveImage;
		return mImage;
	}

	public Dimension getPreferredSize() {
		int frame = mDrawFrame ? 2 : 0;
		int w = -1, h = -1;
		if (mImage != null) {
			w = mImage.getWidth(this);
			h = mImage.getHeight(this);
		}
		if (w <= 0 || h <= 0) {
			FontMetrics fm = getFontMetrics(LABEL_FONT);
			w = fm.stringWidth(mLabel != null ? mLabel : "") + 6;
			h = fm.getHeight() + 4;
		}
		return new Dimension(w + (mMargin + frame) * 2, h + (mMargin + frame) * 2);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		boolean down = mPressed || mActive;
		Color back = down && mActiveBack != null ? mActiveBack : mBack;
		if (back == null)
			back = getBackground() != null ? getBackground() : Color.lightGray;
		g.setColor(back);
		g.fillRect(0, 0, w, h);

		int off = mPressed ? mPushOffset : 0;
		Image img = currentImage();
		int iw = img != null ? img.getWidth(this) : -1;
		int ih = img != null ? img.getHeight(this) : -1;
		if (iw > 0 && ih > 0) {
			g.drawImage(img, (w - iw) / 2 + off, (h - ih) / 2 + off, this);
		} else if (mLabel != null) {
			g.setFont(LABEL_FONT);
			FontMetrics fm = g.getFontMetrics();
			g.setColor(mEnabled1 ? Color.black : Color.gray);
			g.drawString(mLabel, (w - fm.stringWidth(mLabel)) / 2 + off, (h - fm.getHeight()) / 2 + fm.getAscent() + off);
		}
		// Greys a disabled button that has no image of its own for that state.
		if (!mEnabled1 && mDisableImage == null) {
			g.setColor(new Color(back.getRed(), back.getGreen(), back.getBlue(), 160));
			g.fillRect(0, 0, w, h);
		}
		if (mDrawFrame) {
			g.setColor(back);
			g.draw3DRect(0, 0, w - 1, h - 1, !down);
		}
	}
}
