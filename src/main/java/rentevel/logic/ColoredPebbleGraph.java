package rentevel.logic;

import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedGraphVertex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A pebble graph whose vertices hold colored pebbles and whose
// edges carry the color of the pebble covering them.
public class ColoredPebbleGraph extends PebbleGraph {

	// Constructors
	public ColoredPebbleGraph(int k, Set vertices) {
		super();
		this.k = k;
		// The vertex index counter is static; resetting it makes indices start at 0 for each
		// graph.
		PebbleVertex.indexCounter = 0;
		for (GraphVertex v : (Set<GraphVertex>)vertices) {
			addVertex(new ColoredPebbleVertex(v.getID(), k, v));
		}
	}

	@Override
	public int numberOfFreePebbles() {
		int pebbles = 0;
		Iterator vertices = getVertices();
		while( vertices.hasNext() ) {
			PebbleVertex v = (PebbleVertex) vertices.next();
			pebbles += v.numberOfFreePebbles();
		}
		return pebbles;
	}
	
	// tight when exactly a free pebbles remain
	@Override
	public boolean isTight(int a) {
		// A graph is tight when the total number of free pebbles equals a.
		return numberOfFreePebbles() == a;
	}
	
	// just to override
	@Override
	public GraphEdge newEdge(DirectedGraphVertex tail, DirectedGraphVertex head) {
		assert(tail instanceof ColoredPebbleVertex);
		assert(head instanceof ColoredPebbleVertex);
		// -1 marks an edge as uncolored until PGMAddEdge assigns its color.
		return new ColoredPebbleEdge(tail, head, -1);
	}

	
	
	//////// DFSToPebble ////////
	//
	// Depth-first search from a vertex for a path of out-edges leading to
	// an unmarked vertex with a free pebble.
	
	// only called from the driver class
	public List<ColoredPebbleEdge> DFSToPebble(ColoredPebbleVertex v, Set<ColoredPebbleVertex> deadVertices) {
		Set<ColoredPebbleEdge> markedEdges = new HashSet<ColoredPebbleEdge>();
		// Copying leaves the caller's dead set untouched; the start vertex is marked so its own
		// pebbles are never a target.
		Set<ColoredPebbleVertex> markedVertices = new HashSet<ColoredPebbleVertex>(deadVertices);
		markedVertices.add(v);	// the start vertex's own pebbles don't count
		
		for (DirectedGraphEdge d : v.outEdges()) {
			ColoredPebbleEdge out = (ColoredPebbleEdge) d;
			List<ColoredPebbleEdge> path = DFSToPebble(out, markedVertices, markedEdges);
			if (path != null) return path;
		}
		
		return null;
	}
	
	public List<ColoredPebbleEdge> DFSToPebble(ColoredPebbleEdge e, Set<ColoredPebbleVertex> markedVertices, Set<ColoredPebbleEdge> markedEdges) {
		// Each edge is followed at most once per search.
		if (markedEdges.contains(e)) return null;
		
		ColoredPebbleVertex next = (ColoredPebbleVertex) e.getTarget();
		// An unmarked target with a free pebble ends the search with a one-edge path.
		if (!markedVertices.contains(next) && next.numberOfFreePebbles() > 0) {
			List<ColoredPebbleEdge> path = new LinkedList<ColoredPebbleEdge>();
			path.add(e);
			return path;
		}
		
		markedEdges.add(e);
		List<ColoredPebbleEdge> path = DFSToPebble((ColoredPebbleVertex) e.getTarget(), markedVertices, markedEdges);
		// Prepending keeps the path in start-to-pebble order.
		if (path != null) path.add(0,e);
		return path;
	}
	
	
	// recursive, depth-first search to collect a pebble from vertex v.
	// An unmarked vertex reached here is expected to have no free pebbles.
	public List<ColoredPebbleEdge> DFSToPebble(ColoredPebbleVertex v, Set<ColoredPebbleVertex> markedVertices, Set<ColoredPebbleEdge> markedEdges) {
		// marking
		if (markedVertices.contains(v)) return null;
		// The edge step would already have stopped at an unmarked vertex with free pebbles, so
		// none remain here.
		assert( v.numberOfFreePebbles() == 0 );
		markedVertices.add(v);
		
		// recursive calls
		for (DirectedGraphEdge d : v.outEdges()) {
			ColoredPebbleEdge e = (ColoredPebbleEdge) d;
			List<ColoredPebbleEdge> path = DFSToPebble(e, markedVertices, markedEdges);
			if (path != null) return path;
		}
		return null;
	}

	
	
	////////// DFSInColor //////////
	//
	// Follows unmarked out-edges of a single color from a vertex until it
	// reaches a vertex holding that color, a marked vertex or a colored one.

	// only called from the driver class
	public List<ColoredPebbleEdge> DFSInColor(ColoredPebbleVertex v, int color, Set<ColoredPebbleEdge> markedEdges, Map<ColoredPebbleVertex,Integer> colorMap) {
		Set<ColoredPebbleVertex> markedVertices = new HashSet<ColoredPebbleVertex>();
		
		assert( !colorMap.containsKey( v ));
		
		markedVertices.add(v);
		
		// at most one unmarked outgoing edge of the given color is expected
		LinkedList<ColoredPebbleEdge> next = new LinkedList<ColoredPebbleEdge>();
		for (DirectedGraphEdge d : v.outEdges()) {
			ColoredPebbleEdge e = (ColoredPebbleEdge) d;
			if (!markedEdges.contains(e) && e.color == color) {
				next.add(e);
			}
		}
		// With no matching edge, an empty path is returned.
		assert( next.size() <= 1 );
		if (!next.isEmpty()) {
			return DFSInColor(next.get(0), color, markedEdges, markedVertices, colorMap);
		} else {
			return next;
		}
	}
	
	public List<ColoredPebbleEdge> DFSInColor(ColoredPebbleEdge e, int color, Set<ColoredPebbleEdge> markedEdges, Set<ColoredPebbleVertex> markedVertices, Map<ColoredPebbleVertex,Integer> colorMap) {
		// marking
		markedEdges.add(e);
		
		// if found, stop immediately (and return *that* edge).
		ColoredPebbleVertex head = (ColoredPebbleVertex) e.getTarget();
		// Continue only through an unvisited, uncolored vertex lacking the color; otherwise the
		// path ends with this edge.
		if (!head.pebbles.contains(color) && !markedVertices.contains(head) && !colorMap.containsKey( head )) {
			List<ColoredPebbleEdge> rv = DFSInColor(head, color, markedEdges, markedVertices, colorMap);
			rv.add(0,e);			// put into path order
			return rv;
		} else {	// i.e., it holds the color, is marked, or is already colored
			LinkedList<ColoredPebbleEdge> rv = new LinkedList<ColoredPebbleEdge>();
			rv.add(e);
			return rv;
		}
	}
	
	public List<ColoredPebbleEdge> DFSInColor(ColoredPebbleVertex v, int color, Set<ColoredPebbleEdge> markedEdges, Set<ColoredPebbleVertex> markedVertices, Map<ColoredPebbleVertex,Integer> colorMap) {
		// marking
		assert( !markedVertices.contains( v ));
		markedVertices.add(v);

		// exactly one outgoing edge of the given color is expected; it is followed even when an
		// earlier search of this canonicalization marked it
		LinkedList<ColoredPebbleEdge> next = new LinkedList<ColoredPebbleEdge>();
		for (DirectedGraphEdge d : v.outEdges()) {
			ColoredPebbleEdge e = (ColoredPebbleEdge) d;
			if (e.color == color) {
				next.add(e);
			}
		}
		// A vertex lacking the pebble has an out-edge of that color, per the invariant checked in
		// PGMAddEdge.
		assert( next.size() == 1 );
		return DFSInColor(next.get(0), color, markedEdges, markedVertices, colorMap);
	}
	
	
	
}
