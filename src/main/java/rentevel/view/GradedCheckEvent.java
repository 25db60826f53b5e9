/*
 * Switches GradedRenteVelView's check on or off, carrying the pebble graph to show and k.
 */
package rentevel.view;

import graph.directed.DirectedGraph;

public class GradedCheckEvent implements RenteVelEvent
{
	boolean on;
	DirectedGraph pebbleGraph;
	/**
	 * GradedRenteVelView stores k - outDegree as each vertex's pebbles and k as its maxPebbles.
	 */
	int k;

	public GradedCheckEvent(boolean on, int k, DirectedGraph g)
	{
		super();
		this.on = on;
		this.k = k;
		this.pebbleGraph = g;
	}
}
