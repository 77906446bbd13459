/*
 * Tells whether the client should use a JFileChooser by asking the running application's script
 * object for fnIsUseJFileChooser.
 */
package alvelia.util;

import com.kt.annotation.DontShrink;
import com.kt.util.KEnv;

import alvelia.ui.MainRuntime;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@DontShrink
public class NH4Env implements KEnv {
	private static final Log log = LogFactory.getLog(NH4Env.class);

	//클라이언트 jfilechooser 사용시 true(true면 jfilechooser 사용)
	public boolean isUseJFileChooser() {
		boolean ret = false;
		 try {
			Object obj = MainRuntime.getInstance().getApplication().getScriptObject("fnIsUseJFileChooser", null);
			// A missing value means false; otherwise only "1", or "true" in any letter case, turns
			// it on.
			if (obj == null) return ret;
			ret = obj.toString().equals("1") || obj.toString().equalsIgnoreCase("true");
		 } catch (Exception e) {
			// Any failure in the script lookup is logged, and the answer stays false.
			log.info("", e);
		 }
		 return ret;
	}
	
}
