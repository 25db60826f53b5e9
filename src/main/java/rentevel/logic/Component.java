package rentevel.logic;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// The component class represents components of the graph and
// is the object type stored in the partial union find structure
public class Component implements BUPF.BUPFComponent {
	
	/**
	 * Shared by all components; ColoredRenteVel's constructor resets it to 0.
	 */
	public static int componentCounter = 0;
	
	// id for this component
	public int id;
	// reference to vertices used to locate the component
	public Set vertices;
	
	// Constructors
	// Create a component given the set of vertices
	public Component(Set verts) {
		// The given set is copied; each element must be a BUPF.BUPFVertex or the cast below
		// throws.
		vertices = new HashSet(verts);
		id = componentCounter++;
		// tell the vertices they belong to this component
		for (Iterator vIt = vertices.iterator(); vIt.hasNext();) {
			BUPF.BUPFVertex v = (BUPF.BUPFVertex) vIt.next();
			v.addComponent(this);
		}
	}
	
	public void subsume(BUPF.BUPFComponent c) {
		// This adds c's vertices to this component; c itself is left unchanged here.
		vertices.addAll(c.getVertices());
	}
	
	
	public Set getVertices() {
		// Callers get a copy, so changes to it do not alter the component.
		return new HashSet(vertices);
	}
	
	@Override
	public String toString () {
		String result = "C_" + id + ": {";
		for (Iterator verts = vertices.iterator(); verts.hasNext(); ) {
			PebbleVertex v = (PebbleVertex) verts.next();
			result = result + " " + v.getID() + "(" + v.getIndex() + ")";
		}
		result = result + "}\n";
		return result;
	}
		
}
