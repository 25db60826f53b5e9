/*
 * Carries a circuit to listeners; CircuitGameView highlights its vertices.
 */
package rentevel.view;

import rentevel.circuit.Circuit;

public class CircuitDetectedEvent implements RenteVelEvent
{
	public Circuit circuit;

	public CircuitDetectedEvent(Circuit c)
	{
		super();
		circuit = c;
	}

}
