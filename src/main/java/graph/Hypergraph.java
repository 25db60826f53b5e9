package graph;

import java.util.Set;

/**
 * Edge lookups by a set of endpoint ids, for edges joining any number of vertices.
 */
public interface Hypergraph {
    public GraphEdge getEdge(Set<String> ids) ;
    /** Remove an edge.
     * @param ids The ids of the endpoints of the edge to be removed
     */
    public void removeEdge(Set<String> ids) ;
    /** Check for an edge.
     * @param ids The set of ids of the endpoints of the edge
     * @return Returns a <code>boolean</code> value indicating whether an edge
     * exists or not.
     */
    public boolean isEdge(Set<String> ids) ;

}
