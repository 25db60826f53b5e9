/*
 * Vertex of a DirectedGraph keeping one set of all incident edges, incoming and outgoing alike;
 * the in and out views, degrees and neighbour lists are rebuilt on each call by comparing each
 * edge's source or target with this vertex by reference.
 */
package graph.directed;

import graph.GraphVertex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public class DirectedGraphVertex extends GraphVertex {

    /**
     * Filled by DirectedGraph.addEdge for both endpoints, so a loop is stored once.
     */
    protected Set<DirectedGraphEdge> edges;

    public DirectedGraphVertex(String id) {
        this.id = id;
        this.attributes = new HashMap();
        edges = new HashSet<>();
    }

    /**
     * Copies v's attribute map into a new HashMap but no edges, so the copy starts unconnected.
     */
    public DirectedGraphVertex(String id, GraphVertex v) {
        this.id = id;
        this.attributes = new HashMap(v.getAttributes());
        edges = new HashSet<>();
    }


    /**
     * A loop counts in both degrees: a loop on v plus an edge from v to w give outDegree 2 and
     * inDegree 1.
     */
    public int inDegree() {
        return inEdges().size();
    }

    public int outDegree() {
        return outEdges().size() ;
    }


    /**
     * Returns a copy, so callers cannot alter the incident set.
     */
    public Set<DirectedGraphEdge> getEdges() {
        return new HashSet<>(this.edges);
    }

    public Set<DirectedGraphEdge> outEdges() {
        assert edges != null;
        Set<DirectedGraphEdge> rv = new HashSet<>();
        for (DirectedGraphEdge e : edges) {
            if (e.getSource() == this) {
                rv.add(e);
            }
        }
        return rv;
    }

    /**
     * Parallel edges to one target give one neighbour, and a loop makes this vertex its own
     * neighbour.
     */
    public Set<DirectedGraphVertex> outNeighbors() {
        Set<DirectedGraphVertex> rv = new HashSet<>();
        for (DirectedGraphEdge e : outEdges()) {
            rv.add(e.getTarget());
        }
        return rv;
    }

    public DirectedGraphVertex[] getOutVerts() {
        // Array order follows HashSet iteration and is unspecified.
        Vector<DirectedGraphVertex> buf = new Vector<>(outNeighbors());
        return buf.toArray(new DirectedGraphVertex[0]);
    }

    // These might be inefficient, but...
    public Set<DirectedGraphEdge> inEdges() {
        Set<DirectedGraphEdge> rv = new HashSet<>();
        for (DirectedGraphEdge e : edges) {
            if (e.getTarget() == this) {
                rv.add(e);
            }
        }
        return rv;
    }

    public Set<DirectedGraphVertex> inNeighbors() {
        Set<DirectedGraphVertex> rv = new HashSet<>();
        for (DirectedGraphEdge e : inEdges()) {
            rv.add(e.getSource());
        }
        return rv;
    }

    public DirectedGraphVertex[] getInVerts() {
        Vector<DirectedGraphVertex> buf = new Vector<>(inNeighbors());
        return buf.toArray(new DirectedGraphVertex[0]);
    }

    /**
     * A 2D position (1, 2) on vertex a prints as a(1.0, 2.0).
     */
    public String toString() {
        if (getAttribute("z") != null) {
            return id + "(" + getAttribute("x").toString() + ", "
                    + getAttribute("y").toString() + ", "
                    + getAttribute("z").toString() + ")";
        }
        if (getAttribute("x") != null) {
            return id + "(" + getAttribute("x").toString() + ", "
                    + getAttribute("y").toString() + ")";
        }
        return id;
    }

}
