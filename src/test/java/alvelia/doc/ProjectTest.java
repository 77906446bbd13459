/*
 * Tests saving and loading a Project through its folder tree, choosing the current layer, undo and
 * redo, and clearing with documentReflesh. Projects are built with the AWTMainRuntime layer
 * managers, and load gets a DocumentFactory that uses the same application's geometry parser, so
 * the primitive classes accepted on load are the ones that parser lists. A round trip is checked
 * field by field and by comparing a text dump of the saved tree with a dump of the reloaded
 * project saved again.
 */
package alvelia.doc;

import static org.junit.jupiter.api.Assertions.*;

import com.kt.util.RefList;
import com.kt.util.tree.ObjectFolder;
import com.kt.util.tree.ObjectNode;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import alvelia.geom.GeomPerser;
import alvelia.geom.primitive.GCircle;
import alvelia.geom.primitive.GLine;
import alvelia.geom.primitive.GPoint2Df;
import alvelia.geom.primitive.GPolyLine;
import alvelia.geom.primitive.GPolygon;
import alvelia.geom.primitive.GRect;
import alvelia.geom.primitive.GText;
import alvelia.geom.primitive.Geometory;
import alvelia.ui.AWTMainRuntime;
import alvelia.ui.MainRuntime;

class ProjectTest
{
    /**
     * The single MainRuntime instance, cast, so the tests need AWTMainRuntime to be the runtime in
     * use.
     */
    private final AWTMainRuntime app = (AWTMainRuntime) MainRuntime.getInstance();

    /** The factory load's caller builds from the application. */
    private final DocumentFactory factory = new DocumentFactory()
    {
        public LayerManager createLayerManager(Project project, String layerName)
        {
            return app.createLayerManager(project, layerName);
        }

        public Project createNewProject()
        {
            return new Project();
        }

        public GeomPerser getGeomPerser()
        {
            return app.getGeomPerser();
        }
    };

    /**
     * One layer manager per name, in the given order, with no current layer set.
     */
    private Project project(String... names)
    {
        Project p = new Project();
        for (String name : names)
            p.addLayerManager(app.createLayerManager(p, name));
        return p;
    }

    /** The tree as text: names and values, children in brackets */
    private static String text(ObjectNode node)
    {
        // A node x holding 1 gives x=1, and a folder adds each child's text in brackets in child
        // order, so two dumps are equal only when names, values and order all match.
        String s = node.getName() + "=" + node.getObject();
        if (node instanceof ObjectFolder)
            for (ObjectNode child : ((ObjectFolder) node).getChildlen())
                s += "[" + text(child) + "]";
        return s;
    }

    private static Layer layer(Project p, int i)
    {
        return p.getLayerManagers().get(i).getLayer();
    }

    /** load looks for the saved "DATA" folder among the children of the root it is given. */
    private static ObjectFolder wrap(ObjectFolder data)
    {
        // load does not take save's result directly, only a folder holding it.
        ObjectFolder root = new ObjectFolder("ROOT");
        root.addChild(data);
        return root;
    }

    @Test
    void savedProjectLoadsBackWithSameLayersAndGeometry()
    {
        Project p = project("BASE", "NOTES");
        GLine line = new GLine(1, 2, 3, 4);
        line.setGeomColor(Color.red);
        GCircle arc = new GCircle(5, 6, 7, 30, 120);
        arc.setFillMode(true);
        arc.setFillColor(new Color(10, 20, 30));
        GRect rect = new GRect(0, 0, 4, 3, true);
        RefList<GPoint2Df> pts = new RefList<GPoint2Df>();
        pts.addElement(new GPoint2Df(0, 0));
        pts.addElement(new GPoint2Df(5, 0));
        pts.addElement(new GPoint2Df(5, 5));
        GPolygon polygon = new GPolygon(pts, 2);
        polygon.setFillMode(true);
        GPolyLine polyline = new GPolyLine();
        polyline.addPoint(new GPoint2Df(-1, -2));
        polyline.addPoint(new GPoint2Df(8, 9));
        polyline.setGeomColor(Color.blue);
        GText text = new GText(new GPoint2Df(11, 12), "Dialog", "hello", 45, 20, true);
        GPoint2Df point = new GPoint2Df(13, 14);
        // Four primitives go to BASE and three to NOTES, so reloaded primitive i is found at layer
        // i / 4, position i % 4.
        for (Geometory g : new Geometory[] { line, arc, rect, polygon })
            layer(p, 0).addPrimitive(g);
        for (Geometory g : new Geometory[] { polyline, text, point })
            layer(p, 1).addPrimitive(g);

        ObjectFolder saved = p.save();
        Project q = new Project();
        q.load(wrap(saved), factory);

        assertEquals(2, q.getLayerManagers().size());
        assertEquals("BASE", q.getLayerManagers().get(0).getName());
        assertEquals("NOTES", layer(q, 1).getName());
        Class<?>[] kinds = { GLine.class, GCircle.class, GRect.class, GPolygon.class,
            GPolyLine.class, GText.class, GPoint2Df.class };
        // For example i = 5 is layer 1, position 1, which must be the GText.
        for (int i = 0; i < kinds.length; i++)
            assertEquals(kinds[i], layer(q, i / 4).getPrims().get(i % 4).getClass());
        // Every saved value (coordinates, colours, fill, text) comes back.
        assertEquals(text(saved), text(q.save()));

        GLine l = (GLine) layer(q, 0).getPrims().get(0);
        assertEquals(Color.red, l.getGeomColor());
        assertEquals(3f, l.pB.x);
        GCircle c = (GCircle) layer(q, 0).getPrims().get(1);
        assertEquals(120f, c.getEnd());
        assertTrue(c.isFillMode());
        assertEquals(new Color(10, 20, 30), c.getFillColor());
        assertTrue(((GRect) layer(q, 0).getPrims().get(2)).isFillMode());
        GPolygon g = (GPolygon) layer(q, 0).getPrims().get(3);
        assertEquals(3, g.getPoints().size());
        assertTrue(g.isFillMode());
        GPolyLine pl = (GPolyLine) layer(q, 1).getPrims().get(0);
        assertEquals(9f, pl.getPoints().elementAt(1).y);
        // The polyline's area follows its loaded points: min x -1 from (-1,-2) and max y 9 from
        // (8,9).
        assertEquals(-1f, pl.getArea().minX);
        assertEquals(9f, pl.getArea().maxY);
        GText t = (GText) layer(q, 1).getPrims().get(1);
        assertEquals("hello", t.getText());
        assertEquals(12f, t.mCp.y);
        assertEquals(14f, ((GPoint2Df) layer(q, 1).getPrims().get(2)).y);
    }

    @Test
    void loadSkipsUnknownGeometryAndNeedsDataFolder()
    {
        Project p = project("L");
        layer(p, 0).addPrimitive(new GPoint2Df(1, 1));
        ObjectFolder saved = p.save();

        Project none = new Project();
        // Given the saved folder itself instead of a root holding it, load finds no DATA folder
        // and adds no layers.
        none.load(saved, factory);
        assertTrue(none.getLayerManagers().isEmpty());

        // The first LAYER folder of the saved data; a HATCH folder is added to it, a kind the
        // factory's parser has no class for.
        ObjectFolder layerFolder = (ObjectFolder) saved.getNamedElement("LAYER").get(0);
        ObjectFolder unknown = new ObjectFolder("HATCH");
        unknown.addChild(new ObjectNode("id", "9"));
        layerFolder.addChild(unknown, true);
        Project q = new Project();
        q.load(wrap(saved), factory);
        // The unknown folder is passed over and the one point still loads.
        assertEquals(1, layer(q, 0).getPrims().size());
        assertTrue(layer(q, 0).getPrims().get(0) instanceof GPoint2Df);
    }

    @Test
    void currentLayerByIndexAndNameUnknownKeepsIt()
    {
        Project p = project("First", "Second");
        p.setCurrentLayer(1);
        assertSame(layer(p, 1), p.getCurrentLayer());
        // Names match without regard to case: FIRST selects the layer named First.
        p.setCurrentLayer("FIRST");
        assertSame(layer(p, 0), p.getCurrentLayer());

        // Indexes 2 and -1 are out of range and Third names no layer, so each call leaves layer 0
        // current.
        p.setCurrentLayer(2);
        p.setCurrentLayer(-1);
        p.setCurrentLayer("Third");
        assertSame(layer(p, 0), p.getCurrentLayer());
    }

    @Test
    void undoRedoGiveEarlierAndLaterStatesAndClearSaved()
    {
        Project p = project("L");
        p.setCurrentLayer(0);
        // Two snapshots, one empty and one with the line; undo goes back to the empty one, and a
        // second undo has nothing earlier to go to.
        p.addHistory();
        p.getCurrentLayer().addPrimitive(new GLine(0, 0, 1, 1));
        p.addHistory();
        p.setSaved(true);

        // undo and redo each clear the saved flag when they change the state.
        assertTrue(p.undo());
        assertFalse(p.isSaved());
        assertEquals(0, p.getCurrentLayer().getPrims().size());
        assertFalse(p.undo());

        p.setSaved(true);
        assertTrue(p.redo());
        assertFalse(p.isSaved());
        assertEquals(1, p.getCurrentLayer().getPrims().size());
        // After redo the current layer is the same Layer object as layer 0 of the restored
        // project.
        assertSame(layer(p, 0), p.getCurrentLayer());
        assertFalse(p.redo());
    }

    @Test
    void documentRefleshEmptiesProject()
    {
        Project p = project("A", "B");
        p.setCurrentLayer(0);
        Layer a = layer(p, 0);
        GPoint2Df pt = new GPoint2Df(1, 1);
        a.addPrimitive(pt);
        a.addSelectBuffer(pt, false);
        p.addHistory();
        // Two history entries, so undo would have something before documentReflesh.
        p.addHistory();

        // Clears the layer it held as well as the project: data, selection and history all go.
        p.documentReflesh();

        assertTrue(p.getLayerManagers().isEmpty());
        assertNull(p.getCurrentLayer());
        assertFalse(a.isHasData());
        assertTrue(a.getSelectBuffer().isEmpty());
        assertFalse(p.isHasUndo());
        assertFalse(p.undo());
    }
}
