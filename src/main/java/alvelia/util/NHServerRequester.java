/*
 * Keeps deprecated variants that let the caller pick the servlet name and hand straight on to
 * createFile and openFile.
 */
package alvelia.util;

import com.kt.util.UniqueNameUtil.UniqueNameInfo;

import java.util.Map;

import alvelia.ui.MainApplicationCore;

@Deprecated
public class NHServerRequester extends NHPdfServerRequester {
	@Deprecated
	public UniqueNameInfo createPdf(
			MainApplicationCore core,
			String servletName,
			Map<String,byte[]> filename2contentsMap) {
		// Unlike the inherited createPdf, this one is not tied to pdfcreate.
		return createFile(core, servletName, filename2contentsMap);
	}

	@Deprecated
	public void openDocument(MainApplicationCore core, String servletName, UniqueNameInfo uniqueNameInfo) {
		openFile(core, servletName, uniqueNameInfo);
	}
}
