/*
 * Carries a colored pebble edge that a listener should add to the game graph.
 */
package rentevel.view;

import rentevel.logic.ColoredPebbleEdge;

public class ColoredAddEdgeEvent implements RenteVelEvent
{
	public ColoredPebbleEdge e;

	public ColoredAddEdgeEvent(ColoredPebbleEdge e)
	{
		super();
		this.e = e;
	}


}
