/*
 * Drives NHPdfServerRequester end to end against PdfServer on a loopback port that the app learns
 * through CODEBASE. start() chooses the port once, and up() and down() start and stop a fresh
 * server on it around each test. One test sends an image and a text file and inspects the saved
 * PDF, and the other checks that a server error gives null.
 */
package alvelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.kt.util.UniqueNameUtil.UniqueNameInfo;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import alvelia.ui.AWTMainRuntime;
import alvelia.ui.Started;
import pdfserver.PdfServer;

/** The program sends PDF requests to the server replacement on a loopback port, as CODEBASE says. */
class NHPdfServerRequesterTest
{
    static int port;
    static AWTMainRuntime app;
    HttpServer server;

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 lets the system choose a free loopback port. The socket closes at once so that
        // PdfServer can bind the same port later.
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
        {
            port = free.getLocalPort();
        }
        app = Started.start("CODEBASE=http://127.0.0.1:" + port + "/app/");
    }

    @BeforeEach
    void up() throws Exception
    {
        server = PdfServer.start(port);
    }

    @AfterEach
    void down()
    {
        // A delay of 0 stops the server without waiting, which frees the port for the next test's
        // server.
        server.stop(0);
    }

    @Test
    void createsPdfOfImageAndTextAndSavesIt() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // LinkedHashMap keeps plan.png ahead of note.txt. The checks below expect page 0 to be the
        // 40-pixel-wide image.
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        files.put("plan.png", png.toByteArray());
        files.put("note.txt", "first line\nsecond\tline \u65e5\u672c".getBytes(StandardCharsets.UTF_8));

        NHPdfServerRequester requester = new NHPdfServerRequester();
        UniqueNameInfo info = requester.createPdf(app, files);
        // info.path comes from the server's answer to createPdf, and openPdf uses it to save the
        // file.
        requester.openPdf(app, info);

        // saved in the working directory under the last segment of its path
        File saved = new File(info.path);
        try (PDDocument pdf = Loader.loadPDF(saved))
        {
            // The two pages are one per sent file.
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(40, pdf.getPage(0).getMediaBox().getWidth());
            // the tab as spaces, the characters that Helvetica lacks as '?'
            assertTrue(new PDFTextStripper().getText(pdf).contains("line ??"));
        }
        finally
        {
            // The delete runs in finally, so a failing assertion still removes the saved file.
            saved.delete();
        }
    }

    @Test
    void givesNullWhenTheServerRefuses()
    {
        NHPdfServerRequester requester = new NHPdfServerRequester();
        // a .png that is no image: the server answers 500
        assertNull(requester.createPdf(app, Map.of("plan.png", "no image".getBytes(StandardCharsets.UTF_8))));
    }
}
