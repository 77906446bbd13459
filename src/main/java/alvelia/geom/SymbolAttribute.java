/*
 * Holds one key/value string pair with a boolean flag, converts it to and from a tree node named
 * ATTRIBUTE with KEY, VALUE and COPYBUFFER children, and can produce an independent copy.
 */
package alvelia.geom;

import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.io.Serializable;

public class SymbolAttribute implements Serializable {
    public String mKey; //标签
    public String mValue;
    /**
     * Defaults to true, which readData keeps when COPYBUFFER is absent.
     */
    public boolean mCopyBuffer = true;

    public SymbolAttribute(){}

    public static Object readData(ObjectFolder _node, float _ver) throws Exception {
        ObjectNode _data = null;
        SymbolAttribute attr = new SymbolAttribute();

        _data = _node.getNode("KEY");
        if (_data != null)
            attr.mKey = (String) _data.getObject();

        _data = _node.getNode("VALUE");
        if (_data != null)
            attr.mValue = (String) _data.getObject();

        _data = _node.getNode("COPYBUFFER");
        if (_data != null)
            attr.mCopyBuffer = Short.valueOf((String) _data.getObject()).shortValue() > 0;

        return attr;
    }

    public SymbolAttribute getCopy() {
        SymbolAttribute attr = new SymbolAttribute();

        attr.mCopyBuffer = mCopyBuffer;
        // Key and value go into new String objects, so the copy shares no references with this
        // instance.
        attr.mKey = new String(mKey);
        attr.mValue = new String(mValue);

        return attr;
    }

    public void save(ObjectFolder _node) {
        if(_node == null)
            return;

        _node.setName("ATTRIBUTE");

        _node.addChild(new ObjectNode("KEY", mKey));
        _node.addChild(new ObjectNode("VALUE", mValue));
        // Written as "1" or "0", which readData reads back through its greater-than-zero test.
        _node.addChild(new ObjectNode("COPYBUFFER", mCopyBuffer ? "1" : "0"));
    }

    public boolean isSetCopyBuffer() {
        return mCopyBuffer;
    }

}//end class
