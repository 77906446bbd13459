// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package com.kt.gui.event;

/**
 * Told when something finishes; BasicDialog passes itself when it closes.
 */
public interface CallBackListener {
	void actionCallBack(Object source);
}
