/*
 * Hyperedge that marks one vertex as its tail on top of the endpoint set inherited from
 * UndirectedHyperedge; DirectedHypergraphVertex sorts its incident edges into out and in by
 * comparing itself with this tail.
 */
package graph.directed;

import graph.GraphEdge;
import graph.GraphVertex;
import graph.undirected.UndirectedHyperedge;

import java.util.Set;

public class DirectedHyperedge extends UndirectedHyperedge {

    protected GraphVertex tail ;

    public DirectedHyperedge(GraphVertex v1, GraphVertex v2) {
        super( v1, v2 ) ;
        // The first vertex becomes the tail.
        tail = v1 ;
    }

    public DirectedHyperedge(GraphVertex v1, GraphVertex v2, GraphEdge e) {
        this( v1, v2 ) ;
        setAttributes( e.cloneAttributes() ) ;
    }

    public DirectedHyperedge(Set<GraphVertex> endpoints, GraphVertex tail) {
        super(endpoints) ;
        this.tail = tail ;
    }

    public DirectedHyperedge(Set<GraphVertex> endpoints, GraphEdge e, GraphVertex tail) {
        super(endpoints, e) ;
        this.tail = tail ;
    }

    public DirectedHypergraphVertex getTail() {
        // Throws ClassCastException if the tail is not a DirectedHypergraphVertex.
        return (DirectedHypergraphVertex)tail ;
    }

    public void reorient(GraphVertex newtail) {
        // Checked only when assertions are enabled.
        assert endpoints.contains(newtail) ;
        tail = newtail ;
    }

    public String toString() {
        return "{" + endpoints + "}" ;
    }

    public Set<GraphVertex> getEndpoints() {
        // Returns the edge's own set, so changes made by the caller change the edge.
        return endpoints ;
    }
}
