package rentevel.logic;

import graph.GraphVertex;

import java.util.HashSet;
import java.util.Set;

//add constructors to adapt a Vertex or PebbleVertex to a
//ColoredPebbleVertex and set up *pebbles* to be the set of
//free pebble colors 0..k-1 (or a copy of another vertex's set)
public class ColoredPebbleVertex extends PebbleVertex {
	
    /**
     * These are the colors of the vertex's free pebbles; a new vertex holds every color from 0 to
     * k-1.
     */
    protected Set<Integer> pebbles;
    
    public ColoredPebbleVertex(String id, int k) {
        super(id, k);
        pebbles = new HashSet<Integer>();
        for (int i=0; i<k; ++i) {
        	pebbles.add(i);
        }
    }

    public ColoredPebbleVertex(String id, int k, GraphVertex dup) {
        super(id, k, dup);
        pebbles = new HashSet<Integer>();
        for (int i=0; i<k; ++i) {
        	pebbles.add(i);
        }
    }

    public ColoredPebbleVertex(String id, PebbleVertex dup) {
        super(id, dup);
        pebbles = new HashSet<Integer>();
        for (int i=0; i<k; ++i) {
        	pebbles.add(i);
        }
    }
    
    public ColoredPebbleVertex(String id, ColoredPebbleVertex dup) {
        super(id, dup);
        // A copy is taken, so later changes to one vertex's set do not affect the other.
        pebbles = new HashSet<Integer>(dup.pebbles);
    }
}
