/*
 * Builds a dialog whose content sits in an inset panel, with an optional row of buttons below it,
 * and places it on screen relative to a given component. The constructor creates the inset panel
 * and the button panel, but only attaches the inset panel. setUI later attaches the caller's UI
 * and, if buttons were added by then, the button panel, and then packs. When the window opens,
 * initRequest runs and by default asks focus for the button panel. mChanged starts false;
 * subclasses record the user's choice in it, and callers read it through isChanged after a modal
 * display returns.
 */
package alvelia.ui.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import jp.kitec.kwt.KToolkit;
import jp.kitec.richui.InsetPanel;

import alvelia.AlveliaLookAndFeel;

/**
 *  Alvelia Common Dialog
 */
public class AlveliaCommonDialog extends Dialog {
	// Display position
	/** Center */
	public static final int POS_CENTER = 0;
	/** NE position */
	public static final int POS_NE = 1;
	/** NW position */
	public static final int POS_NW = 2;
	/** SW position */
	public static final int POS_SW = 3;
	/** SE position */
	public static final int POS_SE = 4;

	// (instance)
	/** Change state */
	protected boolean mChanged;
	/** Parent frame */
	protected Frame mParentFrame;
	/** Dialog control panel */
	protected AlveliaCommonDialogControl mControl;
	/** Dialog panel */
	protected Container mPanel;
	/** Execute button */
	protected Object mButtonExec;
	/** Cancel button */
	protected Object mButtonCancel;

	public AlveliaCommonDialog(Frame pAppFrame, String pTitle, boolean pModal) {
		super(pAppFrame, pTitle, pModal);
		mParentFrame = pAppFrame;
		mChanged = false;
		setLayout(new BorderLayout());
		// Panel
		mControl = new AlveliaCommonDialogControl();
		mPanel =
			new InsetPanel(
				new BorderLayout(
					AlveliaLookAndFeel.DIALOG_INSET_LEN,
					AlveliaLookAndFeel.DIALOG_INSET_LEN),
				getBackground(),
				AlveliaLookAndFeel.DIALOG_INSET_LEN);
		mPanel.setBackground(AlveliaLookAndFeel.DIALOG_AROUND_COLOR);
		add(mPanel, BorderLayout.CENTER);

		// Call-back window opening
		addWindowListener(new WindowAdapter() {
			private AlveliaCommonDialog owner = AlveliaCommonDialog.this;

			public final void windowOpened(WindowEvent pEvent) {
				owner.initRequest();
			}
		});
	}
	protected void initRequest() {
		if (mControl != null) {
			mControl.requestFocus();
		}
	}

	/** Set UI */
	public void setUI(Component pUI) {
		if (pUI != null) {
			mPanel.add(pUI, BorderLayout.CENTER);
			pUI.setBackground(AlveliaLookAndFeel.DIALOG_INNER_COLOR);
		}
		// Call setUI only after all buttons are in mControl: an empty button panel is left out of
		// the layout, and buttons added afterwards are not shown unless setUI runs again.
		if (mControl.getComponentCount() != 0) {
			mPanel.add(mControl, BorderLayout.SOUTH);
		}
		// pack sizes the dialog from its contents; setVisible below reads getSize to place the
		// dialog, so it relies on this having run first.
		pack();
	}

	/** Return changed state */
	public boolean isChanged() {
		return mChanged;
	}

	/**
	 * Display to the designated position
	 *
	 * @param pVisible display flag
	 * @param pComp Comp object
	 * @param pPos display position
	 *
	 */
	public void setVisible(boolean pVisible, Component pComp, int pPos) {
		// pComp must be showing, because getLocationOnScreen needs an on-screen component; any
		// pPos outside POS_CENTER..POS_SW places the dialog at the south-east corner.
		Dimension lScrSize = KToolkit.getScreenSize();
		Point lContPos = pComp.getLocationOnScreen();
		Dimension lContSize = new Dimension(pComp.getWidth(), pComp.getHeight());
		int lX;
		int lY;
		if (pPos == POS_CENTER) {
			// Example: a component at (100, 50) sized 800x600 and a 300x200 dialog give (350,
			// 250).
			lX = lContPos.x + (lContSize.width - getSize().width) / 2;
			lY = lContPos.y + (lContSize.height - getSize().height) / 2;
		} else if (pPos == POS_NE) {
			lX = lContPos.x + lContSize.width - getSize().width;
			lY = lContPos.y;
		} else if (pPos == POS_NW) {
			lX = lContPos.x;
			lY = lContPos.y;
		} else if (pPos == POS_SW) {
			lX = lContPos.x;
			lY = lContPos.y + lContSize.height - getSize().height;
		} else {
			lX = lContPos.x + lContSize.width - getSize().width;
			lY = lContPos.y + lContSize.height - getSize().height;
		}

		// Keeps the dialog inside the screen, e.g. on a 1024-wide screen a 300-wide dialog at x
		// 900 is moved to 724, and anything still negative becomes 0.
		if (lX > lScrSize.width || lX + getSize().width > lScrSize.width) {
			lX = lScrSize.width - getSize().width;
		}
		if (lX < 0) {
			lX = 0;
		}
		if (lY > lScrSize.height || lY + getSize().height > lScrSize.height) {
			lY = lScrSize.height - getSize().height;
		}
		if (lY < 0) {
			lY = 0;
		}
		lX = (lX > 0) ? lX : 0;
		lY = (lY > 0) ? lY : 0;

		setLocation(lX, lY);
		// Calls Dialog.setVisible; for a modal dialog this returns only once the dialog is hidden.
		super.setVisible(pVisible);
	}
}
