/*
 * Exercises SymbolAttributeCollection as an ordered list of key/value attributes, each carrying a
 * copy-buffer flag. Lookup and removal by key ignore the key's case, and removal by key drops
 * every match, while removal by object goes by identity, not by equal fields. The collection is
 * also saved into an ObjectFolder tree, and each ATTRIBUTE node is read back with
 * SymbolAttribute.readData. getCopy is checked to give attributes that change apart from the
 * source.
 */
package alvelia.geom;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.util.Vector;

import org.junit.jupiter.api.Test;

public class SymbolAttributeCollectionTest {

    @Test
    public void addGetAndRemoveByHand() {
        SymbolAttributeCollection c = new SymbolAttributeCollection();
        // The third argument is the copy-buffer flag; "Color" is found below as "COLOR" and
        // removed as "color", so keys match without regard to case.
        c.addAttribute("Color", "red", true);
        c.addAttribute("size", "3", false);
        assertEquals("red", c.getAttribute("COLOR").mValue);
        assertFalse(c.getAttribute("size").isSetCopyBuffer());
        assertTrue(c.isHasAttribute("SIZE"));
        // Removing by the lowercase key takes out the attribute stored as "Color", leaving only
        // "size".
        c.removeAttribute("color");
        assertFalse(c.isHasAttribute("color"));
        assertNull(c.getAttribute("color"));
        assertEquals(1, c.getAttributes().size());
    }

    @Test
    public void duplicateKeysAndRemovalByObject() {
        SymbolAttributeCollection c = new SymbolAttributeCollection();
        c.addAttribute("k", "1", true);
        // "K" differs from "k" only in case, so it is treated as the same key: it is gone after
        // the removal by "k" below.
        c.addAttribute("K", "2", true);
        c.addAttribute("other", "x", true);
        // The list is now k, K, other, k, so the three matching entries sit at positions 0, 1 and
        // 3, two of them adjacent.
        c.addAttribute("k", "3", true);
        // the first match is returned, and removal by key takes every match, also adjacent ones
        assertEquals("1", c.getAttribute("k").mValue);
        c.removeAttribute("k");
        assertEquals(1, c.getAttributes().size());
        assertEquals("other", c.getAttributes().elementAt(0).mKey);

        SymbolAttribute same = new SymbolAttribute();
        same.mKey = "other";
        same.mValue = "x";
        c.removeAttribute(same); // equal fields, another object: stays
        assertEquals(1, c.getAttributes().size());
        c.removeAttribute(c.getAttributes().elementAt(0));
        assertEquals(0, c.getAttributes().size());

        // a null key throws when it comes before the key asked for
        c.addAttribute(new SymbolAttribute());
        // After the removals the list is empty, so the keyless attribute is the first entry the
        // lookup compares.
        assertThrows(NullPointerException.class, () -> c.isHasAttribute("k"));
    }

    @Test
    public void saveReadDataAndCopy() throws Exception {
        SymbolAttributeCollection c = new SymbolAttributeCollection();
        c.addAttribute("name", "door", true);
        c.addAttribute("width", "900", false);
        // save renames the folder it is given to SYMBOLATTRIBUTES and adds one ATTRIBUTE child per
        // attribute in list order, which is why node 0 holds "name" and node 1 holds "width".
        ObjectFolder top = new ObjectFolder("");
        c.save(top);
        assertEquals("SYMBOLATTRIBUTES", top.getName());
        Vector<ObjectNode> nodes = top.getNamedElement("ATTRIBUTE");
        assertEquals(2, nodes.size());
        // readData returns a general type, hence the cast; each node carries back the key, the
        // value and the copy-buffer flag written by save.
        SymbolAttribute a = (SymbolAttribute) SymbolAttribute.readData((ObjectFolder) nodes.elementAt(0), 1f);
        SymbolAttribute b = (SymbolAttribute) SymbolAttribute.readData((ObjectFolder) nodes.elementAt(1), 1f);
        assertEquals("name", a.mKey);
        assertEquals("door", a.mValue);
        assertTrue(a.mCopyBuffer);
        assertEquals("width", b.mKey);
        assertEquals("900", b.mValue);
        assertFalse(b.mCopyBuffer);

        // missing keys leave the defaults; any positive number is true; text throws
        ObjectFolder f = new ObjectFolder("ATTRIBUTE");
        // A folder with no children gives an attribute with a null key and the copy-buffer flag at
        // its default of true.
        SymbolAttribute empty = (SymbolAttribute) SymbolAttribute.readData(f, 1f);
        assertNull(empty.mKey);
        assertTrue(empty.mCopyBuffer);
        // Children are only added to f, never removed, so each later read sees every COPYBUFFER
        // node so far; each expected value matches the newest node, and the non-numeric one makes
        // the read throw.
        f.addChild(new ObjectNode("COPYBUFFER", "0"));
        assertFalse(((SymbolAttribute) SymbolAttribute.readData(f, 1f)).mCopyBuffer);
        f.addChild(new ObjectNode("COPYBUFFER", "7"));
        assertTrue(((SymbolAttribute) SymbolAttribute.readData(f, 1f)).mCopyBuffer);
        f.addChild(new ObjectNode("COPYBUFFER", "yes"));
        assertThrows(NumberFormatException.class, () -> SymbolAttribute.readData(f, 1f));

        // the copy is deep
        SymbolAttributeCollection copy = c.getCopy();
        // Changing the copy's value leaves the source at "door", and the false copy-buffer flag of
        // "width" is carried into the copy.
        copy.getAttribute("name").mValue = "window";
        assertEquals("door", c.getAttribute("name").mValue);
        assertFalse(copy.getAttribute("width").mCopyBuffer);
    }
}
