/*
 * Edge with a tail (source) and a head (target), both DirectedGraphVertex objects; DirectedGraph
 * adds each edge to the edge sets of both ends, and those vertices tell in-edges from out-edges by
 * comparing themselves with these two fields.
 */
package graph.directed;

import graph.GraphEdge;
import graph.GraphVertex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DirectedGraphEdge extends GraphEdge {

    protected Map attributes ;
    protected DirectedGraphVertex source, target ;


    /**
     * Any other vertex type only gets a message printed to System.err, which leaves source and
     * target null.
     */
    public DirectedGraphEdge(GraphVertex source, GraphVertex target) {
        if( source instanceof DirectedGraphVertex && target instanceof DirectedGraphVertex ) {
            this.source = (DirectedGraphVertex)source ;
            this.target = (DirectedGraphVertex)target ;
        } else {
            System.err.print("DirectedGraphEdge expects DirectedGraphVertex objects") ;
        }
        this.attributes = new HashMap() ;
    }

    public DirectedGraphEdge(GraphVertex source, GraphVertex target, GraphEdge e) {
        if( source instanceof DirectedGraphVertex && target instanceof DirectedGraphVertex ) {
            this.source = (DirectedGraphVertex)source ;
            this.target = (DirectedGraphVertex)target ;
            // Copies each named attribute of e onto this edge through setAttribute; nothing is
            // copied when the endpoints are rejected.
            Iterator attributeNames = e.getAttributeNames().iterator() ;
            String currentName ;
            while( attributeNames.hasNext() ) {
                currentName = (String)attributeNames.next();
                setAttribute(currentName, e.getAttribute(currentName)) ;
            }
        } else {
            System.err.print("DirectedGraphEdge expects DirectedGraphVertex objects") ;
        }
    }

    public DirectedGraphVertex getSource() {
        return source ;
    }

    public DirectedGraphVertex getTarget() {
        return target ;
    }

    public String toString() {
        return "{" + source.getID() + ", " + target.getID() + "}" ;
    }

    // might change the underlying equivalence class in the graph so use carefully
    public void reverse() {
        // Both endpoints keep this edge in their edge sets, so after the swap their inEdges and
        // outEdges, which filter on source and target at call time, report it the other way round.
        DirectedGraphVertex temp = source ;
        source = target ;
        target = temp ;
    }
}
