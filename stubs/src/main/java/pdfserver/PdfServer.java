// Stand-in for the PDF server that is not in the repository: a small working replacement, written from its callers.
package pdfserver;

import com.kt.util.MessageUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Serves, on 127.0.0.1, "&lt;codebase path&gt;servlet/pdfcreate" and "servlet/pdfget/&lt;path&gt;".
 * pdfcreate reads a MessageUtil frame holding a count, then name and value pairs (each an int byte
 * count and the bytes, the "_compress" pair first), makes a PDF with a page per file (an image file,
 * known by its suffix, drawn on its page; any other file's text written on it, a tab as spaces and
 * a character that Helvetica lacks as '?'), keeps it in memory
 * under a new unique name and answers "path=&lt;name&gt;" in a frame, deflated when _compress is "1".
 * pdfget/&lt;name&gt; gives that PDF back. A request it cannot make a PDF from is answered with 500.
 */
public class PdfServer {
	private final Map<String, byte[]> mPdfs = new ConcurrentHashMap<String, byte[]>();

	/** args[0]: the port */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("PdfServer on http://127.0.0.1:" + args[0] + "/");
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new PdfServer()::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int get = path.indexOf("/servlet/pdfget/");
		byte[] pdf = get < 0 ? null : mPdfs.get(path.substring(get + 16));
		try {
			if (path.endsWith("/servlet/pdfcreate"))
				create(exchange);
			else if (pdf != null) {
				exchange.getResponseHeaders().set("Content-Type", "application/pdf");
				exchange.sendResponseHeaders(200, pdf.length);
				exchange.getResponseBody().write(pdf);
			} else
				exchange.sendResponseHeaders(404, -1);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private void create(HttpExchange exchange) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(MessageUtil.recvData(exchange.getRequestBody())));
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (int n = in.readInt(); n > 0; n--)
			files.put(new String(read(in), StandardCharsets.UTF_8), read(in));
		boolean compress = "1".equals(new String(files.remove("_compress"), StandardCharsets.UTF_8));

		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument doc = new PDDocument()) {
			for (Map.Entry<String, byte[]> file : files.entrySet())
				addPage(doc, file.getKey(), file.getValue());
			doc.save(pdf);
		}
		String name = UUID.randomUUID() + ".pdf";
		mPdfs.put(name, pdf.toByteArray());
		exchange.sendResponseHeaders(200, 0);
		MessageUtil.sendData(exchange.getResponseBody(), ("path=" + name).getBytes(StandardCharsets.UTF_8), compress, true);
	}

	private static byte[] read(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	private static void addPage(PDDocument doc, String name, byte[] contents) throws IOException {
		if (ImageIO.getImageReadersBySuffix(name.substring(name.lastIndexOf('.') + 1)).hasNext()) {
			// an image gets a page of its own size
			PDImageXObject image = PDImageXObject.createFromByteArray(doc, contents, name);
			PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
			doc.addPage(page);
			try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
				cs.drawImage(image, 0, 0);
			}
			return;
		}
		PDPage page = new PDPage(PDRectangle.A4);
		doc.addPage(page);
		try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			cs.beginText();
			cs.setFont(font, 10);
			cs.setLeading(12);
			cs.newLineAtOffset(40, page.getMediaBox().getHeight() - 40);
			for (String line : new String(contents, StandardCharsets.UTF_8).split("\r?\n")) {
				// a tab is written as spaces, a character that the font's encoding lacks as '?'
				StringBuilder shown = new StringBuilder();
				for (int c : line.replace("\t", "    ").codePoints().toArray()) {
					String s = new String(Character.toChars(c));
					try {
						font.encode(s);
					} catch (IllegalArgumentException e) {
						s = "?";
					}
					shown.append(s);
				}
				cs.showText(shown.toString());
				cs.newLine();
			}
			cs.endText();
		}
	}
}
