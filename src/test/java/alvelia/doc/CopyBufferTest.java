/*
 * Tests the copy buffer: a copy is detached from its source and each read gives fresh objects, a
 * cut keeps the very object and sets cut mode until the next copy, and null or a plain Object is
 * refused.
 */
package alvelia.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import alvelia.geom.primitive.GLine;

class CopyBufferTest
{
    @Test
    void copyIsIndependentAndEachPasteIsFresh()
    {
        CopyBuffer buffer = new CopyBuffer();
        GLine line = new GLine(0, 0, 1, 1);
        assertTrue(buffer.addCopyBuffer(line));
        // Moving the original after copying must leave the buffer alone, so the copy still holds
        // (0,0) and (1,1).
        line.offset(5, 5);

        Vector first = buffer.getCopyElements();
        Vector second = buffer.getCopyElements();
        GLine copy = (GLine) first.get(0);
        assertNotSame(line, copy);
        assertNotSame(copy, second.get(0));
        assertEquals(0f, copy.pA.x);
        assertEquals(1f, ((GLine) second.get(0)).pB.y);
        assertFalse(buffer.isCutMode());
    }

    @Test
    void cutKeepsObjectAndSetsCutModeUntilNextCopy()
    {
        CopyBuffer buffer = new CopyBuffer();
        assertNull(buffer.getCopyElements());
        GLine line = new GLine(0, 0, 1, 1);
        assertTrue(buffer.addCutBuffer(line));
        // Cutting the same line again still reports true but leaves one element, as the size check
        // below shows.
        assertTrue(buffer.addCutBuffer(line));
        assertTrue(buffer.isCutMode());
        assertEquals(1, buffer.getCopyElements().size());
        assertSame(line, buffer.getCopyElements().get(0));

        // Any copy ends cut mode.
        buffer.addCopyBuffer(new GLine());
        assertFalse(buffer.isCutMode());
    }

    @Test
    void nullOrUnserializableIsNotBuffered()
    {
        CopyBuffer buffer = new CopyBuffer();
        assertFalse(buffer.addCutBuffer(null));
        assertFalse(buffer.addCopyBuffer(null));
        assertFalse(buffer.addCopyBuffer(new Object()));
        assertFalse(buffer.isHasCopyBuffer());
    }
}
