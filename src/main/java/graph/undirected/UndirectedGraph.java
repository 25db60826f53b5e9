/*
 * Stores an undirected graph as an ID-keyed map of vertices plus a set of edges, and keeps each
 * vertex's neighbor list in step with the edge set through addEdge and removeEdge. The copying
 * constructors and addAll copy the given vertices and rebuild edges between the copies by ID, so
 * the result shares no vertex objects with its source. Edge lookups scan the edge set and match
 * endpoints by identity in either order, so an edge is found only if it joins this graph's own
 * vertex objects. The spanning-tree searches walk the neighbor lists from a root and return a Tree
 * built from the vertex set, or null when some vertex is not reached.
 */
package graph.undirected;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraphEdge;
import graph.directed.Tree;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * UndirectedGraph implements an undirected graph.
 * 
 * The contained vertices are objects of type UndirectedGraphVertex and the
 * contained edges are pairs of them of type UndirectedGraphEdge
 *  
 */

public class UndirectedGraph implements Graph {

   /*
    * Vertices will be kept in a map (id => vertex)
    */   
   protected Map vertices;
   /*
    * The edges will be kept as a Set
    */
   protected Set edges;

   /**
    * Starts empty; vertices must be added before any edge that uses them, since addEdge looks its
    * endpoints up by ID.
    */
   public UndirectedGraph() {
      vertices = new HashMap< String, UndirectedGraphVertex >();
      edges = new HashSet< UndirectedGraphEdge >();
   }

   /**
    * Copies each vertex's attributes under its own ID with no neighbors; a repeated ID keeps only
    * the vertex iterated later, as the map holds one entry per key.
    */
   public UndirectedGraph(Set verticesSet) {
      
      vertices = new HashMap< String, UndirectedGraphVertex >();
      for (Iterator verts = verticesSet.iterator(); verts.hasNext();) {
        GraphVertex current = (GraphVertex) verts.next();
        //assert: The id of each vertex is unique in the set
        GraphVertex duplicate = new UndirectedGraphVertex(current.getID(), current);
        vertices.put(current.getID(), duplicate);
      }
      
      edges = new HashSet< UndirectedGraphEdge >();
   }

   /**
    * Copies the vertices as above, then rebuilds each edge between the copies, found by endpoint
    * ID, so no edge refers to the caller's vertices. Every edge endpoint ID must appear in
    * verticesSet. Edges go through addEdge, so the copied vertices get their neighbor entries.
    */
   public UndirectedGraph(Set verticesSet, Set edgesSet) {
     vertices = new HashMap< String, UndirectedGraphVertex >();
     for (Iterator verts = verticesSet.iterator(); verts.hasNext();) {
       GraphVertex current = (GraphVertex) verts.next();
       //assert: The id of each vertex is unique in the set
       GraphVertex duplicate = new UndirectedGraphVertex(current.getID(), current);
       vertices.put(current.getID(), duplicate);
     }     
     edges = new HashSet< UndirectedGraphEdge >();
     for (Iterator it = edgesSet.iterator(); it.hasNext();) {
       UndirectedGraphEdge currentEdge = (UndirectedGraphEdge) it.next();
       UndirectedGraphEdge dupEdge = new UndirectedGraphEdge(getVertex(currentEdge.getV1().getID()), getVertex(currentEdge.getV2().getID()), currentEdge);
       addEdge(dupEdge);
     }
   }
     
   /*
    * Określ graf indukowany na przekazanym podzbiorze wierzchołków.
    */
   public Graph createInducedSubgraph(Set subVerts) {
   	
     // Stwórz graf na wierzchołkach.
     Graph g = new UndirectedGraph(subVerts);
    
     // The membership test checks this graph's endpoint objects against subVerts, while the new
     // edge joins the subgraph's copies found by the same IDs; e.g. with subVerts {a, b}, edge a–b
     // is copied and b–c is dropped.
     Iterator eIt = this.getEdges();
     while (eIt.hasNext()) {
       UndirectedGraphEdge e = (UndirectedGraphEdge)eIt.next();
       if (subVerts.contains(e.getV1()) && subVerts.contains(e.getV2())) {
    	   g.addEdge(new UndirectedGraphEdge(g.getVertex(e.getV1().getID()),
    			   g.getVertex(e.getV2().getID()), e));
       }
     }
     
     return g;
   }

   /**
    * Judges from the first vertex the iterator yields only: the graph counts as positioned when
    * that vertex has an "x" attribute, and an empty graph counts as unpositioned.
    */
   public boolean hasPositions() {
     if (this.numberOfVertices() > 0) {
       return (((GraphVertex) this.getVertices().next()).getAttribute("x")) != null;
     }
     return false;
   }
   
   /**
    * Vertices are copied first, renamed where idMap has a non-null entry, so each rebuilt edge
    * finds its endpoints by their final IDs; e.g. with {"a" → "a2"}, edge a–b becomes a2–b. A
    * copied ID already present replaces that vertex.
    */
   public void addAll(Graph g2, Map idMap) {
      Iterator vIt = g2.getVertices();
      
      while (vIt.hasNext()) {
         GraphVertex v = (GraphVertex)vIt.next();
         if (idMap.get(v.getID()) != null) {
            addVertex(new UndirectedGraphVertex((String)idMap.get(v.getID()), v));
         }
         else {
            addVertex(new UndirectedGraphVertex(v.getID(), v));
         }
      }
      
      Iterator eIt = g2.getEdges();
      while (eIt.hasNext()) {
         GraphEdge e = (GraphEdge)eIt.next();
         String id1, id2;
         
         // A directed edge becomes undirected, its source taking the first end and its target the
         // second.
         if (e instanceof UndirectedGraphEdge) {
            id1 = ((UndirectedGraphEdge)e).getV1().getID();
            id2 = ((UndirectedGraphEdge)e).getV2().getID();
         }
         else {
            id1 = ((DirectedGraphEdge)e).getSource().getID();
            id2 = ((DirectedGraphEdge)e).getTarget().getID();
         }
         
         if (idMap.get(id1) != null) {
            id1 = (String)idMap.get(id1);
         }
         
         if (idMap.get(id2) != null) {
            id2 = (String)idMap.get(id2);
         }
         
         addEdge(new UndirectedGraphEdge(getVertex(id1), getVertex(id2), e));
      }
   }

   /**
    * Replaces any vertex stored under the same ID; edges already joined to the replaced object
    * keep referring to it.
    */
   public void addVertex(GraphVertex v) {
      vertices.put(v.getID(), (UndirectedGraphVertex)v);
   }

   public Iterator getVertices() {
      return vertices.values().iterator();
   }
   
   public Set getVerticesSet() {
      //new HashSet so that removing is possible without affecting the Map.
      return new HashSet(vertices.values());
   }

   public GraphVertex getVertex(String id) {
      return (UndirectedGraphVertex)vertices.get(id);
   }
   
   /**
    * Each call scans the whole edge set; endpoints are compared by identity in both orders, so
    * getEdge(a, b) and getEdge(b, a) return the same edge, and an unknown ID gives null.
    */
   public GraphEdge getEdge(String id1, String id2) {
      Iterator edgesIterator = getEdges();
      
      GraphVertex v1 = getVertex(id1);
      GraphVertex v2 = getVertex(id2);
      
      if (v1 == null || v2 == null) {
         return null;
      }
      
      while (edgesIterator.hasNext()) {
         UndirectedGraphEdge current = (UndirectedGraphEdge) edgesIterator.next();
         if ((current.getV1() == v1 && current.getV2() == v2) || (current.getV1() == v2 && current.getV2() == v1)) {
            return current;
         }
      }
      
      return null;
   }
   
   /**
    * Runs getEdge once per vertex, a full edge scan each time, instead of reading a neighbor list.
    * Array order follows the set's iteration order, and id itself appears only when a self-loop
    * joins it.
    */
   public String[] getNeighbors(String id) {
      Iterator verticesIterator = getVertices();
      Set neighbors = new HashSet();
      
      while (verticesIterator.hasNext()) {
         String currentId = ((GraphVertex) verticesIterator.next()).getID();
         if (getEdge(id, currentId) != null) {
            neighbors.add(currentId);
         }
      }
      
      String[] neighborArray = new String[neighbors.size()];
      Iterator nIterator = neighbors.iterator();
      
      for (int i = 0; i < neighborArray.length; i++) {
         neighborArray[i] = (String)nIterator.next();
      }
      
      return neighborArray;
   }
   
   public boolean isEdge(String id1, String id2) {
      return getEdge(id1, id2) != null;
   }
   
   public int numberOfVertices() {
      return vertices.size();
   }

   /**
    * Wierzchołki na krawędzi muszą być już dodane do grafu.
    */
   public void addEdge(GraphEdge edge) {
      UndirectedGraphEdge e = (UndirectedGraphEdge)edge;
      // Each endpoint's stored vertex, found by ID, gets the other end appended even if the set
      // already held this edge, so adding one edge twice leaves duplicate neighbor entries.
      edges.add(e);
      ( (UndirectedGraphVertex) getVertex(e.getV1().getID())).addNeighbor(e.getV2());
      ( (UndirectedGraphVertex) getVertex(e.getV2().getID())).addNeighbor(e.getV1());
   }

   /**
    * Removes at most one edge joining the two IDs in either order, plus one neighbor entry on each
    * side; unknown IDs change nothing.
    */
   public void removeEdge(String id1, String id2) {
      Iterator edgesIterator = getEdges();
      
      UndirectedGraphVertex v1 = (UndirectedGraphVertex) getVertex(id1);
      UndirectedGraphVertex v2 = (UndirectedGraphVertex) getVertex(id2);
      
      if (v1 == null || v2 == null) {
         return;
      }
      
      while (edgesIterator.hasNext()) {
         UndirectedGraphEdge current = (UndirectedGraphEdge) edgesIterator.next();
         if ((current.getV1() == v1 && current.getV2() == v2) || (current.getV1() == v2 && current.getV2() == v1)) {
            edges.remove(current);
            v1.removeNeighbor(v2.getID());
            v2.removeNeighbor(v1.getID());
            // Leaving at once matters: the edge set was changed while its iterator is open, and a
            // further next() would throw ConcurrentModificationException.
            break;
         }
      }
   }
   
   public Iterator getEdges() {
      return edges.iterator();
   }
   
   /**
    * Returns the live edge set, unlike getVerticesSet, so changes through it bypass the neighbor
    * lists.
    */
   public Set getEdgesSet() {
     return edges;
  }
   
   public int numberOfEdges() {
      return edges.size();
   }
   
   /**
    * Each item is written one step behind the iterator so no separator trails the last; vertices a
    * and b give "{a, b}".
    */
   public String toString() {
      String out = "Vertices:\n{";
      
      if (vertices.size() > 0) {
         Iterator vertices = getVertices();
         GraphVertex prev = (GraphVertex) vertices.next();
         while (vertices.hasNext()) {
            out += prev.toString() + ", ";
            prev = (GraphVertex) vertices.next();
         }
         out += prev.toString();
      }
      
      out += "}\n\n*************************************\nEdges:\n{";
      
      if (edges.size() > 0) {
         Iterator e = getEdges();
         String prevEdge = ((GraphEdge) e.next()).toString();
         
         while (e.hasNext()) {
            out += prevEdge + ", ";
            prevEdge = ((GraphEdge) e.next()).toString();
         }
         
         out += prevEdge;
      }
      
      out += "}";
      
      return out;
   }

   /*
    * Perform a breadth-first (BFS) search to find a spanning tree.
    */
   public Tree findBFSpanningTree() {
      // The root is whichever vertex the map iterator yields first; an empty graph throws
      // NoSuchElementException here.
      GraphVertex root = ((GraphVertex) getVertices().next());
      return findBFSpanningTree(root.getID());
   }
   
   /**
    * Uses BFS search
    * 
    * @return Tree or null if the search fails.
    */
   public Tree findBFSpanningTree(String rootID) {
      
     System.out.print("root is " + rootID);
      // Tree edges join the tree's vertices looked up by the same IDs, while the walk follows this
      // graph's neighbor lists.
      Tree tree = new Tree(getVerticesSet());
      Set visited = new HashSet();
      LinkedList expand = new LinkedList();
      
      tree.setRoot(rootID);
      UndirectedGraphVertex root = (UndirectedGraphVertex) getVertex(rootID);
      UndirectedGraphVertex current, neighbor;
      
      expand.addLast(root);
      // Marking a vertex when it is queued, not when dequeued, gives each reached vertex exactly
      // one tree edge, from the vertex that found it first.
      visited.add(rootID);

      while (expand.size() > 0) {
         current = (UndirectedGraphVertex) expand.removeFirst();
         for (int i = 0; i < current.numberOfNeighbors(); i++) {
            neighbor = current.getNeighborAt(i);
                        
            if (!visited.contains(neighbor.getID())) {
               tree.addEdge(new DirectedGraphEdge(tree.getVertex(current.getID()), tree.getVertex(neighbor.getID())));
               expand.addLast(neighbor);
               visited.add(neighbor.getID());
            }
         }
      }
      
      // Each tree edge reaches one new vertex, so n vertices need n−1 edges; e.g. four vertices
      // with one isolated give 2 edges, not 3, and null is returned.
      if (tree.numberOfEdges() != tree.numberOfVertices()-1) {
         return null;
      }
      
      return tree;
   }
   
   /*
    * Perform a depth-first search to find a spanning tree.
    */
   public Tree findDFSpanningTree() {
      // Uses the same root choice as the breadth-first variant.
      GraphVertex root = ((GraphVertex) getVertices().next());
      return findDFSpanningTree(root.getID());
   }
   
   /*
    * Uses DFS search
    */
   public Tree findDFSpanningTree(String rootID) {
      System.out.println("here");
      Tree tree = new Tree(getVerticesSet());
      Set visited = new HashSet();
      Stack expand = new Stack();
      UndirectedGraphVertex current;
      UndirectedGraphVertex neighbor;
      
      tree.setRoot(rootID);
      visited.add(rootID);
      
      UndirectedGraphVertex root = (UndirectedGraphVertex) getVertex(rootID);
      for (int i = 0; i < root.numberOfNeighbors(); i++) {
         expand.push(new DirectedGraphEdge(tree.getVertex(root.getID()), tree.getVertex(root.getNeighborAt(i).getID())));
      }
      
      // Unlike the breadth-first search, a vertex is marked when popped, so it may sit on the
      // stack several times; only the first popped edge reaching it is kept, later ones fail the
      // visited test.
      while (!expand.empty()) {
         DirectedGraphEdge edge = (DirectedGraphEdge) expand.pop();
         // The popped edge holds tree vertices, so its target is looked up again here to read this
         // graph's neighbor list.
         current = (UndirectedGraphVertex) getVertex(edge.getTarget().getID());
         
         if (!visited.contains(current.getID())) {
            tree.addEdge(edge);
            visited.add(current.getID());
            
            for (int i = 0; i < current.numberOfNeighbors(); i++) {
               neighbor = current.getNeighborAt(i);
               if (!visited.contains(neighbor.getID())) {
                  expand.push(new DirectedGraphEdge(tree.getVertex(current.getID()), tree.getVertex(neighbor.getID())));
               }
            }
         }
      }
      
System.out.println("number of tree edges: " + tree.numberOfVertices());      
System.out.println("tree is : " + tree);
      // Returns null by the same n−1 edge rule as the breadth-first search.
      if (tree.numberOfEdges() != tree.numberOfVertices()-1) {
         return null;
      }
      
      return tree;
   }
}
