/*
 * Plays the pebble game on a PebbleGraph: each vertex is built with k pebbles, and an edge is
 * accepted only when a + 1 free pebbles can be brought onto its endpoints. Pebbles move through
 * gatherPebbles, which calls gatherAdditionalPebble once per missing pebble; that method runs the
 * depth-first gatherSinglePebble and reverses edges along the path it finds. independent does this
 * gathering as a side effect, so the graph's orientation can change even when the edge is then
 * refused. insertEdge afterwards re-reads the free counts, adds the edge, and notify reports each
 * change to the registered listeners.
 */
package rentevel.logic;

import graph.undirected.UndirectedGraphEdge;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.EventListenerList;

import rentevel.view.EdgeAcceptanceEvent;
import rentevel.view.EdgeConsiderationEvent;
import rentevel.view.EdgeInsertionEvent;
import rentevel.view.EdgeRejectionEvent;
import rentevel.view.EdgeReversalEvent;
import rentevel.view.RenteVelEvent;
import rentevel.view.RenteVelListener;

public abstract class RenteVel {

  // data:
  protected int k, a;
  /**
   * Created here from a vertex set, or shared with the caller when the second constructor is used.
   */
  protected PebbleGraph pebbleGraph;
  /**
   * Counts edges that insertEdgeParam turns away, including the case where the gathering it relies
   * on fell short.
   */
  protected int rejectedEdgeCount;
  protected EventListenerList pgListeners = new EventListenerList();
  
  // methods:
  public void addRenteVelListener(RenteVelListener listener) {
    pgListeners.add(RenteVelListener.class, listener);
  }
  
  public void removeRenteVelListener(RenteVelListener listener) {
    pgListeners.remove(RenteVelListener.class, listener);
  }

  protected void notify(RenteVelEvent e) {
    RenteVelListener pgl;
    // the list holds (class, listener) pairs
    Object[] listeners = pgListeners.getListenerList();
    // Listeners are called one after another in list order, on the calling thread, before notify
    // returns.
    for (int i = 0; i < listeners.length; i += 2) {
      if (listeners[i] == RenteVelListener.class) {
        pgl = (RenteVelListener)listeners[i+1];
        pgl.movePerformed(e);
      }
    }
  }
  
  // constructor for the computation from scratch:
  public RenteVel(int k, int a, Set vertices) {
    this.k = k;
    this.a = a;
    pebbleGraph = new PebbleGraph(k, vertices);
    rejectedEdgeCount = 0;
  }

  // constructor for repeated computation:
  public RenteVel(int k, int a, PebbleGraph pebbleGraph) {
    this.k = k;
    this.a = a;
    this.pebbleGraph = pebbleGraph;
    rejectedEdgeCount = 0;
  }
  
  public PebbleGraph getPebbleGraph() {
    return pebbleGraph;
  }

  public int numberOfRejectedEdges() {
    return rejectedEdgeCount;
  }

  public int numberOfFreePebbles() {
    return pebbleGraph.numberOfFreePebbles();
  }
  
  /**
   * Example: 7 free pebbles with a = 3 give 4; the result is zero exactly when isTight is true.
   */
  public int dof() {
    return numberOfFreePebbles() - a;
  }
  
  public boolean isTight() {
    return pebbleGraph.isTight(a);
  }

  /**
   * Wraps the string-based insertEdge, which subclasses override, in a pair of consideration
   * events: the first opens the consideration and the second closes it before acceptance or
   * rejection is announced.
   */
  public boolean insertEdge(UndirectedGraphEdge edge) {
	  notify(new EdgeConsiderationEvent(edge, true));
	  if(insertEdge(edge.getV1().getID(), edge.getV2().getID())) {
		  notify(new EdgeConsiderationEvent(edge, false));
		  notify(new EdgeAcceptanceEvent(edge));
		  return true;
	  } else {
		  notify(new EdgeConsiderationEvent(edge, false));
		  notify(new EdgeRejectionEvent(edge));
		  return false;
	  }
  }
  
  public boolean independent(String id1, String id2) {
    return independentParam(id1, id2, k, a);
  }

  /**
   * Tries to bring paramA + 1 free pebbles onto the endpoints and reports whether that worked;
   * pebbles moved by the gathers stay moved. For a loop, the vertex's pebbles are counted once by
   * giving the second endpoint none.
   */
  public boolean independentParam
           (String id1, String id2, int paramK, int paramA) {
    PebbleVertex v1 = (PebbleVertex)pebbleGraph.getVertex(id1);
    PebbleVertex v2 = (PebbleVertex)pebbleGraph.getVertex(id2);
    int v1Pebbles = v1.numberOfFreePebbles();
    int v2Pebbles = v2.numberOfFreePebbles();
    int numberOfNeededPebbles;
    PebbleVertex moreFree, lessFree;
    Set safe;

    if(id1.equals(id2)) v2Pebbles = 0;

    if(v1Pebbles > v2Pebbles) {
      moreFree = v1;
      lessFree = v2;
    }
    else {
      moreFree = v2;
      lessFree = v1;
    }

    if(v1Pebbles + v2Pebbles >= paramA + 1) {
      return true;
    }
    else {
      numberOfNeededPebbles = paramA + 1 - (v1Pebbles + v2Pebbles);
      safe = new HashSet();
      // A loop has no second endpoint to share the load: its vertex gathers all paramA + 1.
      if(id1.equals(id2)) return gatherPebbles(v1, paramA + 1, safe);

      // When the shortfall is no larger than moreFree's out-degree, moreFree collects first while
      // lessFree is protected through safe, and then the roles swap. Otherwise moreFree is first
      // filled to paramK. Example: k = 2, a = 3, free counts 1 and 0, out-degree 1; 3 are missing,
      // so moreFree gathers 2 and lessFree needs 4 - 2 = 2.
      if(numberOfNeededPebbles <= moreFree.outDegree()) {
        safe.add(lessFree.getID());
        if(gatherPebbles(moreFree, paramA + 1 - lessFree.numberOfFreePebbles(), safe)) {
          return true;
        }
        safe.clear();
        safe.add(moreFree.getID());
        if(gatherPebbles(lessFree, paramA + 1 - moreFree.numberOfFreePebbles(), safe)) {
          return true;
        }
        return false;
      }
      else {
        // numberOfNeededPebbles > moreFree.outDegree()
        safe.add(lessFree.getID());
        if(gatherPebbles(moreFree, paramK, safe)) {
          safe.clear();
          safe.add(moreFree.getID());
          // If paramK exceeds paramA + 1, this target is negative and gatherPebbles returns true
          // at once; for example, k = 3 and a = 1 give -1.
          if(gatherPebbles(lessFree, paramA + 1 - paramK, safe)) { // must succeed:
            return true;
          }
          return false;
        }
        else {
          // (a + 1) is tested first, since k > (a+1) is possible
          safe.clear();
          safe.add(moreFree.getID());
          if(gatherPebbles(lessFree, paramA + 1 - moreFree.numberOfFreePebbles(), safe)) {
            return true;
          }
          return false;
        }
      }
    } 
  }
  
  public boolean insertEdge(String id1, String id2) {
    return insertEdgeParam(id1, id2, k, a);
  }  

  /**
   * Relies on independent to have gathered the pebbles, then re-reads the free counts because that
   * gathering changed them. The edge leaves the endpoint with more free pebbles, and paramA sets
   * the final check.
   */
  public boolean insertEdgeParam(String id1, String id2, int paramK, int paramA) {
    PebbleVertex v1, v2, moreFree, lessFree;
    int v1Pebbles, v2Pebbles;

    if(independent(id1, id2)) {
      v1 = (PebbleVertex)pebbleGraph.getVertex(id1);
      v2 = (PebbleVertex)pebbleGraph.getVertex(id2);
      v1Pebbles = v1.numberOfFreePebbles();
      v2Pebbles = v2.numberOfFreePebbles();
      // As in the test, a loop's vertex counts its pebbles once.
      if(id1.equals(id2)) v2Pebbles = 0;

      if(v1Pebbles > v2Pebbles) {
        moreFree = v1;
        lessFree = v2;
      }
      else {
        moreFree = v2;
        lessFree = v1;
      }

      if(v1Pebbles + v2Pebbles >= paramA + 1) {
        pebbleGraph.addEdge(moreFree.getID(), lessFree.getID());
        notify(new EdgeInsertionEvent(moreFree.getID(), lessFree.getID()));
        return true;
      }
      else {
        System.err.println("independence test must have failed.");
        rejectedEdgeCount++;
        return false;
      }
    }
    else {
      rejectedEdgeCount++;
      return false;
    }    
  }

  /**
   * Moves pebbles to v until it has f free. Once v holds k no further pebble can come, so an f
   * above k returns false with k free.
   */
  public boolean gatherPebbles(PebbleVertex v, int f, Set safe) {
    // Each round asks for one more pebble. A round that finds v already at k counts as success, so
    // the final comparison decides the result. A target at or below the current count, including a
    // negative one, returns true without moving anything.
    int free;
    
    free = v.numberOfFreePebbles();

    if(free >= f) {
      return true;
    }
    else {
      for(int i = 0; i < (f - free); i++) {
        if(!gatherAdditionalPebble(v, safe)) {
          return false;
        }
      }
      return v.numberOfFreePebbles() >= f;
    }
  }
  
  /**
   * Adds v to a copy of safe so the search cannot pass back through v, leaving the caller's set
   * untouched. Each out-neighbour is tried in turn with all flags cleared; on success the edge
   * from v to it is reversed, the last step that moves the pebble to v. Also returns true when v
   * already holds k.
   */
  public boolean gatherAdditionalPebble(PebbleVertex v, Set safe) {
    PebbleVertex[] outVerts;

    if(v.numberOfFreePebbles() == k) {
      return true;
    }
    else {
      HashSet s = new HashSet(safe);
      s.add(v.getID());

      outVerts = v.getOutPebbleVerts();
      for(int i = 0; i < outVerts.length; i++) {
        clearMarks();
        if(gatherSinglePebble(outVerts[i], s)) {
          reverseEdge(v.getID(), outVerts[i].getID());
          return true;
        }
      }
      return false;
    }
  }
  
  /**
   * Depth-first search for a vertex with a free pebble that never enters a safe vertex and enters
   * each pebble-less vertex at most once per clearMarks. Once a free pebble is found, each edge on
   * the path is reversed as the recursion unwinds, starting with the edge nearest the free vertex.
   */
  public boolean gatherSinglePebble(PebbleVertex v, Set safe) {
    PebbleVertex[] outVerts;

    if(safe.contains(v.getID())) {
      return false;
    }
    if(v.numberOfFreePebbles() > 0) {
      return true;
    }
    else {
      if(v.numberOfFreePebbles() == 0 && v.isVisited()) {
        return false;
      }
      else {
        v.visit();
        outVerts = v.getOutPebbleVerts();
        for(int i = 0; i < outVerts.length; i++) {
          if(gatherSinglePebble(outVerts[i], safe)) {
            reverseEdge(v.getID(), outVerts[i].getID());
            return true;
          }
        }
        return false;
      }
    }   
  }
  
  /**
   * The event carries the endpoints in the order they had before the reversal.
   */
  protected void reverseEdge(String id1, String id2) {
    pebbleGraph.removeEdge(id1, id2);
    pebbleGraph.addEdge(id2, id1);
    notify(new EdgeReversalEvent(id1, id2));
  }

  /**
   * Debug output: each vertex is printed as its ID followed by its index in parentheses.
   */
  protected void printSet(String name, Set s) {
    PebbleVertex v;
    System.out.print(name + ": {");
    for(Iterator verts = s.iterator(); verts.hasNext();) {
      v = (PebbleVertex)verts.next();
      System.out.print(" " + v.getID() + "(" + v.getIndex() + ")");
    }
    System.out.println("}");
  }
  
  protected void printMarked() {
  }

  /**
   * Resets visited, mark and processed on every vertex; gatherAdditionalPebble calls it before
   * each search, and detectComponent before counting the reach.
   */
  protected void clearMarks() {
    PebbleVertex current;
    for(Iterator verts = pebbleGraph.getVertices(); verts.hasNext();) {
      current = (PebbleVertex)verts.next();
      current.clearVisited();
      current.clearMark();
      current.clearProcessed();
    }
  }
  
  /**
   * Resets only the visited flag, keeping the mark and processed verdicts that the component
   * searches depend on.
   */
  protected void clearVisitedMarks() {
    PebbleVertex current;
    for(Iterator verts = pebbleGraph.getVertices(); verts.hasNext();) {
      current = (PebbleVertex)verts.next();
      current.clearVisited();
    }
  }
  
}
