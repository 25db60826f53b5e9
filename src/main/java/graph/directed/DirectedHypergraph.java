package graph.directed;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.undirected.UndirectedHyperedge;
import graph.undirected.UndirectedHypergraph;
import graph.undirected.UndirectedHypergraphVertex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Edges must be DirectedHyperedge and vertices DirectedHypergraphVertex; addVertex, addEdge and
 * the vertex edge queries cast to these types.
 */
public class DirectedHypergraph extends UndirectedHypergraph {

    // Should edges be calculated?? If members of set are added and removed, how is that
    // relected elsewhere?
    public DirectedHypergraph() {
        super() ;
    }

    public DirectedHypergraph(Set<GraphVertex> vertices) {

        super(vertices) ;
        // Each entry becomes a bare DirectedHypergraphVertex carrying only the id. Replacing the
        // value of an existing key is not a structural change, so iterating keySet stays valid.
        for(String id : (Set<String>) this.vertices.keySet() )
            this.vertices.put(id, new DirectedHypergraphVertex(id));
    }

    public DirectedHypergraph(Set<GraphVertex> vertices, Set<DirectedHyperedge> edges) {

        this(vertices) ;
        this.edges = new HashSet<>() ;
        for (DirectedHyperedge e : edges) {
            Set<GraphVertex> ends = new HashSet<>();
            // Endpoints and tail are re-resolved by id to this graph's vertices.
            for (GraphVertex v : e.getEndpoints())
                ends.add(getVertex(v.getID()));
            UndirectedHyperedge dup = new DirectedHyperedge(ends, e, getVertex(e.getTail().getID()));
            addEdge(dup);
        }
    }

    /*
    * The result is an UndirectedHypergraph that shares this graph's edges,
    * not a DirectedHypergraph.
    */
    public Graph createInducedSubgraph(Set V) {
        // An edge is kept only when every endpoint is in V. containsAll relies on equality, so V
        // must hold this graph's own vertex objects.
        Set<UndirectedHyperedge> E = new HashSet<>() ;
        for (UndirectedHyperedge e : (Set<UndirectedHyperedge>) edges)
            if (V.containsAll(e.getEndpoints()))
                E.add(e) ;
        return new UndirectedHypergraph(V, E) ;
    }


    public void addAll( Graph g2, Map idMap ) {

        // Vertices are added first so that the edge loop can find the renamed endpoints. Ids
        // without an entry in idMap are kept as they are.
        Iterator vIt = g2.getVertices() ;
        while( vIt.hasNext() ) {
            GraphVertex v = (GraphVertex)vIt.next() ;

            if( idMap.get(v.getID()) != null ) {
                this.addVertex(new DirectedHypergraphVertex((String)idMap.get(v.getID()), v ) ) ;
            } else {
                this.addVertex(new DirectedHypergraphVertex(v.getID(), v ) ) ;
            }
        }

        for (UndirectedHyperedge e : (Set<UndirectedHyperedge>) g2.getEdgesSet()) {
            // Every edge of g2 must be a DirectedHyperedge; its tail is renamed like the endpoints.
            DirectedHyperedge d = (DirectedHyperedge) e;
            String tailID = d.getTail().getID();
            if (idMap.get(tailID) != null)
                tailID = (String) idMap.get(tailID);
            Set<GraphVertex> ends = new HashSet<>();
            for (GraphVertex y : e.getEndpoints()) {
                UndirectedHypergraphVertex z = (UndirectedHypergraphVertex) y;
                if (idMap.get(z.getID()) != null)
                    ends.add((UndirectedHypergraphVertex) this.getVertex((String) idMap.get(z.getID())));
                else
                    ends.add((UndirectedHypergraphVertex) this.getVertex(z.getID()));
            }
            this.addEdge(new DirectedHyperedge(ends, e, this.getVertex(tailID)));
        }
    }

    public void addVertex(GraphVertex v) {
        // Only DirectedHypergraphVertex objects are accepted. An existing id is replaced.
        vertices.put(v.getID(), (DirectedHypergraphVertex) v) ;
    }


    public Iterator getVertices() {
        return vertices.values().iterator();
    }

    public Set getVerticesSet() {
        return new HashSet( vertices.values() ) ;
    }

    public GraphVertex getVertex(String id) {
        return (UndirectedHypergraphVertex)vertices.get(id) ;
    }

    /**
     * Pair lookups always return null; hyperedges are found through the Set form.
     */
    public GraphEdge getEdge(String id1, String id2) {
        return null ;
    }

    /** Get a hyperedge by ids.
     * @param ids The set of ids of the vertices in the hyperedge.
     * @return The hyperedge with <code>ids</code> as it's
     * endpoints or <code>null</code> if not in the graph.
     */
    public GraphEdge getEdge(Set<String> ids) {
        // An unknown id puts null into ends, so no edge can match. Set equality ignores order, so
        // {a,b,c} and {c,a,b} find the same edge.
        Set<UndirectedHypergraphVertex> ends = new HashSet<>() ;
        for (String id : ids)
            ends.add((UndirectedHypergraphVertex) getVertex(id)) ;
        for (UndirectedHyperedge e : (Set<UndirectedHyperedge>) edges)
            if (e.getEndpoints().equals(ends))
                return e ;
        return null ;
    }

    public String[] getNeighbors(String id) {
        Set<String> nids = new HashSet<>();
        // An unknown id throws here. Result order is not fixed.
        for (GraphVertex v : ((UndirectedHypergraphVertex)getVertex(id)).neighbors())
            nids.add(v.getID());
        return nids.toArray(new String[0]);
    }

    /**
     * Always false; use the Set form.
     */
    public boolean isEdge(String id1, String id2) { return false ; }

    /** Check for an edge.
     * @param ids The set of ids of the vertices in the hyperedge candidate
     * @return Returns a <code>boolean</code> value indicating whether the
     * hyperedge exists or not.
     */
    public boolean isEdge(Set<String> ids)
    {
        return( getEdge( ids ) != null ) ;
    }

    public int numberOfVertices() {
        return vertices.size();
    }

    /**
     * The edge is registered with every endpoint, and each endpoint must be a
     * DirectedHypergraphVertex.
     */
    public void addEdge (GraphEdge edge) {
        DirectedHyperedge e = (DirectedHyperedge)edge ;
        edges.add( e ) ;
        for (GraphVertex v : e.getEndpoints())
            ((DirectedHypergraphVertex) v).getEdgesX().add(e);
    }

    /**
     * Does nothing; removal goes by id set.
     */
    public void removeEdge( String id1, String id2 ) { }

    public void removeEdge( Set<String> ids )
    {
        UndirectedHyperedge e = (UndirectedHyperedge) getEdge( ids );
        if( e != null ) {
            // The edge is dropped from every endpoint's set before it leaves the graph's set.
            for ( GraphVertex v : e.getEndpoints() )
                ( ( UndirectedHypergraphVertex )v ).getEdgesX().remove(e) ;
            edges.remove(e);
        }
    }

    /**
     * An inner class, so each entry keeps a reference to its graph and must be created through an
     * instance, as graph.new PathEntry(...).
     */
    public class PathEntry {
        public DirectedHypergraphVertex tail ;
        public DirectedHyperedge edge ;
        public PathEntry(DirectedHypergraphVertex tail, DirectedHyperedge edge) {
            this.tail = tail ;
            this.edge = edge ;
        }
    }

}
