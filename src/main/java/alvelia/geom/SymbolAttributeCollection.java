/*
 * Keeps SymbolAttribute entries in insertion order in a Vector and looks them up by key ignoring
 * case. Duplicate keys are allowed: lookups return the first match, and removal by key drops every
 * match. getCopy gives a deep copy by copying each entry, and save writes each entry into its own
 * child folder under a SYMBOLATTRIBUTES node.
 */
package alvelia.geom;

import com.kt.util.tree.ObjectFolder;

import java.io.Serializable;
import java.util.Vector;

public class SymbolAttributeCollection implements Serializable {
    private Vector<SymbolAttribute> mAttributes = new Vector<SymbolAttribute>();

    public SymbolAttributeCollection() {
    }

    /**
     * Each entry goes through SymbolAttribute.getCopy, so changing the copy's attributes leaves
     * this collection untouched.
     */
    public SymbolAttributeCollection getCopy() {
        SymbolAttributeCollection collection = new SymbolAttributeCollection();

        SymbolAttribute attr;
        for (int i = 0; i < mAttributes.size(); i++) {
            attr = mAttributes.elementAt(i);
            collection.mAttributes.addElement(attr.getCopy());
        }

        return collection;
    }

    @Deprecated
    public void addAttribute(short version, String key, String value, boolean copybuffer) {
        SymbolAttribute attr = new SymbolAttribute();

        attr.mKey = key;
        attr.mValue = new String(value);
        attr.mCopyBuffer = copybuffer;

        mAttributes.addElement(attr);
    }

    /**
     * Appends without checking for an existing key, so repeated calls leave duplicates; value is
     * copied into a new String while key is stored as given.
     */
    public void addAttribute(String key, String value, boolean copybuffer) {
        SymbolAttribute attr = new SymbolAttribute();

        attr.mKey = key;
        attr.mValue = new String(value);
        attr.mCopyBuffer = copybuffer;

        mAttributes.addElement(attr);
    }

    public void addAttribute(SymbolAttribute attr) {
        mAttributes.addElement(attr);
    }

    /**
     * Returns the live Vector, so changes a caller makes to it change this collection.
     */
    public Vector<SymbolAttribute> getAttributes() {
        return mAttributes;
    }


    public boolean isHasAttribute(String key) {
        SymbolAttribute attribute;
        for (int i = 0; i < mAttributes.size(); i++) {
            attribute = mAttributes.elementAt(i);
            // Matching ignores case, so "Name" and "NAME" count as the same key.
            if (attribute.mKey.equalsIgnoreCase(key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the earliest matching entry in insertion order, or null if none match.
     */
    public SymbolAttribute getAttribute(String key) {
        SymbolAttribute attribute;
        for (int i = 0; i < mAttributes.size(); i++) {
            attribute = mAttributes.elementAt(i);
            if (attribute.mKey.equalsIgnoreCase(key)) {
                return attribute;
            }
        }

        return null;
    }

    /**
     * Removes every entry whose key matches, not just the first one.
     */
    public void removeAttribute(String key) {
        SymbolAttribute attribute;
        for (int i = 0; i < mAttributes.size(); i++) {
            attribute = mAttributes.elementAt(i);
            if (attribute.mKey.equalsIgnoreCase(key)) {
                mAttributes.removeElement(attribute);
                // the following element has shifted into index i
                i--;
            }
        }
    }


    /**
     * SymbolAttribute does not override equals, so this removes that exact object only, not
     * another entry with the same key and value.
     */
    public void removeAttribute(SymbolAttribute attribute) {
        if (mAttributes.contains(attribute))
            mAttributes.removeElement(attribute);
    }


    /**
     * Entries are written in list order, so a reader that appends children in order rebuilds the
     * same lookup order.
     */
    public void save(ObjectFolder _node) throws Exception {
        _node.setName("SYMBOLATTRIBUTES");

        for (int i = 0; i < mAttributes.size(); i++) {
            SymbolAttribute attr = mAttributes.elementAt(i);
            ObjectFolder _attr_node = new ObjectFolder("");
            attr.save(_attr_node);
            _node.addChild(_attr_node, true);
        }
    }

}//end class
