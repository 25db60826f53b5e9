/*
 * Extends the vertex with a set of incident hyperedges, which UndirectedHypergraph maintains, and
 * derives degree and neighbors from that set.
 */
package graph.undirected;

import graph.GraphVertex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class UndirectedHypergraphVertex extends UndirectedGraphVertex {  
  protected Set<UndirectedHyperedge> edges;

  /**
   * No position will be specified
   */
  public UndirectedHypergraphVertex(String id) {
    super(id);
    this.id = id;
    attributes = new HashMap();
    edges = new HashSet();
  }
  
  /**
   * Copy constructor
   */
  public UndirectedHypergraphVertex(String id, GraphVertex v) {
    super(id);
    this.id = id;
    // Attributes come from v's clone; incident edges start empty.
    setAttributes(v.cloneAttributes());
    edges = new HashSet();
  }

  public int degree() {
    return edges.size();
  }

  /**
   * Returns a copy, so callers can change it without changing the vertex's incident edges.
   */
  public Set<UndirectedHyperedge> getEdges() {
    return new HashSet(edges);
  }

  // Returns the live edge set, not a copy.
  public Set<UndirectedHyperedge> getEdgesX() {
    return edges;
  }
   
  /**
   * Unions the endpoints of all incident edges, so the result includes this vertex whenever its
   * degree is above zero; e.g. edges {a, b} and {a, c} give a the neighbors {a, b, c}.
   */
  public Set<GraphVertex> neighbors() {
    Set<GraphVertex> rv = new HashSet();
    for (UndirectedHyperedge e : edges) {
      rv.addAll(e.getEndpoints());
    }
    return rv;
  }

  public String toString() {
    if (getAttribute("z") != null) {
      return id + "(" + getAttribute("x").toString() +
        ", " + getAttribute("y").toString() +
        ", " + getAttribute("z").toString() +
        ")";
    } else if (getAttribute("x") != null) {
      return id + "(" + getAttribute("x").toString() +
        ", " + getAttribute("y").toString() + ")";
    } else {
      // No positioning.
      return id;
    }
  }
}

// vim: colorcolumn=80 ts=2 sw=2 sts=2
