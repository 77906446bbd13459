/*
 * Packs a map of file names to contents into one binary message, sends it through the application
 * core to a named servlet, and turns the UTF-8 reply into a UniqueNameInfo. openFile then asks the
 * core to open servletName/path. Each string is written as an int byte length followed by its
 * UTF-8 bytes.
 */
package alvelia.util;

import com.kt.util.UniqueNameUtil;
import com.kt.util.UniqueNameUtil.UniqueNameInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import alvelia.ui.MainApplicationCore;

public class NHFileServerRequester {

	public UniqueNameInfo createFile(
			MainApplicationCore core,
			String servletName,
			Map<String,byte[]> filename2contentsMap) {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream r = new DataOutputStream(data);
		try {
			// The count is one more than the map size because a _compress entry comes before the
			// files, so two files give 3; that entry has the same shape as a file entry because
			// its value "1" is also written as a length plus bytes.
			r.writeInt(filename2contentsMap.size() + 1);  //size
			
			writeString(r, "_compress");
			writeString(r, "1");
			
			Iterator<Entry<String,byte[]>> it = filename2contentsMap.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String,byte[]> entry = it.next();
				
				
				writeString(r, entry.getKey());
				r.writeInt(entry.getValue().length);
				r.write(entry.getValue());
			}
			r.close();
			data.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		byte[] res = core.inquiry(servletName, data.toByteArray());
		try {
			// A null reply from inquiry gives null, just as an IOException while the message is
			// built does.
			if (res == null) return null;
			return UniqueNameUtil.createUniqueNameInfo(new String(res, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	
	protected void writeString(DataOutputStream r, String str) throws IOException {
		byte[] b = str.getBytes("UTF-8");
		r.writeInt(b.length);
		r.write(b);
	}

	
	public void openFile(MainApplicationCore core, String servletName, UniqueNameInfo uniqueNameInfo) {
		// A null path is rejected before the document address is built.
		if (uniqueNameInfo.path == null) throw new NullPointerException();
		openFile(core, servletName, uniqueNameInfo.path);
	}

	public void openFile(MainApplicationCore core, String servletName, String path) {
		core.openDocument(servletName + "/" + path);
	}

}
