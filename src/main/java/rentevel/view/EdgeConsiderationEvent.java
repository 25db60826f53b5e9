/*
 * Carries an edge together with an on/off flag for listeners.
 */
package rentevel.view;

import graph.GraphEdge;

public class EdgeConsiderationEvent extends EdgeEvent
{
  public boolean on;

  public EdgeConsiderationEvent(GraphEdge edge, boolean on) {
	  super(edge);
    this.on=on;
  }

}
