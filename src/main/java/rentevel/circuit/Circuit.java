package rentevel.circuit;

import java.util.Iterator;
import java.util.Set;

import rentevel.logic.PebbleVertex;

/**
 * Represents a circuit.
 * 
 * Culmination of a circuit simulation
 * after <ORDERED> EDGE v1v2 is rejected.
 */
public class Circuit {
	/** This Set contains PebbleVertex(s) */
	public Set vertices;
	public PebbleVertex v1;
	public PebbleVertex v2;
	
	/**
	 * The set is stored as given, not copied, so later changes by the caller show up in this
	 * circuit.
	 */
	public Circuit(Set verts, PebbleVertex v1, PebbleVertex v2) {
		this.vertices = verts;
		this.v1 = v1;
		this.v2 = v2;
	}
	
	public String toString() {
		String result = "Circuit for (" + v1.getID() + ", " + v2.getID() + ")" +
				" has " + vertices.size() + " vertices: {";
		// IDs are listed in the set's iteration order, which a HashSet does not fix.
		Iterator verts = vertices.iterator();
		while (verts.hasNext()) {
			PebbleVertex v = (PebbleVertex)verts.next();
			result += " " + v.getID();
		}
		result += "}\n";
		return result;
	}
}
