/*
 * Base event carrying one graph edge, extended by acceptance, rejection and consideration events.
 */
package rentevel.view;

import graph.GraphEdge;

public class EdgeEvent implements RenteVelEvent
{
  public GraphEdge edge;
  public EdgeEvent(GraphEdge edge) {
    this.edge = edge;
  }
}
