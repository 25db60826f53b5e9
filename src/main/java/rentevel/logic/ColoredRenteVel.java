package rentevel.logic;

import graph.directed.DirectedGraphEdge;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rentevel.view.ColoredAddEdgeEvent;
import rentevel.view.ColoredPebbleSlideEvent;

public class ColoredRenteVel extends EfficientRenteVel {
	
	// The following static methods perform basic manipulations of Sets.
	// They are essentially just helper functions inside this class file.
	
	// pop removes an element from a set and returns it
	public static <E> E SetPop(Set<E> s) {	// @pre != {}
		// The removed element is the first one in the set's iteration order; an empty set fails
		// here or, with assertions off, on the index below.
		assert(!s.isEmpty());
		E[] stuff = s.toArray((E[])new Object[0]);
		s.remove(stuff[0]);
		return stuff[0];
	}

	// choose returns an arbitrary element of the set
	public static <E> E SetChoose(Set<E> s) {	// @pre != {}
		assert(!s.isEmpty());
		// Pop and re-add leaves the set with the same contents and returns the element SetPop
		// would have removed.
		E x = SetPop(s);
		s.add(x);
		return x;
	}

	// intersection
	public static <E> Set<E> SetIntersection(Set<E> a, Set<E> b) {
		Set<E> rv = new HashSet<E>(a);
		rv.retainAll(b);
		return rv;
	}

	// union
	public static <E> Set<E> SetUnion(Set<E> a, Set<E> b) {
		Set<E> rv = new HashSet<E>(a);
		rv.addAll(b);
		return rv;
	}

	// find the maximum ID in the set
	public static int SetMax(Set<Integer> s) {	// @pre s is nonempty set of ints
		boolean first = true;
		// The first element always overwrites this 0, so negative values are handled; an empty set
		// returns 0.
		int max = 0;
		for (int i : s) {
			if (first) {
				max = i;
				first = false;
			} else if (i > max) {
				max = i;
			}
		}
		return max;
	}

	// --------------------------------------------------------------------------
    
	// Constructor
	public ColoredRenteVel(int k, int a, Set vertices) {
		super(k, a, vertices);
		// The colored graph replaces whatever graph the superclass built, so every vertex here is
		// a ColoredPebbleVertex.
		this.k = k;
		this.a = a;
		pebbleGraph = new ColoredPebbleGraph(k, vertices);
		bupf = new BUPF(vertices.size());
		// The counter is static and shared across games, so component ids restart at 0 for each
		// new game.
		Component.componentCounter = 0;		
	}
    
	
	///////////////////////////////////////////////////////////////
	//////////////// ColoredPebbleMap Primitives
	///////////////////////////////////////////////////////////////
	
	// * return a pebble edge connecting the given source and target
	// * ensure that the pebble invariants are maintained
	public ColoredPebbleEdge PGMAddEdge(ColoredPebbleVertex tail, ColoredPebbleVertex head) {
		ColoredPebbleEdge e;
		
		// If some color is free on both tail and head, the edge takes
		// any one of those colors and keeps its given direction.
		Set<Integer> both = SetIntersection(tail.pebbles, head.pebbles);
		
		// A self-loop always goes through the highest-color branch below.
		if (!both.isEmpty() && tail != head) {
			int c = SetPop(both);
			e = (ColoredPebbleEdge) pebbleGraph.addEdge(tail, head);
			e.color = c;
			// Only the tail loses pebble c; the head keeps its copy of that color.
			tail.pebbles.remove(c);
			return e;
		}
		
		// Otherwise take the highest free color on either vertex, and make
		// the vertex that holds it the tail.
		int c = SetMax(SetUnion(tail.pebbles, head.pebbles));
		if (!tail.pebbles.contains(c)) {
			ColoredPebbleVertex temp = tail;
			tail = head;
			head = temp;
		}
		
		
		// Add edge (tail, head) of that color, where tail is the vertex
		// that had the pebble.
		e = (ColoredPebbleEdge) pebbleGraph.addEdge(tail, head);
		e.color = c;
		tail.pebbles.remove(c);
		
		// Invariant per color i < k: the tail either holds pebble i and has no out-edge of color
		// i, or lacks it and has an out-edge of color i.
		boolean happy = true;
		for (int i = 0; i < k; ++i) {
			if (tail.pebbles.contains(i)) {
				for (DirectedGraphEdge d : tail.outEdges()) {
					if (((ColoredPebbleEdge) d).color == i) {
						happy = false;
					}
				}
			} else {
				boolean covered = false;
				for (DirectedGraphEdge d : tail.outEdges()) {
					if (((ColoredPebbleEdge) d).color == i) {
						covered = true;
					}
				}
				// A missing color breaks the invariant whatever the earlier colors gave.
				happy = happy && covered;
			}
		}
		assert(happy);
		return e;
	}
	
	
	public void PGMPebbleSlide(ColoredPebbleEdge e, int c) {
		// Preconditions: the source does not hold the edge's color, and the target holds pebble c.
		assert(!((ColoredPebbleVertex) e.getSource()).pebbles.contains(e.color));
		assert(((ColoredPebbleVertex) e.getTarget()).pebbles.contains(c));
		
		int oldcolor = e.color;
		
		ColoredPebbleVertex oldtail = (ColoredPebbleVertex) e.getSource();
		ColoredPebbleVertex oldhead = (ColoredPebbleVertex) e.getTarget();
		
		e.reverse(c);
		// The check below treats the old head as the tail after the slide, so it gives up pebble c
		// and the old tail regains the old color.
		oldhead.pebbles.remove(c);
		
		oldtail.pebbles.add(oldcolor);
		
		boolean happy = true;
		ColoredPebbleVertex tail = oldhead;
		for (int i = 0; i < k; ++i) {
			if (tail.pebbles.contains(i)) {
				for (DirectedGraphEdge d : tail.outEdges()) {
					if (((ColoredPebbleEdge) d).color == i) {
						happy = false;
					}
				}
			} else {
				boolean covered = false;
				for (DirectedGraphEdge d : tail.outEdges()) {
					if (((ColoredPebbleEdge) d).color == i) {
						covered = true;
					}
				}
				// A missing color breaks the invariant whatever the earlier colors gave.
				happy = happy && covered;
			}
		}
		assert(happy);
	}
	
	
	public void reversePath(List<ColoredPebbleEdge> path, Map<ColoredPebbleVertex, Integer> colors) {
		assert( path != null );
		assert( colors != null );
		
		// Slide the pebbles back along the path, starting at the end that
		// holds the free pebble, and notify the GUI of each slide.
		Collections.reverse(path);
		for (ColoredPebbleEdge e : path) {
			int oldcolor = e.color;
			int newcolor =  colors.get((ColoredPebbleVertex) e.getTarget());
			PGMPebbleSlide(e, colors.get((ColoredPebbleVertex) e.getTarget()));
			
			notify(new ColoredPebbleSlideEvent(e, oldcolor, newcolor));
		}
	}
	
	
	
	// and this is the driver.
	public void canonicalizeAndReverse(List<ColoredPebbleEdge> path) {
		// maps from vertex to color of its outgoing edge, plus a color for the target vertex.
		Map<ColoredPebbleVertex,Integer> colors = new HashMap<ColoredPebbleVertex,Integer>();
		// maps from vertex to chosen successor edge
		Map<ColoredPebbleVertex,ColoredPebbleEdge> succs = new HashMap<ColoredPebbleVertex,ColoredPebbleEdge>();
		Set<ColoredPebbleEdge> markedEdges = new HashSet<ColoredPebbleEdge>();
		
		
		ColoredPebbleVertex start = (ColoredPebbleVertex) path.get(0).getSource();
		ColoredPebbleVertex end = (ColoredPebbleVertex) path.get(path.size()-1).getTarget();
		
		// The end vertex has a free pebble, since DFSToPebble stops there; its chosen color seeds
		// the canonical coloring.
		colors.put(end, SetChoose(end.pebbles));
		
		// Working from the end backward guarantees that every head already has an entry in colors
		// when its edge is processed.
		Collections.reverse(path);
		for (ColoredPebbleEdge e : path) {
			canonicalizeOne(e, colors, succs, markedEdges);
		}
		
		// collect the edges
		LinkedList<ColoredPebbleEdge> cpath = new LinkedList<ColoredPebbleEdge>();
		ColoredPebbleEdge e;
		// The succs chain from start is expected to reach end; e is always assigned before the
		// update expression reads it.
		for (ColoredPebbleVertex v=start; v != end; v=(ColoredPebbleVertex)e.getTarget()) {
			assert( succs.containsKey( v ));
			e = succs.get(v);
			cpath.add(e);
		}
		
		// and now reverse the path
		reversePath(cpath, colors);
	}
	
	
	// a utility that handles the colors and diversions: it follows the head's
	// color out of the tail, and any part of that color path leading into an
	// already colored vertex is canonicalized (recursively where needed)
	// before the edge itself is recorded.
	//
	// The only requirement on the input edge is that it be contiguous with the
	// previously-canonicalized edges -- the Map succs should contain the relevant
	// information about vertex successors.  It also requires the fact that edge
	// color is stored in the edge data structure, not some ancillary structure.
	public void canonicalizeOne(ColoredPebbleEdge e, Map<ColoredPebbleVertex,Integer> colors, Map<ColoredPebbleVertex,ColoredPebbleEdge> succs, Set<ColoredPebbleEdge> markedEdges) {
		ColoredPebbleVertex tail = (ColoredPebbleVertex) e.getSource();
		ColoredPebbleVertex head = (ColoredPebbleVertex) e.getTarget();
		int edgeColor = e.color;
		int headColor = colors.get(head);
		
		// A tail that already has a successor was settled through an earlier diversion.
		if (succs.containsKey(tail)) {
			return;
		} else if (headColor == edgeColor) {	// canonical
			succs.put(tail, e);
			colors.put(tail, (edgeColor));
			return;
		}
		
		// Otherwise follow headColor out of the tail to see where that color path ends.
		List<ColoredPebbleEdge> subpath = ((ColoredPebbleGraph) pebbleGraph).DFSInColor(tail, headColor, markedEdges, colors);
		
		for (ColoredPebbleEdge f : subpath) {
			ColoredPebbleVertex ftail = (ColoredPebbleVertex) f.getSource();
			ColoredPebbleVertex fhead = (ColoredPebbleVertex) f.getTarget();
			assert( !colors.containsKey( ftail ));	// it's basic acyclicity that allows this use
			// This path reaches a vertex already colored headColor, so the subpath up to f
			// replaces e and e is not recorded.
			if (colors.containsKey(fhead) && colors.get(fhead) == headColor) {	// non-canonical
				// we'd like to canonicalize all the way to edge f
				for (ColoredPebbleEdge g : subpath) {
					ColoredPebbleVertex gtail = (ColoredPebbleVertex) g.getSource();
					ColoredPebbleVertex ghead = (ColoredPebbleVertex) g.getTarget();
					succs.put(gtail, g);
					colors.put(gtail, (headColor));
					if (g == f) {
						return;
					}
				}
			}
			else if (colors.containsKey(fhead)) {	// an earlier color -- recanonicalize that
				// recursively canonicalize *that*, and then record this one.
				canonicalizeOne(f, colors, succs, markedEdges);
				break;
			}
		}
		
		// note: this is reached either when the loop finishes or following
		// the break (which happens after recursion)
		succs.put(tail, e);
		colors.put(tail, (edgeColor));
		
	}
	
	
	public boolean collectPebble(ColoredPebbleVertex v, Set<ColoredPebbleVertex> marked) {
		List<ColoredPebbleEdge> path = ((ColoredPebbleGraph) pebbleGraph).DFSToPebble(v, marked);
		if (path == null) {
			return false;
		}
		
		canonicalizeAndReverse(path);
		return true;
	}
	
	
	// collect as many free pebbles as possible onto *v* and *w*
	// and return the number of free pebbles on them
	public int collectPebbles(ColoredPebbleVertex v, ColoredPebbleVertex w) {
		while (collectPebble(v, new HashSet<ColoredPebbleVertex>()));
		Set<ColoredPebbleVertex> marked = new HashSet<ColoredPebbleVertex>();
		
		// at this point, no unmarked pebbles are reachable from *v*
		marked.add(v);
		marked.add(w);
		while (collectPebble(w, marked));
		// When v equals w, its pebbles are counted only once.
		if (v != w) return v.numberOfFreePebbles() + w.numberOfFreePebbles();
		else return v.numberOfFreePebbles();
	}
	
	
	// The fundamental method for updating the graph
	@Override
	public boolean insertEdge(String id1, String id2) {
		// Dependent edges are counted and leave the graph unchanged.
		if (!independent(id1, id2)) {
			rejectedEdgeCount++;
			return false;
		}
		
		ColoredPebbleVertex v = (ColoredPebbleVertex) pebbleGraph.getVertex(id1);
		ColoredPebbleVertex w = (ColoredPebbleVertex) pebbleGraph.getVertex(id2);
		
		int npeb = collectPebbles(v,w);
		assert( npeb >= a + 1 );
		
		ColoredPebbleEdge e = PGMAddEdge(v, w);
		notify(new ColoredAddEdgeEvent(e));
		// Component detection runs only after the edge is in the graph and the view has been
		// notified.
		detectComponent(v, w);
		
		return true;
	}
	
}
