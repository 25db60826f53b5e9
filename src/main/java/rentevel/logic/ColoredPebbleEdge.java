package rentevel.logic;

import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraphEdge;

/**
 * The pebble edge used by ColoredRenteVel.  The only difference between this class and its superclass,
 * DirectedGraphEdge, is that the ColoredPebbleEdge keeps track of its color.
 */

public class ColoredPebbleEdge extends DirectedGraphEdge {

    protected int color;

    public ColoredPebbleEdge(GraphVertex source, GraphVertex target, int color){
        super(source, target);
        // The asserts run only when assertions are enabled; otherwise any vertex type is accepted.
        assert(source instanceof ColoredPebbleVertex);
        assert(target instanceof ColoredPebbleVertex);
        this.color = color;
    }

    public ColoredPebbleEdge(GraphVertex source, GraphVertex target, GraphEdge e, int color){
        super(source, target, e);
        assert(source instanceof ColoredPebbleVertex);
        assert(target instanceof ColoredPebbleVertex);
        this.color = color;
    }

    /**
     * Reversing and recoloring happen in one call, so a flipped edge never keeps its old color.
     */
    public void reverse(int color) {
        reverse();
        this.color = color;
    }

    public int getColor(){ return color; }

    public String toString(){
        // The color number follows the superclass text directly, with no separator.
        return super.toString() + color;
    }
}
