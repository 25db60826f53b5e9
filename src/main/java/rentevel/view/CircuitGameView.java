/*
 * Highlights a reported circuit for one step, then restores the earlier coloring. movePerformed
 * lets the base view handle every event first. Only for circuit events does detectCircuit run: it
 * colors the endpoints and the circuit vertices, calls updateSteps while they are highlighted,
 * then resets the colors and calls updateSteps again.
 */
package rentevel.view;

import graph.Graph;
import graph.GraphVertex;

import java.awt.Color;
import java.util.Iterator;

public class CircuitGameView extends RenteVelView
{
	private Color CIRCUIT_HIGHLIGHT_COLOR = Color.RED;

   public CircuitGameView (Graph inputGraph, int k, boolean vertexDisjoint) {
	   super(inputGraph, k, vertexDisjoint);
   }

	public void movePerformed(RenteVelEvent e)
	{
		super.movePerformed(e);
		if (e instanceof CircuitDetectedEvent) {
			detectCircuit((CircuitDetectedEvent)e);
		}

	}

	private void detectCircuit(CircuitDetectedEvent e) {

		String id1 = e.circuit.v1.getID();
		String id2 = e.circuit.v2.getID();

		inputGraph.getVertex(id1).setAttribute("bgcolor", HIGHLIGHT_ENDPTS_COLOR);
		inputGraph.getVertex(id2).setAttribute("bgcolor", HIGHLIGHT_ENDPTS_COLOR);
		gameGraph.getVertex(id1).setAttribute("bgcolor", HIGHLIGHT_ENDPTS_COLOR);
		gameGraph.getVertex(id2).setAttribute("bgcolor", HIGHLIGHT_ENDPTS_COLOR);

		// In vertex-disjoint mode every game vertex loses its background first, so after the next
		// loop only the circuit vertices are colored in the game graph.
		if (vertexDisjoint) {
			Iterator verts = gameGraph.getVertices();
			while (verts.hasNext()) {
				((GraphVertex)verts.next()).setAttribute("bgcolor", null);
			}
		}


		Iterator vertsIt = e.circuit.vertices.iterator();
		while (vertsIt.hasNext()) {
			GraphVertex v = (GraphVertex)vertsIt.next();
			gameGraph.getVertex(v.getID()).setAttribute("bgcolor", CIRCUIT_HIGHLIGHT_COLOR);
		}
		updateSteps();


		// Restoring happens only after updateSteps, so that call sees the highlighted state.
		// Vertex-disjoint mode puts back each vertex's componentColor; the other mode clears the
		// background of the endpoints and circuit vertices.
		inputGraph.getVertex(id1).setAttribute("bgcolor", null);
		inputGraph.getVertex(id2).setAttribute("bgcolor", null);
		if (vertexDisjoint) {
			gameGraph.getVertex(id1).setAttribute("bgcolor", gameGraph.getVertex(id1).getAttribute("componentColor"));
			gameGraph.getVertex(id2).setAttribute("bgcolor", gameGraph.getVertex(id2).getAttribute("componentColor"));
		}
		else {
			gameGraph.getVertex(id1).setAttribute("bgcolor", null);
			gameGraph.getVertex(id2).setAttribute("bgcolor", null);
		}

		if (vertexDisjoint) {
			Iterator verts = gameGraph.getVertices();
			while (verts.hasNext()) {
				GraphVertex v = (GraphVertex)verts.next();
				gameGraph.getVertex(v.getID()).setAttribute("bgcolor", v.getAttribute("componentColor"));
			}
		}
		else {
			vertsIt = e.circuit.vertices.iterator();
			while (vertsIt.hasNext()) {
				GraphVertex v = (GraphVertex)vertsIt.next();
				gameGraph.getVertex(v.getID()).setAttribute("bgcolor", null);
			}
		}
		updateSteps();
	}

}
