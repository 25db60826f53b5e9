/*
 * Shows a pebble game in which each pebble and each directed edge has a color from 0 to k-1. Every
 * game vertex keeps the colors it still holds as a set in its "pebbles" attribute. Adding an edge
 * spends the tail's pebble of that color. Sliding a pebble recolors and reverses one edge and
 * moves pebbles between the two endpoints' sets. ColorMapper turns color numbers into drawing
 * colors, and each move ends with updateSteps.
 */
package rentevel.view;

import graph.Graph;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedGraphVertex;
import graph.undirected.UndirectedGraph;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rentevel.logic.ColoredPebbleEdge;
import rentevel.util.ColorMapper;

public class ColoredRenteVelView extends RenteVelView implements RenteVelListener
{
	public ColoredRenteVelView (Graph inputGraph, int k, boolean vertexDisjoint)
	{
		super(inputGraph,k,vertexDisjoint);
		// every vertex starts with one pebble of each color 0..k-1
		Set<Integer> K = new HashSet<Integer>();
		for (int i=0;i < k;i++) {
			K.add(new Integer(i));
		}
		Iterator vertIt = gameGraph.getVerticesSet().iterator();
		while (vertIt.hasNext()) {
			DirectedGraphVertex v = (DirectedGraphVertex)vertIt.next();
			// Each vertex gets its own copy of K, so removing a pebble at one vertex leaves the
			// other vertices' sets unchanged.
			v.setAttribute("pebbles", new HashSet<Integer> (K));
		}
		vertIt = gameGraph.getVerticesSet().iterator();
		while (vertIt.hasNext()) {
			DirectedGraphVertex v = (DirectedGraphVertex)vertIt.next();
			assert(((Set)v.getAttribute("pebbles")).size() == k);
		}
		// the initial step shows the colored pebbles
		savePrevGraphs();
	}

	protected void savePrevGraphs() {
	  prevInputGraph = new UndirectedGraph(inputGraph.getVerticesSet(),inputGraph.getEdgesSet());
	  prevGameGraph = new DirectedGraph(gameGraph.getVerticesSet(),gameGraph.getEdgesSet(),true);
	  return;
	}

	/**
	 * Component formation and subsumption events are dropped here and never reach the base view;
	 * any other event not handled above goes to super.
	 */
	public void movePerformed(RenteVelEvent e)
	{
	  if (e instanceof ColoredAddEdgeEvent) {
			coloredAddEdge((ColoredAddEdgeEvent)e);
			return;
		}
		if (e instanceof ColoredPebbleSlideEvent) {
			coloredPebbleSlide((ColoredPebbleSlideEvent)e);
			return;
		}
		if (e instanceof ComponentsSubsumptionEvent) {
		  return;
		}
		if (e instanceof ComponentFormedEvent) {
		  return;
		}
		super.movePerformed(e);
	}

	public void coloredAddEdge(ColoredAddEdgeEvent ev)
	{
		ColoredPebbleEdge e = ev.e;
		Color c = ColorMapper.mapColor(ev.e.getColor());


		// The tail must not already have an outgoing edge of this color.
		boolean happy = true;
		for (DirectedGraphEdge d:((DirectedGraphVertex)gameGraph.getVertex(e.getSource().getID())).outEdges()) {
			if (d.getAttribute("lineColor").equals(c))
				happy = false;
		}
		assert(happy);


		DirectedGraphEdge d = (DirectedGraphEdge)gameGraph.addEdge(e.getSource().getID(),e.getTarget().getID());
		d.setAttribute("lineColor", c);
		DirectedGraphVertex tail = d.getSource();
		Set<Integer> tailpebbles = ((Set<Integer>)tail.getAttribute("pebbles"));
		assert(tailpebbles.contains(e.getColor()));
		// With k = 2, a tail holding {0, 1} that gains an out-edge of color 1 is left with {0}.
		tailpebbles.remove(e.getColor());
		updateSteps();
	}

	public void coloredPebbleSlide(ColoredPebbleSlideEvent ev)
	{
		ColoredPebbleEdge e = ev.e;
		int oldcolor = ev.oldcolor;
		int newcolor = ev.newcolor;
		Color OC = ColorMapper.mapColor(oldcolor);
		Color NC = ColorMapper.mapColor(newcolor);

		DirectedGraphVertex head = (DirectedGraphVertex)gameGraph.getVertex(e.getTarget().getID());
		DirectedGraphVertex tail = (DirectedGraphVertex)gameGraph.getVertex(e.getSource().getID());

		boolean found = false;
		// Only the first out-edge of head with the old color is recolored and reversed, so that
		// edge no longer leaves head.
		for (DirectedGraphEdge d:head.outEdges())
		{
			if (OC.equals(d.getAttribute("lineColor"))) {
				d.setAttribute("lineColor",NC);
				d.reverse();
				found = true;
				break;
			}
		}
		assert(found);
		Set<Integer> tailpebbles = (Set<Integer>)tail.getAttribute("pebbles");
		Set<Integer> headpebbles = (Set<Integer>)head.getAttribute("pebbles");
		assert(tailpebbles.contains(newcolor));
		assert(!headpebbles.contains(oldcolor));
		// Head regains its oldcolor pebble and tail gives up a newcolor pebble. For example, with
		// oldcolor 0 and newcolor 1, tail {1} becomes {} and head {} becomes {0}.
		tailpebbles.remove(newcolor);
		headpebbles.add(oldcolor);

		updateSteps();
	}
}
