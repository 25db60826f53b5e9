package rentevel.logic;

import graph.GraphVertex;
import graph.directed.DirectedGraphVertex;

import java.util.HashSet;
import java.util.Set;

/**
 * A vertex of the pebble game. It owns k pebbles, and each of its out-edges is covered by one of
 * them, so the free pebbles are k less the out-degree.
 */
public class PebbleVertex extends DirectedGraphVertex implements BUPF.BUPFVertex {

  /**
   * The index the next vertex takes; pebble graphs reset it to 0 before making their vertices,
   * so a graph's vertices are numbered 0..n-1, the rows of BUPF's matrix.
   */
  public static int indexCounter = 0;

  // data:
  protected int index;
  protected int k;
  protected boolean visited, marked, processed;
  protected Set components;

  // constructors:
  public PebbleVertex(String id, int k) {
    super(id);
    this.k = k;
    index = indexCounter++;
    components = new HashSet();
  }

  public PebbleVertex(String id, int k, GraphVertex dup) {
    super(id, dup);
    this.k = k;
    index = indexCounter++;
    components = new HashSet();
  }

  public PebbleVertex(String id, PebbleVertex dup) {
    this(id, dup.k, dup);
  }

  // methods:
  public int getIndex() {
    return index;
  }

  public int numberOfFreePebbles() {
    return k - outDegree();
  }

  public boolean isFree() {
    return numberOfFreePebbles() > 0;
  }

  public PebbleVertex[] getOutPebbleVerts() {
    return outNeighbors().toArray(new PebbleVertex[0]);
  }

  public PebbleVertex[] getInPebbleVerts() {
    return inNeighbors().toArray(new PebbleVertex[0]);
  }

  // search flags:
  public void visit() {
    visited = true;
  }

  public boolean isVisited() {
    return visited;
  }

  public void clearVisited() {
    visited = false;
  }

  public void mark() {
    marked = true;
  }

  public boolean isMarked() {
    return marked;
  }

  public void clearMark() {
    marked = false;
  }

  public void process() {
    processed = true;
  }

  public boolean isProcessed() {
    return processed;
  }

  public void clearProcessed() {
    processed = false;
  }

  // BUPF.BUPFVertex:
  public Set getComponents() {
    return components;
  }

  public void addComponent(BUPF.BUPFComponent comp) {
    components.add(comp);
  }

  public void removeComponent(BUPF.BUPFComponent comp) {
    components.remove(comp);
  }
}
