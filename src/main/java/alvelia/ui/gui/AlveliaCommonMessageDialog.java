/*
 * Shows a modal message dialog with one line per message string and an exec button, plus a cancel
 * button in the yes/no form, and returns whether exec was pressed. Each static helper builds the
 * dialog, centres it on the frame, blocks in setVisible until a button or the window close hides
 * it, reads isChanged, then disposes it.
 */
package alvelia.ui.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import alvelia.AlveliaLookAndFeel;

/**
 *  Message Dialog
 */
public class AlveliaCommonMessageDialog extends AlveliaCommonDialog implements ActionListener {

	public static boolean showMessage(Frame pFrame, String pTitle, String pMessage) {
		return showMessage(pFrame, pTitle, new String[] { pMessage });
	}
	public static boolean showMessage(Frame pFrame, String pTitle, String[] pMsgs) {
		return showMessage(pFrame, pTitle, pMsgs, true);
	}
	/**
	 * pCenter only chooses centred or left-aligned labels; the dialog itself is always centred on
	 * pFrame, which must be showing on screen.
	 */
	public static boolean showMessage(Frame pFrame, String pTitle, String[] pMsgs, boolean pCenter) {
		AlveliaCommonDialog lComp = new AlveliaCommonMessageDialog(pFrame, pTitle, pMsgs, false, pCenter);
		lComp.setVisible(true, pFrame, AlveliaCommonDialog.POS_CENTER);
		boolean lRet = lComp.isChanged();
		lComp.dispose();
		return lRet;
	}

	public static boolean showMessageYesNo(Frame pFrame, String pTitle, String[] pMsgs) {
		return showMessageYesNo(pFrame, pTitle, pMsgs, true);
	}
	/**
	 * Returns true only when exec was pressed; cancel or closing the window gives false.
	 */
	public static boolean showMessageYesNo(Frame pFrame, String pTitle, String[] pMsgs, boolean pCenter) {
		AlveliaCommonDialog lComp = new AlveliaCommonMessageDialog(pFrame, pTitle, pMsgs, true, pCenter);
		lComp.setVisible(true, pFrame, AlveliaCommonDialog.POS_CENTER);
		boolean lRet = lComp.isChanged();
		lComp.dispose();
		return lRet;
	}

	private AlveliaCommonMessageDialog(Frame pFrame, String pTitle, String pMsg[], boolean pOkFlag, boolean pCenter) {
		super(pFrame, pTitle, true);
		// Exec button
		mButtonExec = mControl.addImageButton("exec.gif", this);
		if (pOkFlag) {
			// Cancel button
			mButtonCancel = mControl.addImageButton("cancel.gif", this);
		}
		// Message panel
		Panel lPan = new Panel();
		lPan.setBackground(AlveliaLookAndFeel.DIALOG_AROUND_COLOR);
		// One grid row per message, so a three-string array gives a 3-by-1 grid.
		lPan.setLayout(new GridLayout(pMsg.length, 1, 0, 0));
		for (int i = 0; i < pMsg.length; ++i) {
			lPan.add(new Label(pMsg[i], pCenter ? Label.CENTER : Label.LEFT));
		}
		mControl.setEnableComp(mButtonExec, true);
		// The buttons are added above, before setUI, so the button panel is included in the
		// layout.
		setUI(lPan);

		// Window Control
		addWindowListener(new WindowAdapter() {
			private AlveliaCommonMessageDialog owner = AlveliaCommonMessageDialog.this;
			public final void windowClosing(WindowEvent pEvent) {
				owner.mChanged = false;
				owner.setVisible(false);
			}
		});

	}

	/** Set UI */
	public void setUI(Component pUI) {
		// Unlike the parent version, this leaves the message panel's own background colour in
		// place instead of applying the inner dialog colour.
		if (pUI != null) {
			mPanel.add(pUI, BorderLayout.CENTER);
		}
		if (mControl.getComponentCount() != 0) {
			mPanel.add(mControl, BorderLayout.SOUTH);
		}
		pack();
	}

	// Interface : ActionListener
	public void actionPerformed(ActionEvent lEv) {
		// Any source other than the exec button, that is the cancel button, counts as a refusal.
		if (lEv.getSource() == mButtonExec) {
			mChanged = true;
		} else {
			mChanged = false;
		}
		setVisible(false);
	}

}
