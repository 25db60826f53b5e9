/*
 * Generalizes the edge to a set of endpoints of any size, keeping the set and deriving V1 and V2
 * from it so pair-based code still finds two ends.
 */
package graph.undirected;

import graph.GraphEdge;
import graph.GraphVertex;

import java.util.HashSet;
import java.util.Set;

/*
 * An undirected hyperedge comprising a set of vertices.
 */
public class UndirectedHyperedge extends UndirectedGraphEdge {
  
  protected Set<GraphVertex> endpoints;
  
  public UndirectedHyperedge(GraphVertex v1, GraphVertex v2) {
    super(v1, v2);
    Set<GraphVertex> s = new HashSet<GraphVertex>();
    s.add(v1);
    s.add(v2);
    endpoints = s;
  }
  
  public UndirectedHyperedge(GraphVertex v1, GraphVertex v2, GraphEdge e) {
    this(v1, v2);
    setAttributes(e.cloneAttributes());
  }
  
  public UndirectedHyperedge(Set<GraphVertex> endpoints) {
    // The parent gets no vertices, so getV1 and getV2 read the endpoint set instead; the given set
    // is kept, not copied.
    super(null, null);
    this.endpoints = endpoints;
  }

  public UndirectedHyperedge(Set<GraphVertex> endpoints, GraphEdge e) {
    this(endpoints);
    setAttributes(e.cloneAttributes());
  }

  public UndirectedGraphVertex getV1() {
    // Which endpoint comes first follows the set's iteration order, not insertion order; getV2
    // needs at least two endpoints, and every endpoint must be an UndirectedGraphVertex for this
    // array copy.
    UndirectedGraphVertex[] v = endpoints.toArray(
        new UndirectedGraphVertex[]{});
    return v[0];
  }

  public UndirectedGraphVertex getV2() {
    UndirectedGraphVertex[] v = endpoints.toArray(
        new UndirectedGraphVertex[]{});
      return v[1];
  }

  public String toString() {
     return "{" + endpoints + "}";
  }

  public Set< GraphVertex > getEndpoints() {
    return endpoints;
  }
}
