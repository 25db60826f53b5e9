/*
 * Extends the graph vertex with an ordered neighbor list, which UndirectedGraph fills in addEdge
 * and trims in removeEdge, and prints the vertex with its coordinates when it has them.
 */
package graph.undirected;

import graph.GraphVertex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class UndirectedGraphVertex extends GraphVertex {

   /**
    * Holds neighbor vertex objects in insertion order; the same neighbor can appear more than
    * once.
    */
   protected Vector neighbors;

   /**
    * No position will be specified
    */
   public UndirectedGraphVertex(String id) {
      this.id = id;
      attributes = new HashMap();
      neighbors = new Vector();
   }
   
   /**
    * Copy constructor
    */
   public UndirectedGraphVertex(String id, GraphVertex v) {
	    // Copies each of v's attributes under the same name but starts with no neighbors; edges
	    // must be added again to fill the list.
	    this.id = id;
	    attributes = new HashMap();
	    neighbors = new Vector();
	   
	    for (Iterator attributeNames = v.getAttributeNames().iterator(); attributeNames.hasNext(); ) {
	        String currentName = (String) attributeNames.next();
	        setAttribute(currentName, v.getAttribute(currentName));
	      }
   }
   
   public void addNeighbor(UndirectedGraphVertex neighbor) {
      neighbors.add(neighbor);
   }
   
   /*
    * If the neighbor does not exist, fails silently
    */
   public void removeNeighbor(String id) {
      // Removes only the first entry with a matching ID, so one call undoes one addNeighbor.
      for (int i = 0; i < numberOfNeighbors(); i++) {
         if (getNeighborAt(i).getID().equals(id)) {
            neighbors.remove(i);
            break;
         }
      }
   }
   
   public int numberOfNeighbors() {
      return neighbors.size();
   }
   
   public UndirectedGraphVertex getNeighborAt(int index) {
      return (UndirectedGraphVertex) neighbors.elementAt(index);
   }

   public String toString() {
	      // A set "x" is printed together with "y", so "y" must be set too; e.g. id p with x 1 and
	      // y 2 prints "p(1, 2)".
	      if (getAttribute("z") != null) {
	    	  return id + "(" + getAttribute("x").toString() + ", " + getAttribute("y").toString() +
	    	  ", " + getAttribute("z").toString() + ")";    		  
	      } else if (getAttribute("x") != null) {
		      return id + "(" + getAttribute("x").toString() + ", " + getAttribute("y").toString() + ")";
	      } else {
	    	  // Nie ma rozmieszczenia wierzchołków.
	    	  return id;
	      }
   }	   
}
