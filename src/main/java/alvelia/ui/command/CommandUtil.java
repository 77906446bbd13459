/*
 * Applies state to a command's component. Only GButton receives the active flag; enabling uses
 * GButton's own flag, or setEnabled for other components. Null is ignored.
 */
package alvelia.ui.command;

import java.awt.Component;

import jp.kitec.richui.GButton;

/**
 * コマンドユーティリティ
 */
public class CommandUtil{

	public static void setActiveUI(Component comp,boolean active){
      if(comp == null)
	    return;
	  if(comp instanceof GButton){
	   ((GButton)comp).setActive(active);
	  }
	}

	public static void setEnableComponent(Component comp,boolean enable){

      if(comp == null)
	    return;
	    
	  if(comp instanceof GButton){
	   boolean enabled = ((GButton)comp).isEnabled1();
	   // Repaints only when the flag actually changes.
	   if(enabled != enable){
	    ((GButton)comp).setEnabled1(enable);
	    ((GButton)comp).repaint();
	   }
	  }else{
	   comp.setEnabled(enable);
	  }
	}

}
