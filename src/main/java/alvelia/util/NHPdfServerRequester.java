/*
 * Narrows the file requester to PDFs: creation always goes to the pdfcreate servlet and opening to
 * pdfget, so callers pass no servlet name.
 */
package alvelia.util;

import com.kt.util.UniqueNameUtil.UniqueNameInfo;

import java.util.Map;

import alvelia.ui.MainApplicationCore;

public class NHPdfServerRequester extends NHFileServerRequester {
	public static final String PDF_CREATE_SERVER = "pdfcreate";
	public static final String PDF_GET_SERVER = "pdfget";

	public static final String PDF_EXTENSION = ".pdf";

	public UniqueNameInfo createPdf(
			MainApplicationCore core,
		Map<String,byte[]> filename2contentsMap) {
		return createFile(core, PDF_CREATE_SERVER, filename2contentsMap);
	}

	/**
	 * The info must carry a non-null path, because openFile checks for it.
	 */
	public void openPdf(MainApplicationCore core, UniqueNameInfo uniqueNameInfo) {
		openFile(core, PDF_GET_SERVER, uniqueNameInfo);
	}
	
}
