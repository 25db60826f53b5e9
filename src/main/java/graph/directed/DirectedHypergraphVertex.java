/*
 * Hypergraph vertex that splits its incident hyperedges, inherited from
 * UndirectedHypergraphVertex, into out-edges, whose tail is this vertex, and in-edges, whose tail
 * is any other vertex; each incident edge falls into exactly one of the two.
 */
package graph.directed;

import graph.GraphVertex;
import graph.undirected.UndirectedHyperedge;
import graph.undirected.UndirectedHypergraphVertex;

import java.util.HashSet;
import java.util.Set;

public class DirectedHypergraphVertex extends UndirectedHypergraphVertex {

    public DirectedHypergraphVertex(String id) {
        super(id) ;
    }
    public DirectedHypergraphVertex(String id, GraphVertex v) {
        super(id, v) ;
    }

    public Set<DirectedHyperedge> outEdges() {
        Set<DirectedHyperedge> rv = new HashSet<>() ;
        for (UndirectedHyperedge u : edges) {
            // Each incident edge must be a DirectedHyperedge, or this cast throws
            // ClassCastException.
            DirectedHyperedge d = (DirectedHyperedge) u ;
            if (d.getTail() == this)
                rv.add(d) ;
        }
        return rv ;
    }

    /**
     * Neighbours are all endpoints of the out-edges, so this vertex is included whenever it is one
     * of them.
     */
    public Set<DirectedHypergraphVertex> outNeighbors() {
        Set<DirectedHypergraphVertex> rv = new HashSet<>() ;
        for (DirectedHyperedge e : outEdges())
            for (GraphVertex v : e.getEndpoints())
                rv.add((DirectedHypergraphVertex) v) ;
        return rv ;
    }

    public Set<DirectedHyperedge> inEdges() {
        Set<DirectedHyperedge> rv = new HashSet<>() ;
        for (UndirectedHyperedge u : edges) {
            DirectedHyperedge d = (DirectedHyperedge) u;
            // No head is stored, so any edge this vertex does not lead counts as incoming: an edge
            // {a, b, c} with tail a is an in-edge of b, and b's inNeighbors then holds a, b and c.
            if (d.getTail() != this)
                rv.add(d);
        }
        return rv ;
    }

    public Set<DirectedHypergraphVertex> inNeighbors() {
        Set<DirectedHypergraphVertex> rv = new HashSet<>() ;
        for (DirectedHyperedge e : inEdges())
            for (GraphVertex v : e.getEndpoints())
                rv.add((DirectedHypergraphVertex) v) ;
        return rv ;
    }

    public String toString() {
        if( getAttribute("z") != null )
            return id + "(" + getAttribute("x").toString() + ", "
                    + getAttribute("y").toString() + ", "
                    + getAttribute("z").toString() + ")" ;
        if( getAttribute("x") != null )
            return id + "(" + getAttribute("x").toString() + ", "
                    + getAttribute("y").toString() + ")" ;
        return id ;
    }

}
