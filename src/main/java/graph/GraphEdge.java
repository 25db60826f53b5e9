/*
 * Base type for every edge, adding no members to Attributed.
 */
package graph;

import graph.util.Attributed;

public abstract class GraphEdge extends Attributed {

}
