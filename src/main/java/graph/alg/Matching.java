package graph.alg;

import graph.undirected.UndirectedGraph;

import java.util.HashSet;
import java.util.Set;

/**
 * Static matching routines over UndirectedGraph; the class holds no state.
 */
public class Matching {

  public static Set maximumMatching(UndirectedGraph g) {

    Set edges = new HashSet();

    return edges;
  }
}
