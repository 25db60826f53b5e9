/*
 * Holds one undirected edge as two vertex references plus an attribute map; V1 and V2 only name
 * the two ends, and UndirectedGraph matches them in either order.
 */
package graph.undirected;

import graph.GraphEdge;
import graph.GraphVertex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * UndirectedGraphEdge contains pairs of UndirectedGraphVertex objects.
 */

public class UndirectedGraphEdge extends GraphEdge {
   
   private Map attributes;
   private UndirectedGraphVertex v1;
   private UndirectedGraphVertex v2;
   
   public UndirectedGraphEdge(GraphVertex v1, GraphVertex v2) {
      // Ends are stored only if both are UndirectedGraphVertex objects; otherwise a message goes
      // to standard error and both ends stay null.
      if ((v1 instanceof UndirectedGraphVertex) && (v2 instanceof UndirectedGraphVertex)) {
         this.v1 = (UndirectedGraphVertex)v1;
         this.v2 = (UndirectedGraphVertex)v2;
      }
      else {
    	 System.err.print("UndirectedGraphEdge expects UndirectedGraphVertex objects");
      }
      attributes = new HashMap();
   }
   
   /* v1, v2: alokowane wierzchołki dodane do utworzonej przez konstruktora krawędzi, nie 
    * są one duplikowane.
    */
   public UndirectedGraphEdge(GraphVertex v1, GraphVertex v2, GraphEdge e) {
     // v1 and v2 are stored as given, so the edge joins exactly those objects; e is read only for
     // attribute names and values.
     if ((v1 instanceof UndirectedGraphVertex) && (v2 instanceof UndirectedGraphVertex)) {
       this.v1 = (UndirectedGraphVertex)v1;
       this.v2 = (UndirectedGraphVertex)v2;
       
       for (Iterator attributeNames = e.getAttributeNames().iterator(); attributeNames.hasNext(); ) {
           String currentName = (String) attributeNames.next();
           setAttribute(currentName, e.getAttribute(currentName));
         }
     }
     else {
    	 System.err.print("UndirectedGraphEdge expects UndirectedGraphVertex objects");
      }
      attributes = new HashMap();
   }
   
   public UndirectedGraphVertex getV1() {
      return v1;
   }
   
   public UndirectedGraphVertex getV2() {
      return v2;
   }

   /**
    * Prints the two ends by ID in stored order, e.g. "{a, b}".
    */
   public String toString() {
      return "{" + v1.getID() + ", " + v2.getID() + "}";
   }
}
