/*
 * Tests HatchPattern.readData, which reads a line of groups and a name, finds the pattern in the
 * hatch library registered with MainComponent, and skips past the end tag. The program is started
 * once for all tests and the tests run in a fixed order, because each registers a library under
 * LIBHATCH that later tests see. The first test runs with no library and then with one that is no
 * Library; the later ones use HatchLibrary, which builds the tree of groups and patterns to look
 * in.
 */
package alvelia.geom;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.io.AbstFile;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import alvelia.lib.Library;
import alvelia.lib.ObjectLibrary;
import alvelia.ui.MainComponent;
import alvelia.ui.Started;

/** HatchPattern.readData finds a pattern in the hatch library of the running program. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HatchPatternTest
{
    /**
     * Made once, so the tests can check by identity that readData gives back the very object held
     * in the library.
     */
    static final HatchPattern BRICK = pattern("brick", "wall");
    static final HatchPattern SAND = pattern("sand", "ground", "loose");

    static HatchPattern pattern(String name, String... groups)
    {
        // The groups are the folders above the pattern, outermost first, as saveGeom writes
        // ground,loose,sand for SAND.
        HatchPattern hp = new HatchPattern(groups);
        hp.setName(name);
        return hp;
    }

    /** A hatch library: hatch/wall/brick and hatch/ground/loose/sand. */
    static class HatchLibrary extends Library
    {
        HatchLibrary()
        {
            ObjectFolder root = new ObjectFolder("hatch");
            ObjectFolder wall = new ObjectFolder("wall");
            wall.addChild(new ObjectNode("brick", BRICK));
            root.addChild(wall);
            ObjectFolder ground = new ObjectFolder("ground");
            ObjectFolder loose = new ObjectFolder("loose");
            loose.addChild(new ObjectNode("sand", SAND));
            ground.addChild(loose);
            root.addChild(ground);
            // The tree goes in under the Library.LIB_HATCH key.
            registLibrary(Library.LIB_HATCH, root);
        }
    }

    static AbstFile file(String text)
    {
        AbstFile f = new AbstFile();
        // The bytes become the buffer that readLineFromBuffer reads one line at a time.
        f.setData(text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @BeforeAll
    static void start() throws Exception
    {
        // Starts the program once, so MainComponent.getInstance has an instance to register
        // libraries with.
        Started.start();
    }

    @Test
    @Order(1)
    void withoutAHatchLibraryNothingIsReadPastTheName() throws Exception
    {
        // Without a library readData still consumes the pattern line but not the end tag, so the
        // next read gives </HATCH>.
        AbstFile f = file(" wall,brick\r\n</HATCH>\r\n");
        assertNull(HatchPattern.readData(f, null, 1));
        assertEquals("</HATCH>", f.readLineFromBuffer());
        // a library that is no Library is passed over the same way
        MainComponent.getInstance().registLibrary("LIBHATCH", new ObjectLibrary() { });
        f = file(" wall,brick\r\n</HATCH>\r\n");
        assertNull(HatchPattern.readData(f, null, 1));
        assertEquals("</HATCH>", f.readLineFromBuffer());
    }

    @Test
    @Order(2)
    void brickIsFoundUnderWall() throws Exception
    {
        // With the library registered the block is read through its end tag, leaving next.
        MainComponent.getInstance().registLibrary("LIBHATCH", new HatchLibrary());
        AbstFile f = file(" wall,brick\r\n</HATCH>\r\nnext\r\n");
        assertSame(BRICK, HatchPattern.readData(f, null, 1));
        assertEquals("next", f.readLineFromBuffer());
    }

    @Test
    @Order(3)
    void readDataRules() throws Exception
    {
        MainComponent.getInstance().registLibrary("LIBHATCH", new HatchLibrary());
        // two groups deep, spaces as separators; the block is skipped through </hatch>
        AbstFile f = file("ground loose sand\r\n  extra\r\n  </hatch>  \r\nnext\r\n");
        assertSame(SAND, HatchPattern.readData(f, null, 1));
        assertEquals("next", f.readLineFromBuffer());
        // an unknown group or name, a folder, and a name alone give null
        assertNull(HatchPattern.readData(file("roof,brick\n</HATCH>\n"), null, 1));
        assertNull(HatchPattern.readData(file("wall,stone\n</HATCH>\n"), null, 1));
        assertNull(HatchPattern.readData(file("ground,loose\n</HATCH>\n"), null, 1));
        // A name with no group gives null, yet the block is still skipped through its end tag.
        f = file("brick\n</HATCH>\nnext\n");
        assertNull(HatchPattern.readData(f, null, 1));
        assertEquals("next", f.readLineFromBuffer());
        // a block with no end is read to the end of the file
        f = file("wall,brick\nmore\n");
        assertSame(BRICK, HatchPattern.readData(f, null, 1));
        // Nothing is left after a block with no end tag.
        assertNull(f.readLineFromBuffer());

        // what saveGeom writes, readData finds again
        AbstFile out = new AbstFile();
        SAND.saveGeom(out, " ");
        String saved = new String(out.getData(), StandardCharsets.UTF_8);
        // saveGeom writes the start tag, the groups and name joined by commas, and the end tag,
        // each indented from the given prefix and ended with CR LF.
        assertEquals(" <HATCH>\r\n  ground,loose,sand\r\n </HATCH>\r\n", saved);
        f = file(saved);
        // The caller reads the start tag itself; readData begins at the pattern line.
        assertEquals("<HATCH>", f.readLineFromBuffer().trim());
        assertSame(SAND, HatchPattern.readData(f, null, 1));
        assertNull(f.readLineFromBuffer());
    }
}
