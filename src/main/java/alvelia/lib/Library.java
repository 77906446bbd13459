/*
 * Keeps library trees in a table keyed by string id. registLibrary stores only non-null id and
 * tree pairs, and getLibraryTree returns the stored entry when it is an ObjectFolder and null
 * otherwise.
 */
package alvelia.lib;

import com.kt.util.tree.ObjectFolder;

import java.util.Hashtable;

/**
 * リソースライブラリ
 */
public class Library implements ObjectLibrary
{
    /** ハッチライブラリリソースID */
    public static final String LIB_HATCH = "hatch";

    /** ライブラリリスト */
    protected Hashtable<String, Object> mLibrarys;

    /**
     * 指定したIDのライブラリを取得する。基底クラスではnullをかえす。
     */
    public Object getLibrary(String id)
    {
        // In this class every id yields null, whatever has been registered.
        return null;
    }

    public Library()
    {
        mLibrarys = new Hashtable<String, Object>();
    };

    /** ライブラリツリーを登録 */
    protected void registLibrary(String id, ObjectFolder root)
    {
        // Hashtable rejects null keys and values, so this check keeps put from throwing;
        // registering an id again replaces its earlier tree.
        if (root != null && id != null)
            mLibrarys.put(id, root);
    }

    /** リストからライブラリツリーを取得 */
    public ObjectFolder getLibraryTree(String id)
    {
        // Hashtable.get throws NullPointerException for a null id, while registLibrary silently
        // skips one.
        Object tree = mLibrarys.get(id);
        if (tree != null && tree instanceof ObjectFolder)
            return (ObjectFolder) tree;
        return null;
    }
};
