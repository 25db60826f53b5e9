/*
 * Stores an undirected hypergraph, reusing the parent's ID-keyed vertex map and edge set but
 * holding hyperedges over any number of vertices. addEdge and removeEdge(Set) keep each endpoint's
 * own set of incident edges in step with the graph's edge set, and neighbors are derived from
 * those sets. The copying constructors, induced subgraphs and addAll copy vertices and rebuild
 * each edge over the copies by endpoint ID. Edge lookup, test and removal take sets of vertex IDs;
 * the two-ID forms find no edge.
 */
package graph.undirected;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/// UndirectedHypergraph implements an undirected hypergraph.
///
/// The contained vertices are objects of type UndirectedHypergraphVertex and the
/// contained edges are sets of them of type UndirectedHyperedge
///  
public class UndirectedHypergraph extends UndirectedGraph {
  public UndirectedHypergraph() {
    this.vertices = new HashMap();
    this.edges = new HashSet();  
  }

  public UndirectedHypergraph(Set<GraphVertex> vertices) {
    this.vertices = new HashMap();
    // Copies are keyed by the original IDs, so a repeated ID keeps only the vertex iterated later.
    for (GraphVertex v : vertices) {
      // Duplicate the vertices.
      UndirectedHypergraphVertex dup =
        new UndirectedHypergraphVertex(v.getID(), v);
      dup.setAttributes(v.cloneAttributes());
      this.vertices.put(v.getID(), dup);
    }
    this.edges = new HashSet();
  }

  /**
   * Each edge is rebuilt over this graph's copies, found by endpoint ID, and added through
   * addEdge, so the copies' own edge sets hold it.
   */
  public UndirectedHypergraph(Set<GraphVertex> vertices,
                              Set<UndirectedHyperedge> edges) {
    this(vertices);
    this.edges = new HashSet();
    for (UndirectedHyperedge e : edges) {
      Set<GraphVertex> ends = new HashSet();
      for (GraphVertex v : e.getEndpoints()) {
        ends.add((UndirectedHypergraphVertex) getVertex(v.getID()));
      }
      UndirectedHyperedge dup = new UndirectedHyperedge(ends, e);
      addEdge(dup);
    }
  }

  /*
   * Determines the induced subgraph at the given set of vertices.
   */
  public Graph createInducedSubgraph(Set V) {
    // Keeps an edge only when every endpoint is in V; the constructor then copies V and rebuilds
    // these edges over the copies. With V {a, b}, edge {a, b} stays and {a, b, c} is dropped.
    Set<UndirectedHyperedge> E = new HashSet();
    for (UndirectedHyperedge e : (Set<UndirectedHyperedge>) edges) {
      if (V.containsAll(e.getEndpoints())) {
        E.add(e);
      }
    }
    return new UndirectedHypergraph(V, E);
  }
  
  /**
   * g2 must hold UndirectedHyperedge edges over UndirectedHypergraphVertex endpoints, given the
   * casts. Vertices come first, renamed where idMap has a non-null entry, so endpoints resolve by
   * their final IDs; e.g. with {"a" → "a2"}, edge {a, b} becomes {a2, b}.
   */
  public void addAll(Graph g2, Map idMap) {
    Iterator vIt = g2.getVertices();
    
    while (vIt.hasNext()) {
       GraphVertex v = (GraphVertex)vIt.next();
       if (idMap.get(v.getID()) != null) {
          addVertex(new UndirectedHypergraphVertex((String)idMap.get(v.getID()), v));
       }
       else {
          addVertex(new UndirectedHypergraphVertex(v.getID(), v));
       }
    }
    
    for (UndirectedHyperedge e : (Set<UndirectedHyperedge>) g2.getEdgesSet()) {
      Set<GraphVertex> ends = new HashSet();
      for (GraphVertex y : e.getEndpoints()) {
        UndirectedHypergraphVertex z = (UndirectedHypergraphVertex) y;
        if (idMap.get(z.getID()) != null) {
          ends.add((UndirectedHypergraphVertex)
              getVertex((String)idMap.get(z.getID())));          
        }
        else {
          ends.add((UndirectedHypergraphVertex)getVertex(z.getID()));
        }
      }
      addEdge(new UndirectedHyperedge(ends, e));
    }
  }

  public void addVertex(GraphVertex v) {
    vertices.put(v.getID(), (UndirectedHypergraphVertex) v);
  }
  
  public Iterator getVertices() {
     return vertices.values().iterator();
  }
  
  public Set getVerticesSet() {
    return new HashSet(vertices.values());
  }
 
  public GraphVertex getVertex(String id) {
    return (UndirectedHypergraphVertex) vertices.get(id);
  }

  public GraphEdge getEdge (String id1, String id2) {
    return null;
  }

  /**
   * Matches only an edge whose endpoint set equals the requested vertices exactly, so {a, b} does
   * not find {a, b, c}.
   */
  public GraphEdge getEdge(Set<String> ids) {
    Set<UndirectedHypergraphVertex> ends = new HashSet();
    for (String id : ids) {
      ends.add((UndirectedHypergraphVertex) getVertex(id));
    }
    for (UndirectedHyperedge e : (Set<UndirectedHyperedge>) edges) {
      if (e.getEndpoints().equals(ends)) {
        return e;
      }
    }
    return null;
  }
  
  /**
   * Reads the union of the vertex's incident edges, which includes the vertex itself once it has
   * any edge.
   */
  public String[] getNeighbors(String id) {
    Set<String> nids = new HashSet();
    for (GraphVertex v :
        ((UndirectedHypergraphVertex) getVertex(id)).neighbors()) {
      nids.add(v.getID());
    }
    return nids.toArray(new String[]{});
  }
  
  public boolean isEdge(String id1, String id2) {
    return false;
  }

  public boolean isEdge(Set<String> ids) {
    return getEdge(ids) != null;
  }

  public int numberOfVertices() {
    return vertices.size();
  }

  /**
   * Endpoints must be this graph's UndirectedHypergraphVertex objects, since the edge is recorded
   * directly in each one's incident set.
   */
  public void addEdge(GraphEdge edge) {
     UndirectedHyperedge e = (UndirectedHyperedge) edge;
     edges.add(e);
     for (GraphVertex v : e.getEndpoints()) {
     ((UndirectedHypergraphVertex)v).edges.add(e);
    }
  }

  public void removeEdge(String id1, String id2) {
  }

  /**
   * Finds the edge by exact endpoint set and detaches it from every endpoint before dropping it;
   * an unmatched set changes nothing.
   */
  public void removeEdge(Set<String> ids) {
    UndirectedHyperedge e = (UndirectedHyperedge) getEdge(ids);
    if (e != null) {
      for (GraphVertex v : e.getEndpoints()) {
        ((UndirectedHypergraphVertex)v).edges.remove(e);
      }
      edges.remove(e);
    }
  }
}
