/*
 * Checks that isSame matches line types by name regardless of case and by dash pattern, where
 * patterns must agree in length and in each value and a null pattern equals an empty one.
 */
package alvelia.geom;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class LtypeTest {

    /**
     * Builds a named line type with the given dash pattern; called with no numbers, the varargs
     * array is empty rather than null.
     */
    private static Ltype type(String name, float... pattern) {
        Ltype t = new Ltype(name);
        t.setPattern(pattern);
        return t;
    }

    @Test
    public void sameByHand() {
        assertTrue(type("Dash", 4, 2).isSame(type("DASH", 4, 2)));
        assertFalse(type("Dash", 4, 2).isSame(type("Dash", 4, 3)));
    }

    @Test
    public void namesLengthsAndEmptyPatterns() {
        assertFalse(type("dash", 4, 2).isSame(type("dot", 4, 2)));
        assertFalse(type("dash", 4, 2).isSame(type("dash", 4, 2, 1)));
        // a null pattern counts as empty
        assertTrue(new Ltype("solid").isSame(type("Solid")));
    }
}
