package rentevel.view;

import graph.Graph;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedGraphVertex;

import java.awt.Color;
import java.util.Iterator;

/** Behaves like the colored view until a GradedCheckEvent arrives.
 *  While the check is on, the game graph is temporarily replaced by
 *  a copy of the event's pebble graph; it is restored when the check
 *  is switched off.
 */
public class GradedRenteVelView extends ColoredRenteVelView
{

	/**
	 * Game graph held aside while a graded check shows the pebble graph; put back when the check
	 * ends.
	 */
	DirectedGraph origGraph;


	public GradedRenteVelView (Graph inputGraph, int k, int disjointBound, int extra)
	{
		// Vertex-disjoint mode is on when disjointBound is at most k.
		super(inputGraph,k,disjointBound <= k);
	}


	public void movePerformed(RenteVelEvent e)
	{
		if (e instanceof GradedCheckEvent) {
			gradedCheck((GradedCheckEvent)e);
			return;
		}
		super.movePerformed(e);
	}


	/*
	 * Shows the pebble graph of the event in place of the game graph
	 * (or switches back to the original one), flashing all vertices gray.
	 */
	protected void gradedCheck(GradedCheckEvent e)
	{
		// Without showAllMoves the check is not displayed and gameGraph stays untouched.
		if (!showAllMoves)
			return;

		if (e.on) {
			origGraph = gameGraph;
			this.gameGraph = new DirectedGraph(e.pebbleGraph.getVerticesSet());

			Iterator edges = e.pebbleGraph.getEdges();
			DirectedGraphEdge edge;

			while (edges.hasNext()) {
				edge = (DirectedGraphEdge)edges.next();
				// Edges are added by endpoint IDs only, so the pebble graph's edge attributes are
				// not carried over.
				gameGraph.addEdge(edge.getSource().getID(),edge.getTarget().getID());
			}

			Iterator verts = gameGraph.getVertices();
			DirectedGraphVertex v;

			while (verts.hasNext()) {
				v = (DirectedGraphVertex)verts.next();
				// Here pebbles becomes a count, k minus out-degree, not a color set; for example,
				// k=3 with two out-edges gives 1.
				v.setAttribute("pebbles",new Integer(e.k-v.outDegree()));
				v.setAttribute("maxPebbles", new Integer(e.k));
				// The gray flash is one recorded step; the next loop restores prev_bgcolor.
				v.setAttribute("prev_bgcolor", v.getAttribute("bgcolor"));
				v.setAttribute("bgcolor", Color.gray);
			}

			updateSteps();

			verts = gameGraph.getVertices();
			while (verts.hasNext()) {
				v = (DirectedGraphVertex)verts.next();
				v.setAttribute("bgcolor", v.getAttribute("prev_bgcolor"));
			}
			updateSteps();
		}
		else {
			Iterator verts = gameGraph.getVertices();
			DirectedGraphVertex v;

			while (verts.hasNext()) {
				v = (DirectedGraphVertex)verts.next();
		    v.setAttribute("prev_bgcolor", v.getAttribute("bgcolor"));
		    v.setAttribute("bgcolor", Color.gray);
			}

			updateSteps();

			verts = gameGraph.getVertices();
			while (verts.hasNext()) {
				v = (DirectedGraphVertex)verts.next();
				v.setAttribute("bgcolor", v.getAttribute("prev_bgcolor"));
			}
			updateSteps();
			// The saved graph returns only after the gray flash has been shown on the check's
			// graph.
			gameGraph = origGraph;
			updateSteps();
		}

	}


}
