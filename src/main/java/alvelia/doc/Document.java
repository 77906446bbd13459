/*
 * Wraps the current Project and clears it through the project's own reset when the document is
 * refreshed.
 */
package alvelia.doc;

public class Document
{
  private Project mProject = null;

  public Project getProject()
  {
    return mProject;
  }

  public void setNh3Doc(Project arg)
  {
    mProject = arg;
  }

  public void refleshDocument()
  {
    if (mProject != null)
      mProject.documentReflesh();
    System.gc();
  }

}
