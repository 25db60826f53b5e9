package rentevel.circuit;

import graph.undirected.UndirectedGraphEdge;

import java.util.HashSet;
import java.util.Set;

import rentevel.logic.EfficientRenteVel;
import rentevel.logic.PebbleVertex;
import rentevel.view.CircuitDetectedEvent;
import rentevel.view.EdgeConsiderationEvent;

/**
 * Represents a (k,a) pebble game with circuit detection ability.
 */
public class CircuitRenteVel extends EfficientRenteVel {

	public CircuitRenteVel(int k, int a, Set vertices) {
		super(k, a, vertices);
	}

	public Circuit detectCircuit(UndirectedGraphEdge edge)
	{
		// The true event is always followed by a false one on both paths, so the view never keeps
		// the edge marked as under consideration.
		notify(new EdgeConsiderationEvent(edge, true));
		PebbleVertex v1 = (PebbleVertex)pebbleGraph.getVertex(edge.getV1().getID());
		PebbleVertex v2 = (PebbleVertex)pebbleGraph.getVertex(edge.getV2().getID());
		HashSet verts = new HashSet();
		
		// If a pebbles cannot be brought to the two endpoints, the edge closes no circuit and null
		// is returned.
		if (gatherPebbles(a, v1, v2)) {
			// Marks left by the gathering search are reset before the reach walk collects the
			// circuit's vertices into verts.
			clearMarks();
			countFreeInReach(v1, v2, verts);
			Circuit c = new Circuit(verts, v1, v2);
			notify(new CircuitDetectedEvent(c));
			notify(new EdgeConsiderationEvent(edge, false));
			return c;
		} else {
			notify(new EdgeConsiderationEvent(edge, false));
			return null;
		}
		
	}
	
	/**
	 * Checks if enough pebbles can be gathered at v1,v2.
	 * Up to k pebbles are gathered at v1; any remaining ones are gathered
	 * at v2 while v1's pebbles are kept in place.
	 * 
	 * @param x PebbleCount
	 * @param v1 PebbleVertex
	 * @param v2 PebbleVertex
	 * @return true if v1,v2 can gather x pebbles, false otherwise
	 */
	protected boolean gatherPebbles(int x, PebbleVertex v1, PebbleVertex v2) {
		// A vertex gets at most k pebbles. For k = 2 and x = 3, two are gathered on v1, then one
		// on v2 with v1 reserved so its pebbles are not pulled away.
		if (x <= k)
			return gatherPebbles(v1, x, new HashSet());
		else {
			// reserve v1's pebbles on v1, completely!
			HashSet safe = new HashSet();
			safe.add(v1.getID());
			return (gatherPebbles(v1 , k, new HashSet())
					&& gatherPebbles(v2, x - k, safe));
		}
	}
	
}
