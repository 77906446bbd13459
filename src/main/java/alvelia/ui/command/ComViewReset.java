/*
 * Returns the active canvas's view to its reset position and refreshes its view controls, and does
 * nothing without an active canvas.
 */
package alvelia.ui.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import alvelia.ui.Canvas2D;
import alvelia.ui.MainComponent;

/**
 * コマンド:表示を初期の位置へ戻す
 */
public class ComViewReset extends Command implements ActionListener{

	public ComViewReset() {
	}
	
	public void play() {

	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;
	  
	 pCan.resetView();
	 pCan.updateViewControl();
	}

	public void actionPerformed(ActionEvent e) {
		play(); 
	}
}
