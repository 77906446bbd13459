/*
 * Builds a GButton for the main component, either with a text-rendered face or with three image
 * faces loaded through the application's file system. Colors come from AlveliaLookAndFeel, the tip
 * target from MainComponent.getTipsMessage, and the image observer from the host application.
 */
package alvelia.ui;

import com.kt.io.FileSystem2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionListener;

import jp.kitec.kwt.KFont;
import jp.kitec.kwt.util.ImageTool;
import jp.kitec.richui.GButton;
import jp.kitec.richui.TipsMessage;

import alvelia.AlveliaLookAndFeel;
import alvelia.AlveliaResource;

public class IconCreator
{
	public Component createButton(
		MainComponent main,
		String label,
		ActionListener listener,
		String tips,
		String pressed,
		String active,
		String non,
		String disabled)
	{
		FileSystem2 fileSystem = main.getApplication().getFileSystem();

		Color shadow = AlveliaLookAndFeel.TOOLBAR_BACK_DEF_COLOR;
		Color active_back = AlveliaLookAndFeel.BUTTON_ACTIVE_COLOR;
		
		// 画像が揃っていなければ文字列の画像でボタンを作る
		if (pressed == null || active == null || non == null)
		{
			Color back = AlveliaLookAndFeel.BUTTON_NORMAL_COLOR;
			TipsMessage status = main.getTipsMessage();
			
			ImageTool imageTool=main.getImageTool();
			// The label is drawn in black 10-point plain Dialog type, and the same image is passed
			// for the first two faces.
			Image img = imageTool.createStrImageWide(
				label,
				KFont.getFont("Dialog", KFont.PLAIN, 10.0F),
				Color.black,
				null);
				
			GButton button = new GButton(
				label,
				img,
				img,
				null,
				null,
				back,
				active_back,
				main.getApplication().getImageObserver(),
				status,
				2);
			
			button.setTip(tips);
			button.addActionListener(listener);
			return button;
		}

		Image pushedImg = AlveliaResource.getImage(fileSystem, pressed, main.getApplication().getImageObserver());
		Image activeImg = AlveliaResource.getImage(fileSystem, active, main.getApplication().getImageObserver());
		Image nonImg = AlveliaResource.getImage(fileSystem, non, main.getApplication().getImageObserver());
		TipsMessage status = main.getTipsMessage();
		
		GButton button = new GButton(
			label,
			pushedImg,
			activeImg,
			nonImg,
			null,
			shadow,
			active_back,
			main.getApplication().getImageObserver(),
			status,
			0);

		// Only the image path sets a push offset, and it sets it to zero; both paths attach the
		// tip and the listener.
		button.setPushOffset(0);
		button.setTip(tips);
		button.addActionListener(listener);
		return button;
	} 
}
