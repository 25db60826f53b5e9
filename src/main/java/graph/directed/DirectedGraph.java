package graph.directed;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.undirected.UndirectedGraphEdge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Vertices are kept by id, edges in one set; addEdge also records each edge in the edge set of
 * both its endpoint vertices.
 */
public class DirectedGraph implements Graph {
    /**
     * Keys are vertex ids; putting a vertex whose id is already present replaces the earlier
     * vertex.
     */
    HashMap vertices ;
    Set edges ;


    public DirectedGraph() {
        vertices = new HashMap() ;
        edges = new HashSet();
    }


    /** Create a <code>DirectedGraph</code> using the vertices from verticesSet with
     * no edges.
     * @param verticesSet A set of vertices that are copied to a new set of
     * vertices.
     * <i>Note:</i> Every vertex in verticesSet must be a GraphVertex object.
     */
    public DirectedGraph( Set verticesSet ) {

        this.vertices = new HashMap() ;
        Iterator verts = verticesSet.iterator() ;
        while( verts.hasNext() ) {
            GraphVertex current = (GraphVertex)verts.next() ;
            DirectedGraphVertex duplicate = new DirectedGraphVertex( current.getID(),
                    current ) ;
            // getAttributes must return a HashMap for this cast; clone copies the map but shares
            // its values.
            duplicate.setAttributes( (Map)( (HashMap)current.getAttributes() ).clone() ) ;
            // If two input vertices share an id, the later one in iteration order wins.
            vertices.put( current.getID(), duplicate ) ;
        }
        this.edges = new HashSet();
    }

    /**
     * The vertices are copied. An edge is kept only when both of its original endpoints are in
     * subVerts, so subVerts must hold this graph's own vertex objects. Copied edges join the new
     * copies, looked up by id.
     */
    public Graph createInducedSubgraph(Set subVerts) {
        Graph g = new DirectedGraph(subVerts);

        Iterator eIt = getEdges();
        while(eIt.hasNext() ) {
            DirectedGraphEdge e = (DirectedGraphEdge)eIt.next();
            if(subVerts.contains(e.getSource()) && subVerts.contains(e.getTarget())) {
                g.addEdge(new DirectedGraphEdge(
                        g.getVertex(e.getSource().getID()),
                        g.getVertex(e.getTarget().getID()), e));
            }
        }

        return g;
    }

    /** Create a <code>DirectedGraph</code> using the vertices from verticesSet
     * and edges from edgesSet.
     * @param verticesSet A set of vertices that are copied to a new set of
     * vertices.
     * @param edgesSet A set of edges that are copied to a new set of edges.
     * @param deepCopy <code>true</code> iff the attributes of verticesSet
     * and edgesSet are deep copied. Otherwise, a shallow copy will performed.
     * <i>Note:</i> Every GraphEdge in edgesSet must be an DirectedGraphEdge
     * object.<p>
     * <i>Note:</i> Every vertex in verticesSet must be a GraphVertex object.
     */
    public DirectedGraph(Set verticesSet, Set edgesSet, boolean deepCopy) {

        this.vertices = new HashMap() ;
        Iterator verts = verticesSet.iterator() ;
        while( verts.hasNext() ) {
            GraphVertex current = (GraphVertex)verts.next() ;
            // Edges below find their endpoints through getVertex, so they attach to these copies,
            // not to the input vertices.
            DirectedGraphVertex duplicate = new DirectedGraphVertex( current.getID(),
                    current ) ;
            if( deepCopy )
                duplicate.setAttributes( current.deepCloneAttributes() ) ;
            else
                duplicate.setAttributes( current.cloneAttributes() ) ;
            vertices.put( current.getID(), duplicate ) ;
        }
        this.edges = new HashSet();
        Iterator iterator = edgesSet.iterator() ;
        while( iterator.hasNext() ) {
            // Every endpoint id must be in verticesSet; otherwise getVertex yields null, the edge
            // constructor prints an error and addEdge fails on the null endpoint.
            DirectedGraphEdge currentEdge = (DirectedGraphEdge)iterator.next() ;
            DirectedGraphEdge dupEdge = new DirectedGraphEdge(
                    getVertex( currentEdge.getSource().getID() ),
                    getVertex( currentEdge.getTarget().getID() ) ) ;
            if( deepCopy )
                dupEdge.setAttributes( currentEdge.deepCloneAttributes() ) ;
            else
                dupEdge.setAttributes( currentEdge.cloneAttributes() ) ;
            addEdge( dupEdge ) ;
        }
    }

    /** Create a <code>DirectedGraph</code> using the vertices from verticesSet
     * and edges from edgesSet. Both are shallow copies.
     * @param verticesSet A set of vertices that are copied to a new set of
     * vertices.
     * @param edgesSet A set of edges that are copied to a new set of edges.
     * <i>Note:</i> Every GraphEdge in edgesSet must be an DirectedGraphEdge
     * object.<p>
     * <i>Note:</i> Every vertex in verticesSet must be a GraphVertex object.
     */
    public DirectedGraph(Set verticesSet, Set edgesSet) {
        this( verticesSet, edgesSet, false ) ;
    }


    /** Does this graph have all points in 2D space?
     * @return <code>true</code> iff this graph has all points in 2D space.
     */
    public boolean hasPositions() {
        // Only one vertex, the first in hash order, is checked. An empty graph gives false.
        if( numberOfVertices() > 0 )
            return ((GraphVertex)getVertices().next()).getAttribute("x") != null ;
        return false ;
    }

    /** Add all vertices and edges from g2 to this graph, renaming each vertex
     * (edge endpoints follow).
     */
    public void addAll( Graph g2, Map idMap ) {

        // Vertices are added first so that the edge loop can find the renamed endpoints by id. A
        // vertex with no entry in idMap keeps its id. A new id equal to an existing one replaces
        // that vertex.
        Iterator vIt = g2.getVertices() ;
        while( vIt.hasNext() ) {
            GraphVertex v = (GraphVertex)vIt.next() ;
            if( idMap.get(v.getID()) != null ) {
                this.addVertex(new DirectedGraphVertex((String)idMap.get(v.getID()), v ) ) ;
            } else {
                this.addVertex(new DirectedGraphVertex(v.getID(), v ) ) ;
            }
        }

        Iterator eIt = g2.getEdges() ;
        String id1, id2 ;
        while( eIt.hasNext() ) {
            GraphEdge e = (GraphEdge)eIt.next() ;
            // An undirected edge becomes a directed edge from v1 to v2. Any other edge must be a
            // DirectedGraphEdge.
            if( e instanceof UndirectedGraphEdge ) {
                id1 = ( (UndirectedGraphEdge)e ).getV1().getID() ;
                id2 = ((UndirectedGraphEdge)e).getV2().getID() ;
            } else {
                id1 = ( (DirectedGraphEdge)e ).getSource().getID() ;
                id2 = ((DirectedGraphEdge)e).getTarget().getID() ;
            }
            // Endpoint ids are remapped with the same rule as the vertices, so they match the ids
            // just added.
            if( idMap.get(id1) != null )
                id1 = (String)idMap.get(id1) ;
            if( idMap.get(id2) != null )
                id2 = (String)idMap.get(id2) ;
            this.addEdge( new DirectedGraphEdge(this.getVertex(id1),
                    this.getVertex(id2), e ) ) ;
        }
    }

    /** Add a vertex to the graph.
     * @param v The vertex to add.
     */
    public void addVertex(GraphVertex v) {
        // Only DirectedGraphVertex objects are accepted; any other vertex type fails this cast.
        vertices.put(v.getID(), (DirectedGraphVertex)v) ;
    }

    /** Get an iterator over the vertices contained in this graph.
     * @return An iterator over the vertices contained in this graph.
     */
    public Iterator getVertices() {
        return vertices.values().iterator();
    }

    /**
     * Get a set of all the vertices contained in this graph.
     * @return A <code>Set</code> containing all the vertices contained in
     * this graph.
     */
    public Set<DirectedGraphVertex> getVerticesSet() {
        // Returns a new set on each call, so changing it does not change the graph.
        return new HashSet<>( vertices.values() ) ;
    }

    /** Get a vertex by id.
     * @param id The id of the vertex to return.
     * @return The vertex with <code>id</code> as it's id or
     * <code>null</code> if it is not in the graph.
     */
    public GraphVertex getVertex(String id) {
        return (DirectedGraphVertex)vertices.get(id) ;
    }

    // Should we just return the first edge we see or throw an exception if
    // we find multiple?
    /** Get an edge by id.
     * @param id1 The id of the first <code>DirectedGraphVertex</code>.
     * @param id2 The id of the second <code>DirectedGraphVertex</code>.
     * @return The edge with <code>id1</code>, <code>id2</code> as it's
     * endpoints or <code>null</code> if not in the graph.
     */
    public GraphEdge getEdge(String id1, String id2) {
        // Linear scan over all edges. Endpoints are compared by identity with the vertices stored
        // here, and direction matters: id1 is the source, id2 the target.
        Iterator edgesIterator = getEdges();
        GraphVertex v1 = getVertex(id1) ;
        GraphVertex v2 = getVertex(id2) ;
        if( v1 == null || v2 == null )
            return null ;
        DirectedGraphEdge current ;
        while( edgesIterator.hasNext() ) {
            current = (DirectedGraphEdge)edgesIterator.next() ;
            if( current.getSource() == v1 && current.getTarget() == v2 )
                return current ;
        }
        return null;
    }

    /** Remove an edge.
     * @param id1 The id of the first <code>GraphVertex</code> in the edge.
     * @param id2 The id of the second <code>GraphVertex</code> in the edge.
     */
    public void removeEdge(String id1, String id2) {
        // Only the first matching edge in hash order is removed. Unknown ids make this a no-op.
        Iterator edgesIterator = getEdges();
        DirectedGraphVertex v1 = (DirectedGraphVertex)getVertex(id1) ;
        DirectedGraphVertex v2 = (DirectedGraphVertex)getVertex(id2) ;
        if( v1 == null || v2 == null )
            return ;
        DirectedGraphEdge current ;
        while( edgesIterator.hasNext() ) {
            current = (DirectedGraphEdge)edgesIterator.next() ;
            if( current.getSource() == v1 && current.getTarget() == v2 ) {
                // The method returns right after this removal, so the live iterator is never
                // advanced again and no ConcurrentModificationException arises.
                edges.remove( current ) ;
                v1.edges.remove( current ) ;
                // For a self-loop both ends are the same vertex, so one removal from its set is
                // enough.
                if( v1 != v2 )
                    v2.edges.remove( current ) ;
                return ;
            }
        }
    }

    /** Check for an edge.
     * @param id1 The id of the first <code>GraphVertex</code>.
     * @param id2 The id of the second <code>GraphVertex</code>.
     * @return Returns a <code>boolean</code> value indicating whether an edge
     * exists or not.
     */
    public boolean isEdge(String id1, String id2) {
        return( getEdge(id1, id2) != null );
    }

    /** Get the number of vertices.
     * @return Returns the number of vertices in the <code>Graph</code>.
     */
    public int numberOfVertices() {
        return vertices.size();
    }

    /** Add an edge to the graph.
     * @param edge The edge to add.
     */
    public void addEdge (GraphEdge edge) {
        // Both endpoint ids must already be vertices of this graph, or the lookups below return
        // null. The edge is recorded with the vertices stored under those ids.
        DirectedGraphEdge e = (DirectedGraphEdge)edge ;
        edges.add( e ) ;
        ( ( DirectedGraphVertex )getVertex( e.getSource().getID() ) ).edges.add( e ) ;
        ( ( DirectedGraphVertex )getVertex( e.getTarget().getID() ) ).edges.add( e ) ;
    }

    /** Add an edge to the graph.
     * @param sourceID The id of the <code>GraphVertex</code> that will be the
     * tail of this edge.
     * @param targetID The id of the <code>GraphVertex</code> that will be the
     * head of this edge.
     */
    public GraphEdge addEdge (String sourceID, String targetID) {
        // Both ids must exist. A missing one gives a null endpoint, and addEdge then fails on
        // getID.
        return( addEdge( (DirectedGraphVertex)getVertex(sourceID),
                (DirectedGraphVertex)getVertex(targetID)));
    }

    /** Add an edge to the graph.
     * @param tail The first <code>GraphVertex</code>.
     * @param head The second <code>GraphVertex</code>
     */
    public GraphEdge addEdge (DirectedGraphVertex tail, DirectedGraphVertex head) {

        // newEdge can be overridden, but addEdge casts its result, so the edge returned must be a
        // DirectedGraphEdge.
        GraphEdge e = newEdge(tail,head) ;
        addEdge(e) ;
        return e ;
    }

    /** Creates a new empty edge that connects two vertices.
     * @param tail The first <code>DirectedGraphVertex</code>.
     * @param head The second <code>DirectedGraphVertex</code>.
     */
    public GraphEdge newEdge (DirectedGraphVertex tail, DirectedGraphVertex head) {
        return new DirectedGraphEdge( tail, head ) ;
    }



    /** Get an iterator over the edges contained in this graph.
     * @return An iterator over the edges contained in this graph.
     */
    public Iterator getEdges() {
        // Iterates the live set; adding or removing edges while iterating throws
        // ConcurrentModificationException.
        return edges.iterator();
    }

    /**
     * Get a set of all the edges contained in this graph.
     * @return A <code>Set</code> containing all the edges contained in
     * this graph.
     */
    public Set getEdgesSet(){

        // Returns the live set, not a copy. Changes made through it skip the per-vertex edge sets
        // that addEdge and removeEdge maintain.
        return edges ;
    }

    /** Get the number of edges.
     * @return Returns the number of edges in the <code>Graph</code>.
     */
    public int numberOfEdges() {
        return edges.size();
    }

    public String toString() {

        // Example output for vertices a and b(1.0, 2.0) joined by one edge: "Vertices:\n{a, b(1.0,
        // 2.0)}\n\n****...\nEdges:\n{{a, b}}". The order follows hash iteration.
        String out = "Vertices:\n{" ;

        String prev ;
        // This local hides the field, so the size check below goes through this.vertices.
        Iterator vertices = this.getVertices();
        if(  this.vertices.size() > 0 ) {
            // Holding back the last element avoids a trailing ", ".
            prev = ((GraphVertex)vertices.next()).toString();
            while(vertices.hasNext() ) {
                out = out + prev + ", " ;
                prev = ((GraphVertex)vertices.next()).toString();
            }
            out = out + prev;
        }
        out = out + "}\n\n*************************************\nEdges:\n{" ;
        if( edges.size() > 0 ) {
            Iterator e = this.getEdges();
            String prevEdge = ((GraphEdge)e.next()).toString();
            while(e.hasNext()) {
                out = out + prevEdge + ", " ;
                prevEdge = ((GraphEdge)e.next()).toString();
            }
            out = out + prevEdge;
        }
        out = out + "}" ;
        return out ;
    }
}
