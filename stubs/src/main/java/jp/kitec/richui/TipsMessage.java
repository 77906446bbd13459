// Stand-in: a small working replacement of the missing outside interface, written from its callers.
package jp.kitec.richui;

import java.awt.Component;

/**
 * Where tips are shown (the status bar). GButton puts its tip here while the mouse is over it and
 * takes it away (setMessage(null)) when the mouse leaves.
 */
public interface TipsMessage {

	/** Shows the message; null shows the default one */
	public void setMessage(String message);

	/** Redraws the message */
	public void update();

	/** @return the component that shows the messages */
	public Component getComponenet();

	/** Ends the display */
	public void close();
}
