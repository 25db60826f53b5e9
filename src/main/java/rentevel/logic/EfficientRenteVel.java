/*
 * Keeps a set of components in bupf beside the pebble graph and uses it to decide independence
 * without moving any pebbles. insertEdge first asks independent, which consults only bupf, then
 * gathers pebbles on the endpoints with the inherited gatherPebbles, adds the directed edge and
 * calls detectComponent. detectComponent marks everything reachable along out-edges from the two
 * endpoints. If that reach holds at most a free pebbles, growComponent widens it through
 * in-neighbours, the bupf components whose vertices all ended up marked are unioned, and the
 * result is registered in bupf. The visited, marked and processed flags on the vertices are the
 * state these searches share; clearMarks and clearVisitedMarks reset them.
 */
package rentevel.logic;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import rentevel.view.ComponentFormedEvent;
import rentevel.view.ComponentsSubsumptionEvent;
import rentevel.view.EdgeInsertionEvent;

public class EfficientRenteVel extends RenteVel {

  // data:
  protected BUPF bupf;

  // constructor:
  public EfficientRenteVel(int k, int a, Set vertices) {
    super(k, a, vertices);
    bupf =  new BUPF(vertices.size());
    // Restarts the static numbering of new Component objects, so each instance counts its
    // components from zero, just as the PebbleGraph built by super restarts vertex indices.
    Component.componentCounter = 0;
  }

  // methods:
  public Iterator getComponents() {
    // Both methods read the component list kept in bupf, so they reflect every component that
    // detectComponent added or unioned.
    return bupf.getComponents().iterator();
  }
  
  public int numberOfComponents() {
    return bupf.getComponents().size();
  }

  public boolean independent(String id1, String id2) {
    PebbleVertex v1 = (PebbleVertex)pebbleGraph.getVertex(id1);
    PebbleVertex v2 = (PebbleVertex)pebbleGraph.getVertex(id2);

    // A loop needs a + 1 free pebbles on one vertex, and a vertex never holds more than k, so with
    // a >= k every loop is refused.
    if(a >= k && id1.equals(id2)) {
      return false;
    }

    // Unlike the inherited test, no pebbles move here; the component structure alone decides, and
    // insertEdge does the gathering afterwards.
    return !bupf.pairFind(v1, v2);
  }
  
  /**
   * When a gather is needed, the edge leaves the vertex that was gathered on last; when no gather
   * is needed, it leaves moreFree.
   */
  @Override
  public boolean insertEdge(String id1, String id2) {
    PebbleVertex v, v1, v2, moreFree, lessFree;
    int v1Pebbles, v2Pebbles, numberOfNeededPebbles;
    Set safe;

    if(independent(id1, id2)) {
      if(id1.equals(id2)) {
        // test whether we can gather enough pebbles for a loop
        v = (PebbleVertex)pebbleGraph.getVertex(id1);
        // A loop has a single endpoint, so no second vertex's pebbles need protecting.
        safe = new HashSet();  // empty
        if(gatherPebbles(v, a + 1, safe)) {
          // insert loop:
          pebbleGraph.addEdge(id1, id1);
          notify(new EdgeInsertionEvent(id1, id1));
          // Both endpoints are v, so the second reach search finds v already marked and adds
          // nothing.
          detectComponent(v, v);
          return true;
        }
        else {
          // next statement should never be executed
          System.out.println("ERROR: could not gather " + (a + 1) +
                             " pebbles for loop on vertex " + id1);
          return false;
        }
      }
      else {
        // an edge between two different vertices
        v1 = (PebbleVertex)pebbleGraph.getVertex(id1);
        v2 = (PebbleVertex)pebbleGraph.getVertex(id2);
        v1Pebbles = v1.numberOfFreePebbles();
        v2Pebbles = v2.numberOfFreePebbles();
        // On a tie, v2 becomes moreFree.
        if(v1Pebbles > v2Pebbles) {
          moreFree = v1;
          lessFree = v2;
        }
        else {
          moreFree = v2;
          lessFree = v1;
        }
        // A larger sum also works: with a + 2 free pebbles numberOfNeededPebbles is -1, the first
        // branch below is taken, gatherPebbles is already satisfied, and the edge goes from
        // moreFree to lessFree.
        if(v1Pebbles + v2Pebbles == a + 1) {
          pebbleGraph.addEdge(moreFree.getID(), lessFree.getID());
          notify(new EdgeInsertionEvent(moreFree.getID(), lessFree.getID()));
        }
        else {
          numberOfNeededPebbles = a + 1 -(v1Pebbles + v2Pebbles);
          safe = new HashSet();
          // Same case split as RenteVel.independentParam: moreFree collects first while lessFree
          // stays safe, or else moreFree is filled to k and lessFree supplies the rest. Example: k
          // = 2, a = 3, free counts 1 and 0, out-degree 1; 3 are missing, so moreFree gathers 2
          // and lessFree must gather 2.
          if(numberOfNeededPebbles <= moreFree.outDegree()) {
            safe.add(lessFree.getID());
            if(gatherPebbles(moreFree, a + 1 - lessFree.numberOfFreePebbles(), safe)) {
              pebbleGraph.addEdge(moreFree.getID(), lessFree.getID());
              notify(new EdgeInsertionEvent(moreFree.getID(), lessFree.getID()));
            }
            else {
              // The target uses moreFree's count after the failed attempt, so any pebbles it
              // already pulled in reduce what lessFree has to gather.
              safe.clear();
              safe.add(moreFree.getID());
              // if this fails, we are in trouble; the coming
              // call has to deliver a.
              if(gatherPebbles(lessFree, a + 1 - moreFree.numberOfFreePebbles(), safe)) {
                pebbleGraph.addEdge(lessFree.getID(), moreFree.getID());
                notify(new EdgeInsertionEvent(lessFree.getID(), moreFree.getID()));
              }
              else {
                // next statement should never be executed
                System.out.println("ERROR: couldn't gather " +
                                   (a + 1 - moreFree.numberOfFreePebbles()) +
                                   " on " + lessFree.getID());
                return false;
              }
            }
          }
          else {
            safe.add(lessFree.getID());
            if(gatherPebbles(moreFree, k, safe)) {
              safe.clear();
              safe.add(moreFree.getID());
              // if this fails, we are in trouble; the coming
              // call has to deliver a.
              if(gatherPebbles(lessFree, a + 1 - k, safe)) {
                pebbleGraph.addEdge(lessFree.getID(), moreFree.getID());
                notify(new EdgeInsertionEvent(lessFree.getID(), moreFree.getID()));
              }
              else {
                // next statement should never be executed
                System.out.println("ERROR: couldn't gather " + (a + 1 - k) +
                                   " on " + lessFree.getID());
                return false;
              }
            }
            else {
              // (a + 1) is tested first, since k > (a+1) is possible
              safe.clear();
              safe.add(moreFree.getID());
              if(gatherPebbles(lessFree, a + 1 - moreFree.numberOfFreePebbles(), safe)) {
                pebbleGraph.addEdge(lessFree.getID(), moreFree.getID());
                notify(new EdgeInsertionEvent(lessFree.getID(), moreFree.getID()));
              }
              else {
                // next statement should never be executed
                System.out.println("ERROR: couldn't gather " +
                                   (a + 1 - moreFree.numberOfFreePebbles()) +
                                   " on " + lessFree.getID());
                return false;
              }
            }
          }
        }
        // Every successful non-loop branch ends here, so the reach is checked after each accepted
        // edge.
        detectComponent(v1, v2);
        return true;
      }
    }
    else {
      // Only refusals by the component test are counted; the failed gathers above return false
      // without counting.
      rejectedEdgeCount++;
      return false;
    }
  }

  /**
   * Returns null when the vertices reachable along out-edges from v1 and v2 hold more than a free
   * pebbles. Otherwise it returns the bupf component that now holds that reach together with
   * everything growComponent added.
   */
  protected Component detectComponent(PebbleVertex v1, PebbleVertex v2) {
    int reachFree;
    Set reach, comp;
    Component c;

    // All three flags are reset here, so the marks set from now on describe only this search;
    // isSubsumed later reads them.
    clearMarks();
    reach = new HashSet();
    reachFree = countFreeInReach(v1, v2, reach); // includes comp
    printSet("reach(" + v1.getID() + ", " + v2.getID() + ")", reach);

    if(reachFree > a) {
      return null;
    }
    else {
      System.out.println("**************** growing component for " +
                         v1.getID() + ", " + v2.getID());
      comp = growComponent(new HashSet(reach));
      // This must run after growComponent: a component counts as subsumed only if every one of its
      // vertices carries the mark that countFreeInReach or partOfBlock left.
      LinkedList subsumedComps = detectSubsumed(bupf.getComponents());
      notify(new ComponentsSubsumptionEvent(subsumedComps));
      if(subsumedComps.size() == 0) {
        // no component has been subsumed, so we can simply add the
        // new one:
        c = new Component(comp);
        bupf.addComponent(c);
      }
      else {
        // The first subsumed component becomes the base. Each remaining one is unioned into it,
        // and the value bupf.union returns is carried forward as the current component.
        c = (Component)subsumedComps.removeFirst();
      }

      // join the components:
      while(subsumedComps.size() > 0) {
        c = (Component)bupf.union(c, (Component)subsumedComps.removeFirst());
      }

      // if the new component has dangling vertices, put them into their own compnent:
      Set dangling = new HashSet(comp);
      // Vertices of the grown set that no subsumed component covers get a component of their own,
      // which is then unioned in. When nothing was subsumed, c was built from comp, so this set is
      // empty.
      dangling.removeAll(c.getVertices());
      if(dangling.size() > 0) {
        Component danglingComp = new Component(dangling);
        bupf.addComponent(danglingComp);
        // join the dang. component with the comp. detected before:
        c = (Component)bupf.union(c, danglingComp);
      }

      notify(new ComponentFormedEvent(c));
      return c;
    }
  }

  /**
   * Returns the subsumed components in bupf order. Example: with a == 0 and components [C0, C1],
   * only C0 is returned and no marks are read; with no components the loop runs zero times and the
   * list is empty.
   */
  protected LinkedList detectSubsumed(Vector components) {
    LinkedList subsumed = new LinkedList();
    
    // special treatment, if a = 0; otherwise one non-subsumed component is 
    // considered to be subsumed!
    if((a == 0) && (components.size() > 0)) {
      subsumed.addLast(components.elementAt(0));
    }
    else {
      for(int i = 0; i < components.size(); i++) {
        if(isSubsumed((Component)components.elementAt(i))) {
          subsumed.addLast(components.elementAt(i));
        }
      }
    }
    return subsumed;
  }

  /**
   * A component with no vertices is reported as subsumed, because the loop finds no unmarked
   * vertex.
   */
  protected boolean isSubsumed(Component comp) {
    PebbleVertex current;

    for(Iterator it = comp.getVertices().iterator(); it.hasNext();) {
      current = (PebbleVertex)it.next();
      if(!current.isMarked()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns a new set of the vertices in region whose isFree holds; region itself is left
   * unchanged.
   */
  protected Set findFree(Set region) {
    Set free = new HashSet();
    Iterator regIt = region.iterator();
    PebbleVertex current;
    while(regIt.hasNext()) {
      current = (PebbleVertex)regIt.next();
      if(current.isFree()) {
        free.add(current);
      }
    }
    return free;
  }

  /**
   * Starting from the reach, repeatedly takes a vertex with an edge into the current set and asks
   * partOfBlock whether everything it reaches lies inside. If so, that reach is added and the
   * vertices pointing into it are queued. The processed check and the queue.indexOf test keep a
   * vertex out of the queue while it waits there or after it has been judged.
   */
  protected Set growComponent(Set initBlock) {
    Set comp, reach, currentReach;
    LinkedList queue;
    PebbleVertex current;

    printMarked();

    comp = new HashSet(initBlock);
    reach = new HashSet(initBlock);
    queue = new LinkedList();
    enqueueUnprocessedIn(queue, reach);
    currentReach = new HashSet();
    while(queue.size() > 0) {
      current = (PebbleVertex)queue.removeFirst();
      currentReach.clear();
      // Only the visited flags are reset, here and again inside partOfBlock; the processed and
      // mark verdicts from earlier vertices stay, so partOfBlock can reuse them.
      clearVisitedMarks();
      if(partOfBlock(current, currentReach)) {
        comp.addAll(currentReach);
        enqueueUnprocessedIn(queue, currentReach);
      }
    }
    return comp;
  }

  /**
   * Same as enqueueUnprocessedIn, but vertices are filtered by the visited flag instead of the
   * processed flag.
   */
  protected void enqueueUnvisitedIn(LinkedList queue, Set region) {
    PebbleVertex current;
    PebbleVertex[] currentInVerts;
    for(Iterator regionIt = region.iterator(); regionIt.hasNext();) {
      current = (PebbleVertex)regionIt.next();
      currentInVerts = current.getInPebbleVerts();
      for(int i = 0; i < currentInVerts.length; i++) {
        if(!currentInVerts[i].isVisited() && (queue.indexOf(currentInVerts[i]) == -1)) {
          queue.addLast(currentInVerts[i]);
        }
      }
    }
  }

  /**
   * Queues every not-yet-processed vertex with an edge into region, found through
   * getInPebbleVerts. The queue.indexOf check costs time linear in the queue length but keeps
   * entries unique.
   */
  protected void enqueueUnprocessedIn(LinkedList queue, Set region) {
    PebbleVertex current;
    PebbleVertex[] currentInVerts;
    for(Iterator regionIt = region.iterator(); regionIt.hasNext();) {
      current = (PebbleVertex)regionIt.next();
      currentInVerts = current.getInPebbleVerts();
      for(int i = 0; i < currentInVerts.length; i++) {
        if(!currentInVerts[i].isProcessed() && (queue.indexOf(currentInVerts[i]) == -1)) {
          queue.addLast(currentInVerts[i]);
        }
      }
    }
  }

  /**
   * Both searches share the marks, so a vertex reachable from both endpoints is counted once.
   * Example: if both v1 and v2 reach x, the second search finds x marked and adds 0 for it; for a
   * loop, v1 == v2 and the second call returns 0.
   */
  protected int countFreeInReach(PebbleVertex v1, PebbleVertex v2, Set reach) {
    int freePebbles = 0;

    freePebbles += countFreeInUnmarkedReach(v1, reach);
    freePebbles += countFreeInUnmarkedReach(v2, reach);

    return freePebbles;
  }

  /**
   * Depth-first search along out-edges. Marking a vertex before exploring its successors stops
   * cycles and repeated counting. Each vertex entered is also flagged visited and processed and
   * added to reach, so partOfBlock later treats the whole reach as already judged inside.
   */
  protected int countFreeInUnmarkedReach(PebbleVertex v, Set reach) {
    PebbleVertex[] outVerts;

    if(v.isMarked()) {
      return 0;
    }

    int freePebbles = v.numberOfFreePebbles();
    v.visit();
    v.mark();
    v.process(); // only to fill reach, not needed otherwise
    reach.add(v);
    
    outVerts = v.getOutPebbleVerts();
    for(int i = 0; i < outVerts.length; i++) {
      freePebbles += countFreeInUnmarkedReach(outVerts[i], reach);
    }

    return freePebbles;
  }

  /**
   * Depth-first search along out-edges from v that decides whether everything v reaches already
   * lies inside the block. It returns false at the first vertex that has a free pebble or was
   * judged outside before (processed but unmarked), and flags the vertices on currentPath as
   * outside. If the search runs out of vertices, all of reach is flagged inside and it returns
   * true.
   */
  protected boolean partOfBlock(PebbleVertex v, Set reach) {
    PebbleVertex current;
    Stack stack, currentPath;
    PebbleVertex[] outVerts;
    boolean leaf;

    stack = new Stack();
    clearVisitedMarks();
    stack.push(v);
    currentPath = new Stack();
    
    while(!stack.empty()) {
      current = (PebbleVertex)stack.pop();
      current.visit();
      reach.add(current);
      if(current.isProcessed()) {
        // Processed and marked means inside by an earlier verdict, so its out-edges are not
        // explored again.
        if(current.isMarked()) {
          // simply skip this one!
        }
        else {
          process(currentPath, false);
          return false;
        }
      }
      else {
        if(current.numberOfFreePebbles() > 0) {
          // The vertex holding the free pebble is itself flagged outside, so any later search that
          // reaches it stops at once through the processed-but-unmarked case.
          current.process();
          current.clearMark();
          process(currentPath, false);
          return false;
        }
        else {
          // the more recent ones are on top of the stack and,
          // therefore, pushed later in 'out' of current:
          currentPath.push(current);
          leaf = true;
          outVerts = current.getOutPebbleVerts();
          for(int i = 0; i < outVerts.length; i++) {
            if(outVerts[i].isVisited()) {
              // An already visited successor that was judged outside flags the current path as
              // outside, but the search continues without returning.
              if(outVerts[i].isProcessed()) {
                if(!outVerts[i].isMarked()) {
                  process(currentPath, false);
                }
              }              
            }
            else {
              stack.push(outVerts[i]);
              reach.add(outVerts[i]);
              leaf = false;
            }
          }
          // removing 'current' from currentPath:
          if(leaf) {
            currentPath.pop();
          }
        }
      }
    }

    // Reached only when the stack empties with no early return; every vertex seen, including any
    // on paths flagged outside above, is now processed and marked.
    process(reach, true);
    return true;
  }

  /**
   * Processed with a mark is read elsewhere as inside, and processed without a mark as outside.
   */
  protected void process(Collection c, boolean mark) {
    PebbleVertex v;
    for(Iterator it = c.iterator(); it.hasNext();) {
      v = (PebbleVertex)it.next();
      v.process();
      if(mark) {
        v.mark();
      }
      else {
        v.clearMark();
      }
    }
  }

}
