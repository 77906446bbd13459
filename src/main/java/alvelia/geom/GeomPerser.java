/*
 * Turns a tree node into a Geometory by reflection. It picks the class whose GEOMNAME value
 * matches the node name, creates that class with its no-argument constructor, and then calls the
 * class's static readData(ObjectFolder, Geometory, GeomPerser) to fill the new object from the
 * node.
 */
package alvelia.geom;

import com.kt.util.tree.ObjectFolder;

import java.awt.Component;

import alvelia.geom.primitive.Geometory;
import alvelia.ui.MainRuntime;

public class GeomPerser {
	public GeomPerser() {
	}

	/**
	 * With no class list the overload below returns null, so lookups only work through the
	 * protected overload with a class array.
	 */
	public Geometory getGeomeroty(ObjectFolder node) {
		return (getGeomeroty(node, null));
	}

	protected Geometory getGeomeroty(ObjectFolder node, Class[] classes) {
		if (node == null) {
			return (null);
		}
		if (classes == null) {
			return (null);
		}
		String nodename = node.getName();
		Geometory obj = null;
		Class cls = null;
		// The first class whose GEOMNAME equals the node name, ignoring case, wins. A class whose
		// field is missing or unreadable is skipped by the empty catch, as is one whose field
		// value is null or not a String.
		for (int i = 0; i < classes.length; i++) {
			try {
				Class vcls = classes[i];
				Object value = vcls.getDeclaredField("GEOMNAME").get(this);
				if (value == null) {
					continue;
				}
				if (value instanceof String) {
					if (((String) value).equalsIgnoreCase(nodename)) {
						cls = vcls;
						break;
					}
				}
			} catch (Exception ex) {
			}
		}
		if (cls != null) {
			try {
				// Exceptions here are printed. If readData fails after the object was created,
				// that object is still returned.
				Object instance = cls.newInstance();
				if (instance == null) {
					return (null);
				}
				if (instance instanceof Geometory) {
					obj = (Geometory) instance;
					Class[] params = { ObjectFolder.class, Geometory.class,
							GeomPerser.class };
					// The receiver is null, so readData must be static; it gets the node, the new
					// object and this parser.
					obj.getClass().getMethod("readData", params).invoke(null,
							node, obj, this);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return (obj);
	}

	public Component getImageObserver() {
		MainRuntime runtime = MainRuntime.getInstance();
		return (runtime.getApplication().getImageObserver());
	}
}
