package graph.alg;

import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jgrapht.alg.matching.SparseEdmondsMaximumCardinalityMatching;
import org.jgrapht.graph.Multigraph;

/**
 * Static matching routines over UndirectedGraph; the class holds no state.
 */
public class Matching {

  /**
   * A maximum matching of g: a largest set of g's own edges of which no two share a vertex. Loops
   * are never matched. Edmonds' algorithm from JGraphT runs on a copy that holds g's vertex and
   * edge objects, so the edges it returns are g's.
   */
  public static Set maximumMatching(UndirectedGraph g) {

    Multigraph jg = new Multigraph(UndirectedGraphEdge.class);
    for (Iterator vIt = g.getVertices(); vIt.hasNext();) {
      jg.addVertex(vIt.next());
    }
    for (Iterator eIt = g.getEdges(); eIt.hasNext();) {
      UndirectedGraphEdge e = (UndirectedGraphEdge)eIt.next();
      if (e.getV1() != e.getV2()) {
        jg.addEdge(e.getV1(), e.getV2(), e);
      }
    }

    return new HashSet(new SparseEdmondsMaximumCardinalityMatching(jg).getMatching().getEdges());
  }
}
