/*
 * Checks that NH4Env.isUseJFileChooser takes its answer from the script whose path start() passes
 * to Started.start as SCRIPT. answers() overwrites that file and then asks a new NH4Env, so each
 * assertion sees only the body it just wrote.
 */
package alvelia.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import alvelia.ui.Started;

/** NH4Env asks the script named by SCRIPT, which is read again on each call. */
class NH4EnvTest
{
    @TempDir
    static Path dir;
    static Path script;

    @BeforeAll
    static void start() throws Exception
    {
        script = dir.resolve("page.js");
        // The script file does not exist yet at this point, because only answers() creates it, so
        // the setting carries just the path.
        Started.start("SCRIPT=" + script);
    }

    static boolean answers(String body) throws Exception
    {
        Files.writeString(script, body);
        return new NH4Env().isUseJFileChooser();
    }

    @Test
    void usesJFileChooserWhenScriptSaysOneOrTrue() throws Exception
    {
        assertTrue(answers("function fnIsUseJFileChooser() { return '1'; }"));
        assertTrue(answers("function fnIsUseJFileChooser() { return true; }"));
    }

    @Test
    void doesNotOtherwise() throws Exception
    {
        assertFalse(answers("function fnIsUseJFileChooser() { return 'yes'; }"));
        // A script without fnIsUseJFileChooser also answers false.
        assertFalse(answers("function other() { return '1'; }"));
    }
}
