/*
 * Pairs a line type name with an optional float dash pattern; two instances match when their names
 * are equal ignoring case and their patterns match element by element.
 */
package alvelia.geom;

import java.io.Serializable;

public class Ltype implements Serializable {

    private String mName = null;
    private float[] mPattern = null;


    public Ltype(String name) {
        mName = name;
    }

    public boolean isSame(Ltype _src) {
        if (!_src.getName().equalsIgnoreCase(getName()))
            return false;

        // A null pattern counts as length 0, so a null pattern and an empty one match.
        int target_pattern_len = _src.getPattern() == null ? 0 : _src.getPattern().length;
        int current_pattern_len = getPattern() == null ? 0 : getPattern().length;

        if (target_pattern_len != current_pattern_len)
            return false;

        if (target_pattern_len == 0)
            return true;

        for (int i = 0; i < target_pattern_len; i++) {
            // Uses exact float !=, so NaN elements never match.
            if (_src.getPattern()[i] != getPattern()[i])
                return false;
        }
        return true;
    }

    public String getName() {
        return mName;
    }

    public void setPattern(float[] pattern) {
        // Keeps the caller's array reference, so later changes to that array change this pattern.
        mPattern = pattern;
    }

    public float[] getPattern() {
        return mPattern;
    }
}
