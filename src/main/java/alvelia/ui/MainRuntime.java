/*
 * Holds a process-wide MainRuntime. The static initializer loads the first class in
 * CONCRETE_CLASS_NAME that can be found and creates it with its no-argument constructor. Failures
 * surface as ExceptionInInitializerError on first use of the class.
 */
package alvelia.ui;

import alvelia.lib.ObjectLibrary;

public abstract class MainRuntime
{
    public static MainRuntime getInstance()
    {
        // Not null once class initialization has succeeded, because the initializer either assigns
        // it or throws.
        return mInstance;
    }

    public abstract MainApplicationCore getApplication();

    public abstract Class<? extends MainApplicationCore> getMainClass();

    public abstract ObjectLibrary getLibrary(String name);

    static MainRuntime mInstance;

    /** 実装クラスの候補（先に見つかったものを使用する） */
    static final String[] CONCRETE_CLASS_NAME = {
    	"alvelia.ui.SwingMainRuntime",
        "alvelia.ui.AWTMainRuntime"
    };

    static
    {
        Class c = null;
        for (String cn : CONCRETE_CLASS_NAME)
        {
            try
            {
                c = Class.forName(cn);
            }
            catch (ClassNotFoundException ex1)
            {
            } // TODO ここで例外を無視してよいのか？
            // The first class that loads wins, so the Swing runtime is chosen over the AWT one
            // when both are present.
            if (c != null)
                break;
        }
        // No candidate loaded.
        if (c == null)
            throw new NullPointerException();
        try
        {
            mInstance = (MainRuntime) c.newInstance();
        }
        catch (InstantiationException ex)
        {
            throw new RuntimeException(ex);
        }
        catch (IllegalAccessException ex)
        {
            throw new RuntimeException(ex);
        }
    }

};
