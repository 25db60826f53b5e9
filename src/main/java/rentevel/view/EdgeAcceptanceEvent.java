/*
 * Marks an edge event whose edge was accepted, adding no fields.
 */
package rentevel.view;

import graph.GraphEdge;

public class EdgeAcceptanceEvent extends EdgeEvent
{
  public EdgeAcceptanceEvent(GraphEdge e) {
    super(e);
  }
}
