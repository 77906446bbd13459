/*
 * Gathers shared start-up steps: the constructor calls setLookAndFeel, and getParameter turns the
 * host's DEBUG and SDEBUG parameters into flags on d_2. The base frame, main component and layout
 * methods return null or do nothing.
 */
package alvelia.ui;

import d.d_2;

import java.awt.Container;
import java.awt.Frame;

/**
 * 実際のアプリケーションをつくるクラス
 * ここで共通処理を抜き出して居る。
 */
public class Starter
{
    public Starter()
    {
        setLookAndFeel();
    }
    public void setLookAndFeel()
    {
        // do nothing
    }
    public void getParameter(MainApplication app)
    {
        if ( app!=null )
        {
            // DEBUG / SDEBUG パラメータでデバッグフラグを立てる
            String debug = app.getApplicationParameter("DEBUG");
            // Any letter case of true sets the flag; nothing here clears it, and a null app skips
            // both checks.
            if ( debug!=null && debug.equalsIgnoreCase("TRUE") )
            {
                d_2.d = true;
            }

            String sdebug = app.getApplicationParameter("SDEBUG");
            if ( sdebug!=null && sdebug.equalsIgnoreCase("TRUE") )
            {
                d_2.s = true;
            }
        }
    }
    public Frame createFrame()
    {
        return null;
    }
    public MainComponent createMainComponent(MainApplication app)
    {
        return null;
    }

    public void layout(Container frame, MainComponent main)
    {}
}
