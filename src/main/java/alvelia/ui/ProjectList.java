/*
 * Tracks open project windows in insertion order together with the single active one. Each
 * addition and removal is mirrored into an optional WindowContainer. Adding a new client appends
 * it, adds it to the container and makes it active. Removing the active project activates the last
 * remaining entry, or clears the active project when the list empties.
 */
package alvelia.ui;

import java.awt.Container;
import java.util.Vector;

import alvelia.ui.gui.WindowContainer;
import alvelia.ui.gui.WindowSystemClient;

public class ProjectList
{

    public ProjectList(WindowContainer mCanvasContainer)
    {
        super();
        this.mCanvasContainer = mCanvasContainer;
        mList = new Vector<WindowSystemClient>();
    }

    /**
     * プロジェクトリストに登録 -同じものは登録しない
     * 
     * @param client
     */
    public void addProjectList(WindowSystemClient client)
    {
        // A client already in the list is ignored entirely, so adding it again does not reactivate
        // it.
        if (!mList.contains(client))
        {
            mList.addElement(client);
            if (mCanvasContainer != null)
            {
                mCanvasContainer.addChild(client);
            }
            this.updateActive(client);
        }
    }

    /** 現在のアクティブなドキュメントのゲッター */
    public WindowSystemClient getActiveProject()
    {
        return mActiveProject;
    }

    /**
     * CANVASをキーにして、該当するもののアクティブ処理をかける。
     * 
     * @param canvas
     * @return 変更されたら新しいアクティブなプロジェクト、変更されなければnullを返す
     */
    public WindowSystemClient setActiveProject(ICanvas2D canvas)
    {
        WindowSystemClient nowSet = null;
        Object dat;
        WindowSystemClient aproject;
        // Linear scan comparing canvas references by identity; the first client owning the canvas
        // wins.
        for (int i = 0; i < mList.size(); i++)
        {
            dat = mList.elementAt(i);
            if (dat instanceof WindowSystemClient)
            {
                aproject = (WindowSystemClient) dat;
                if (aproject.getCanvas() == canvas)
                {
                    nowSet = aproject;
                    break;
                }
            }
        }

        // Null is returned both when no client owns the canvas and when its owner is already
        // active.
        if ((nowSet != null) && (nowSet != mActiveProject))
        {
            this.updateActive(nowSet);
            return mActiveProject;
        }

        return null;
    }

    /**
     * アクティブを更新して、表示も更新をかける
     * 
     * @param addProject
     */
    private void updateActive(WindowSystemClient addProject)
    {
        // The previous client is deactivated before the new one is activated, so only one client
        // is flagged active at a time.
        if (mActiveProject != null)
        {
            mActiveProject.setActive(false);
        }
        mActiveProject = addProject;
        mActiveProject.setActive(true);
        if (mCanvasContainer != null)
        {
            mCanvasContainer.update(mActiveProject, false);
            // Revalidating makes AWT lay out the container again after the shown client changes.
            mCanvasContainer.getContaner().validate();
        }
    }

    /**
     * アクティブなプロジェクトオブジェクトの削除
     */
    public void removeActiveProject()
    {
        WindowSystemClient aproj = this.getActiveProject();
        if (aproj != null)
        {
            if (mList.contains(aproj))
                mList.removeElement(aproj);
            if (mCanvasContainer != null)
            {
                // The client must also be an AWT Container, or this cast throws
                // ClassCastException.
                mCanvasContainer.getContaner().remove((Container)aproj);
                mCanvasContainer.getContaner().validate();
            }
        }
        // The newest remaining entry becomes active; for example, with the list [A, B, C] and B
        // active, removing B activates C.
        if (mList.size() > 0)
        {
            Object dat = mList.lastElement();
            if ((dat != null) && (dat instanceof WindowSystemClient))
            {
                this.updateActive((WindowSystemClient) dat);
            }
        }
        else
        {
            // With no projects left, nothing stays active.
            this.mActiveProject = null;
        }
    }

    /**
     * インターナルフレームの指定による、削除
     * 
     * @param rfram
     */
    @SuppressWarnings("null")
    public void removeCanvasChild(WindowSystemClient rfram)
    {
        if (rfram == this.getActiveProject())
        {
            // Removing the active client goes through removeActiveProject, so another entry is
            // activated.
            removeActiveProject();
        }
        else
        {
            if (mList.contains(rfram))
                mList.removeElement(rfram);
            // A non-active client is removed without changing the active project.
            if ((rfram != null) && (mCanvasContainer != null))
            {
                mCanvasContainer.getContaner().remove((Container)rfram);
                mCanvasContainer.getContaner().validate();
            }
        }
    }

    /**
     * プロジェクト一覧の取得
     * 
     * @return
     */
    public Vector<WindowSystemClient> getList()
    {
        // Returns the internal vector itself, so changes made through it bypass container updates
        // and activation.
        return mList;
    }

    /** プロジェクトリスト */
    private Vector<WindowSystemClient> mList;
    /** 現在アクティブなプロジェクト */
    private WindowSystemClient mActiveProject;

    /** キャンバス表示コンテナ */
    private WindowContainer mCanvasContainer;
};
