/*
 * Recentres the active canvas's view on each clicked point. actionPerformed registers this object
 * as the canvas's mouse command and play marks its UI active. A press converts the device point to
 * real coordinates and makes it the view centre. Move, drag and release do nothing, and end only
 * clears the active state.
 */
package alvelia.ui.command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import alvelia.ui.Canvas2D;
import alvelia.ui.MainComponent;

/**
 * コマンド:表示画面センタ移動 
 */
public class ComViewPan extends Command implements ActionListener{

	public ComViewPan() {
	}

	public void play() {
	 CommandUtil.setActiveUI(mComponent, true);
	}

	
	public void end() {
	 CommandUtil.setActiveUI(mComponent, false);
	}

	public void mouseMove(int x,int y, int modifiers) {
	
	}

	public void mousePress(int x,int y, int modifiers) {
	 
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 float tx = pCan.mAbstCanvas.devToRealX(x);
	 float ty = pCan.mAbstCanvas.devToRealY(y);
	 pCan.mAbstCanvas.setViewCenter(tx, ty);
	 pCan.forceImageUpdate();
	 pCan.repaint();
	 pCan.updateViewControl();

	 main.updateUserInterface();	
    
	}
	
	public void mouseDrag(int x,int y, int modifiers) {

	}

	public void mouseRelease(int x,int y, int modifiers) {

	}

	public void actionPerformed(ActionEvent e) {
	    
	 MainComponent main = MainComponent.getInstance();
	 Canvas2D pCan = main.getActiveCanvas();

	 if(pCan == null)
	  return;

	 pCan.setMouseCommand(this);
	 play();
	}

}
