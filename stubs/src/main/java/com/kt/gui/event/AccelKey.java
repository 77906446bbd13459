// Stand-in: a small working replacement of the missing outside class, written from its callers.
package com.kt.gui.event;

import java.awt.event.InputEvent;

/**
 * Keyboard accelerator: a key code with its modifiers and the object (a Command) it triggers.
 * Modifiers are the InputEvent masks KeyEvent.getModifiers() gives, e.g. InputEvent.CTRL_MASK.
 */
public class AccelKey {
	private static final int MOD_MASK = InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK
			| InputEvent.META_MASK | InputEvent.ALT_MASK | InputEvent.ALT_GRAPH_MASK;

	private int mKeyCode;
	private int mModifiers;
	private Object mObject;

	public AccelKey(int keyCode, int modifiers, Object obj) {
		mKeyCode = keyCode;
		mModifiers = modifiers & MOD_MASK;
		mObject = obj;
	}

	/** True for the same key code with exactly the same modifier keys held. */
	public boolean equal(int modifiers, int keyCode) {
		return keyCode == mKeyCode && (modifiers & MOD_MASK) == mModifiers;
	}

	public Object getObject() {
		return mObject;
	}
}
