/*
 * Adds a second test to the inherited independence check: a non-loop edge must also fit into a
 * loop-free copy of the pebble graph played with parameter a2. Loops pass on the inherited test
 * alone.
 */
package rentevel.logic;

import graph.directed.DirectedGraphEdge;

import java.util.Iterator;
import java.util.Set;

import rentevel.view.GradedCheckEvent;
import rentevel.view.RenteVelListener;

public class GradedRenteVel extends ColoredRenteVel {

  // data:
  protected int a2;

  // constructor:
  public GradedRenteVel(int k, int a, int a2, Set vertexSet) {
    super(k, a, vertexSet);
    this.a2 = a2;
  }

  // methods:

  public boolean independent(String id1, String id2) {
    if(super.independent(id1, id2)) {
      if(id1.equals(id2)) {
        return true;
      }
      else {
        return indepInSubPG(id1, id2);
      }
    }
    else {
      return false;
    }
  }

  /**
   * Copies every non-loop edge, in its current direction, into a fresh PebbleGraph and runs
   * BasicRenteVel.insertEdge there with a2. This object's listeners are handed over so the copy's
   * moves are reported, and the two GradedCheckEvents bracket them; no edge of pebbleGraph is
   * added or reversed here.
   */
  protected boolean indepInSubPG(String id1, String id2) {
    PebbleGraph subPGraph = new PebbleGraph(k, pebbleGraph.getVerticesSet());
    DirectedGraphEdge e;
    for(Iterator edgesIt = pebbleGraph.getEdges(); edgesIt.hasNext();) {
      e = (DirectedGraphEdge)edgesIt.next();
      if(!e.getSource().getID().equals(e.getTarget().getID())) {
        subPGraph.addEdge(e.getSource().getID(), e.getTarget().getID());
      }
    }
    BasicRenteVel subPG = new BasicRenteVel(k, a2, subPGraph);
    RenteVelListener pgl;
    Object[] listeners = pgListeners.getListenerList();
    for (int i = 0; i < listeners.length; i += 2) {
      if (listeners[i] == RenteVelListener.class) {
        pgl = (RenteVelListener)listeners[i+1];
        subPG.addRenteVelListener(pgl);
      }
    }
    notify(new GradedCheckEvent(true, k, subPGraph));
    boolean result = subPG.insertEdge(id1, id2);
    notify(new GradedCheckEvent(false, k, subPGraph));
    return result;
  }

}
