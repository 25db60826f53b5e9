/*
 * Carries the edge whose pebble slides, with the edge's color before and after the slide.
 */
package rentevel.view;

import rentevel.logic.ColoredPebbleEdge;

public class ColoredPebbleSlideEvent implements RenteVelEvent {
	public ColoredPebbleEdge e;
	public int oldcolor;
	public int newcolor;
	public ColoredPebbleSlideEvent(ColoredPebbleEdge e,
			int oldcolor, int newcolor) {
		this.e = e;
		this.oldcolor = oldcolor;
		this.newcolor = newcolor;
	}
}
