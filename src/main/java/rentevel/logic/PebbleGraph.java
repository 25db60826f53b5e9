/*
 * A directed graph of PebbleVertex objects, each built with k and wrapping the given vertex under
 * the same ID. numberOfFreePebbles sums the free pebbles of all vertices, and isTight compares
 * that sum with a.
 */
package rentevel.logic;

import graph.GraphVertex;
import graph.directed.DirectedGraph;

import java.util.Iterator;
import java.util.Set;

public class PebbleGraph extends DirectedGraph {
  
  // data:
  protected int k;

  // constructor:
  public PebbleGraph(int k, Set vertices) {
    this.k = k;
    // Vertex indices restart at zero for every graph built this way.
    PebbleVertex.indexCounter = 0;
    GraphVertex current;
    for(Iterator verts = vertices.iterator(); verts.hasNext();) {
      current = (GraphVertex)verts.next();
      addVertex(new PebbleVertex(current.getID(), k, current));
    }
  }

  public PebbleGraph() {
    super();
  }
  
  // methods:
  public int numberOfFreePebbles() {
    int pebbles = 0;
    for(Iterator vertices = getVertices(); vertices.hasNext();) {
      pebbles += ((PebbleVertex)vertices.next()).numberOfFreePebbles();
    }
    return pebbles;
  }

  public boolean isTight(int a) {
    return(numberOfFreePebbles() == a);
  }
  
}
