/*
 * Marks an edge event whose edge was rejected, adding no fields.
 */
package rentevel.view;

import graph.GraphEdge;

public class EdgeRejectionEvent extends EdgeEvent
{
  public EdgeRejectionEvent(GraphEdge e) {
    super(e);
  }

}
