package graph;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** A graph.
 */
public interface Graph {

    /**
     * Create a copy of this <code>Graph</code> that only includes vertices
     * in <code>vertices</code> and edges whose endpoints are both included
     * in <code>vertices</code>.
     * @param vertices Set of vertices to include.
     * @return A copy of this <code>Graph</code> that only includes
     * vertices in <code>vertices</code> and edges whose endpoints are both
     * included in <code>vertices</code>.
     */
    public Graph createInducedSubgraph(Set vertices);

    /** Does this graph have all points in 2D space?
     * @return <code>true</code> iff this graph has all points in 2D space.
     */
    public boolean hasPositions();
    /** Add a vertex to the graph.
     * @param v The vertex to add.
     */
    public void addVertex(GraphVertex v);

    /** Add all vertices and edges from g2 to this graph, renaming each vertex
     * (edge endpoints follow).
     */
    public void addAll(Graph g2, Map idMap);

    /** Get an iterator over the vertices contained in this graph.
     * @return An iterator over the vertices contained in this graph.
     */
    public Iterator getVertices();

    /**
     * Get a set of all the vertices contained in this graph.
     * @return A <code>Set</code> containing all the vertices contained in
     * this graph.
     */
    public Set getVerticesSet();

    /** Get a vertex by id.
     * @param id The id of the vertex to return.
     * @return The vertex with <code>id</code> as it's id or
     * <code>null</code> if it is not in the graph.
     */
    public GraphVertex getVertex(String id);

    /** Get an edge by id.
     * @param id1 The id of the first <code>GraphVertex</code>.
     * @param id2 The id of the second <code>GraphVertex</code> (if applicable).
     * @return The edge with <code>id1</code>, <code>id2</code> as it's
     * endpoints or <code>null</code> if not in the graph.
     * <i>Note:</i> For <code>Hypergraph</code>, <code>id2</code> is null.
     */
    public GraphEdge getEdge(String id1, String id2);
    /** Remove an edge.
     * @param id1 The id of the first <code>GraphVertex</code> in the edge.
     * @param id2 The id of the second <code>GraphVertex</code> in the edge.
     * <i>Note:</i> For Hypergraph, id2 is null. For DirectedGraph,
     * id1 should be the tail, id2 the head.
     */
    public void removeEdge(String id1, String id2);

    /** Check for an edge.
     * @param id1 The id of the first <code>GraphVertex</code>.
     * @param id2 The id of the second <code>GraphVertex</code>.
     * @return Returns a <code>boolean</code> value indicating whether an edge
     * exists or not.
     */
    public boolean isEdge(String id1, String id2);

    /** Get the number of vertices.
     * @return Returns the number of vertices in the <code>Graph</code>.
     */
    public int numberOfVertices();

    /** Add an edge to the graph.
     * @param edge The edge to add.
     */
    public void addEdge(GraphEdge edge );

    /** Get an iterator over the edges contained in this graph.
     * @return An iterator over the edges contained in this graph.
     */
    public Iterator getEdges();

    /**
     * Get a set of all the edges contained in this graph.
     * @return A <code>Set</code> containing all the edges contained in
     * this graph.
     */
    public Set getEdgesSet();

    /** Get the number of edges.
     * @return Returns the number of edges in the <code>Graph</code>.
     */
    public int numberOfEdges();
}
