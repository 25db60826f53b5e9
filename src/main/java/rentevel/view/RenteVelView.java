package rentevel.view;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.undirected.UndirectedGraphEdge;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import rentevel.logic.Component;
import rentevel.logic.PebbleVertex;

/**
 * A pebble game view. Receives pebble game events and updates its list of graphs
 * accordingly. This list is used to implement step forward + step backward
 * functionlity, etc.
 */
public class RenteVelView implements RenteVelListener {
	/**
	 * Endpoint highlight for the edge under consideration; set on both the input graph and the
	 * game graph.
	 */
	protected Color HIGHLIGHT_ENDPTS_COLOR = new Color(0xdd, 0xa0, 0xdd);
	protected Color V_CONSID_COLOR = Color.YELLOW;

	protected boolean vertexDisjoint;
	protected Graph inputGraph;
	protected Graph prevInputGraph;
	

	/**
	 * showAllMoves records a step for every move; showOneEdgeMoves records steps only for edge
	 * insertions and rejections.
	 */
	public boolean showAllMoves = true;
	public boolean showOneEdgeMoves = false;
	public boolean finalMoveOnly = false;

	/**
	 * The directed graph on which the pebble game actually happens.
	 */
	protected DirectedGraph gameGraph;
	protected DirectedGraph prevGameGraph;
	
	protected Map componentColors;
	protected LinkedList availableColors;
	
	/**
	 * Keeps track of history. When viewing several moves at the same time, this
	 * records the sequence of graphs associated with each step.
	 */
	protected Vector inputGraphSteps;
	protected Vector gameGraphSteps;
	/**
	 * Starts at -1, meaning no step shown yet, so the first getNextStep lands on step 0.
	 */
	protected int stepNumber; // current step number

	public RenteVelView(Graph inputGraph, int k, boolean vertexDisjoint) {
		this.inputGraph = inputGraph;
		this.vertexDisjoint = vertexDisjoint;
		// The game graph starts with the input graph's vertices and no edges.
		this.gameGraph = new DirectedGraph(inputGraph.getVerticesSet());
	
		// initialize each vertex with k pebbles.
		Iterator verts = gameGraph.getVertices();
		while (verts.hasNext()) { // for each vertex
			GraphVertex v = (GraphVertex) verts.next();
			v.setAttribute("pebbles", new Integer(k));
			// save initial max # of pebbles as vertex attribute. Needed for
			// determining
			// colors to use for pebbles.
			v.setAttribute("maxPebbles", new Integer(k)); 
		}
		savePrevGraphs(); // saves current inputGraph and gameGraph, pebbles included

		// initialize histories and update them.
		// We do this here (as opposed to just initializing to empty lists
		// and updating them when the first move is performed) so that we have
		// a record of the initial state of the graphs.
		inputGraphSteps = new Vector();
		gameGraphSteps = new Vector();
		// History now holds only the live graphs, so the size is 1 and index 0 is always valid
		// afterwards.
		updateSteps();
		stepNumber = -1;
		initColors();
	}

	public int getNumberOfSteps() {
		return inputGraphSteps.size();
	}

	public int getStepNumber() {
		return stepNumber;
	}

	/**
	 * @return the step in which the input graph contains all of the input
	 *         graph, but the game graph contains no edges.
	 */
	public Graph[] getInitStep() {
		stepNumber = 0;
		Graph[] step = new Graph[2];
		step[0] = (Graph) inputGraphSteps.elementAt(stepNumber);
		step[1] = (Graph) gameGraphSteps.elementAt(stepNumber);
		return step;
	}

	/**
	 * @param n
	 *            step number, where 0 is the initial step in which the input
	 *            graph contains all of the input graph, and the game graph
	 *            contains no edges.
	 * @return the n'th step, if n is in bounds. Otherwise, stays at the current
	 *         step. 
	 */
	public Graph[] getStep(int n) {
		// An out-of-range n keeps the current step rather than throwing; with no step shown yet,
		// that is the initial step.
		if ((n >= 0) && (n < inputGraphSteps.size())) {
			stepNumber = n;
		} else if (stepNumber < 0) {
			stepNumber = 0;
		}
		Graph[] step = new Graph[2];
		step[0] = (Graph) inputGraphSteps.elementAt(stepNumber);
		step[1] = (Graph) gameGraphSteps.elementAt(stepNumber);
		return step;
	}

	/**
	 * Advances to the next step.
	 * 
	 * @return the graphs in the next step.
	 */
	public Graph[] getNextStep() {
		if (stepNumber < inputGraphSteps.size() - 1) {
			stepNumber++;
		}
		Graph[] step = new Graph[2];
		step[0] = (Graph) inputGraphSteps.elementAt(stepNumber);
		step[1] = (Graph) gameGraphSteps.elementAt(stepNumber);
		return step;
	}

	/**
	 * Moves to the previous step; the initial step, or no step shown yet, gives the initial step.
	 * 
	 * @return the graphs in the previous step.
	 */
	public Graph[] getPreviousStep() {
		if (stepNumber > 0) {
			stepNumber--;
		} else {
			stepNumber = 0;
		}
		Graph[] step = new Graph[2];
		step[0] = (Graph) inputGraphSteps.elementAt(stepNumber);
		step[1] = (Graph) gameGraphSteps.elementAt(stepNumber);
		return step;
	}

	/**
	 * Moves to the final step.
	 * 
	 * @return the graphs in the final step. 
	 */
	public Graph[] getFinalStep() {
		// Never negative, since the constructor always adds one entry.
		stepNumber = inputGraphSteps.size() - 1;
		Graph[] step = new Graph[2];
		step[0] = (Graph) inputGraphSteps.elementAt(stepNumber);
		step[1] = (Graph) gameGraphSteps.elementAt(stepNumber);
		return step;
	}

	public boolean isFinalStep() {
		return (stepNumber == inputGraphSteps.size() - 1);
	}

	/**
	 * Updates the stored sequence of input graph and game graph snapshots.
	 * Does this by adding the previous snapshot at position size()-1, so the
	 * live graphs always stay the last step.
	 */
	protected void updateSteps() {
		// History is [snapshots..., live]; the live graphs stay last. The inserted snapshot is the
		// one taken at the previous call, so each state enters the history one call later.
		// Example: after the constructor it is [live]; the first move makes it [initial, live],
		// and the second makes it [initial, after move 1, live].
		if (inputGraphSteps.size() > 0) {
			inputGraphSteps.add(inputGraphSteps.size() - 1, prevInputGraph);
			gameGraphSteps.add(gameGraphSteps.size() - 1, prevGameGraph);
			savePrevGraphs();
		} else {
			inputGraphSteps.add(inputGraph);
			gameGraphSteps.add(gameGraph);
		}
	}

	/**
	 * Saves copies of the current input graph and game graph. These copies are
	 * what updateSteps adds to the step history.
	 */
	protected void savePrevGraphs() {
		// The input snapshot keeps the input graph's type, so a hypergraph keeps its hyperedges.
		prevInputGraph = inputGraph.createInducedSubgraph(inputGraph.getVerticesSet());
		prevGameGraph = new DirectedGraph(gameGraph.getVerticesSet(), gameGraph
				.getEdgesSet());
	}

	protected void initColors() {
		componentColors = new HashMap();
		availableColors = new LinkedList();
		
		// Marks which of the 100 hue slots are still unused, so no hue is added twice.
		boolean[] numbers = new boolean[100];
		for (int i=0; i < numbers.length; i++) {
			numbers[i] = true;
		}
		// hues are picked with coarse steps first, so early colors are far apart
		int[] incs = { 20, 15, 10, 5, 1 }; 
		
		// Example: step 20 adds hues 0, 20, 40, 60, 80. Step 15 then adds 15, 30, 45, 75, 90. Step
		// 1 fills the rest, so all 100 hues are added.
		for (int i=0; i < incs.length; i++) { 
			for (int j=0; j < 100; j+=incs[i]) {
				if (numbers[j]) {
					// Slot j maps to hue j/100; for example, 20 gives 0.2.
					float hue = j / (float) 100;
					availableColors.add(new Color(
							Color.HSBtoRGB(hue, 1.0f, 1.0f)));
					numbers[j] = false; 
				}
			}
		}
	}

	/**
	 * Processes a pebble game move.
	 */
	public void movePerformed(RenteVelEvent e) {

		// These are independent ifs, not else-ifs, so an event of several types runs each handler
		// in this order.
		if (e instanceof EdgeReversalEvent)
			reverseEdge((EdgeReversalEvent) e);

		if (e instanceof ComponentsSubsumptionEvent) {
			subsumeComponents((ComponentsSubsumptionEvent) e);
		}
	
		if (e instanceof ComponentFormedEvent) {
			formComponent((ComponentFormedEvent) e);
		}

		if (e instanceof EdgeInsertionEvent) {
			insertEdge((EdgeInsertionEvent) e);
		}

		if (e instanceof EdgeAcceptanceEvent) {
			acceptEdge((EdgeAcceptanceEvent) e);
		}

		if (e instanceof EdgeRejectionEvent) {
			rejectEdge((EdgeRejectionEvent) e);
		}

		if (e instanceof EdgeConsiderationEvent) {
			considerEdge((EdgeConsiderationEvent) e);
		}

		if (e instanceof VertexConsiderationEvent) {
			considerVertex((VertexConsiderationEvent) e);
		}

	}

	protected void considerVertex(VertexConsiderationEvent e) {
		// if turning on consideration
		if (e.on) {
			// save vertex bgcolor so that we can return to it when looking
			// other vertices.
			gameGraph.getVertex(e.id).setAttribute("prev_bgcolor",
					gameGraph.getVertex(e.id).getAttribute("bgcolor"));

			// A second "on" before an "off" would overwrite prev_bgcolor with this highlight
			// color.
			gameGraph.getVertex(e.id).setAttribute("bgcolor", V_CONSID_COLOR);
		} else {
			// just restore the previous bgcolor.
			gameGraph.getVertex(e.id).setAttribute("bgcolor",
					gameGraph.getVertex(e.id).getAttribute("prev_bgcolor"));
		}

		if (showAllMoves)
			updateSteps();

	}

	protected void considerEdge(EdgeConsiderationEvent e) {
		// The event edge must be an undirected input-graph edge, since its endpoints are looked up
		// by ID in both graphs.
		String id1 = ((UndirectedGraphEdge) e.edge).getV1().getID();
		String id2 = ((UndirectedGraphEdge) e.edge).getV2().getID();
		if (e.on) {

			// make edge endpoints a special color
			inputGraph.getVertex(id1).setAttribute("bgcolor",
					HIGHLIGHT_ENDPTS_COLOR);
			inputGraph.getVertex(id2).setAttribute("bgcolor",
					HIGHLIGHT_ENDPTS_COLOR);
			gameGraph.getVertex(id1).setAttribute("bgcolor",
					HIGHLIGHT_ENDPTS_COLOR);
			gameGraph.getVertex(id2).setAttribute("bgcolor",
					HIGHLIGHT_ENDPTS_COLOR);

			// set width of edge
			e.edge.setAttribute("lineWidth", new Integer(6));

			// save current game graph state if in step through mode.
			if (showAllMoves)
				updateSteps();
		} else {
			// return to default vertex colors
			// get rid of bgcolor or component color, depending on mode.
			inputGraph.getVertex(id1).setAttribute("bgcolor", null);
			// Turning consideration off records no step, so the un-highlighting first appears in
			// the next recorded step.
			inputGraph.getVertex(id2).setAttribute("bgcolor", null);

			// in vertex-disjoint mode, restore the component colors.
			if (vertexDisjoint) {
				// componentColor is null for a vertex that has not been in a formed component.
				gameGraph.getVertex(id1).setAttribute("bgcolor",
						 gameGraph.getVertex(id1).getAttribute("componentColor"));
				gameGraph.getVertex(id2).setAttribute("bgcolor",
						  gameGraph.getVertex(id2).getAttribute("componentColor"));
			}  else {
				gameGraph.getVertex(id1).setAttribute("bgcolor", null);
				gameGraph.getVertex(id2).setAttribute("bgcolor", null);
			}
	
			// set width of edge
			e.edge.setAttribute("lineWidth", new Integer(3));
		}
	}

	protected void rejectEdge(EdgeRejectionEvent e) {
		System.out.println("rejecting edge");
		e.edge.setAttribute("lineColor", Color.RED);

		// If in one edge at a time mode, advance to another step
		if (showAllMoves || showOneEdgeMoves)
			updateSteps();

	}

	protected void acceptEdge(EdgeAcceptanceEvent e) {
		System.out.println("accepting edge");
		// No step is recorded here; the blue color shows up with the next recorded step.
		e.edge.setAttribute("lineColor", Color.BLUE);
		
	}

	/**
	 * Returns the colors of the subsumed components to the available colors
	 * so they can be reused.
	 */
	protected void subsumeComponents(ComponentsSubsumptionEvent e) {
		for (int i=0; i < e.subsumedComps.size(); i++) {
			// retrieve the i'th component from comps.
			Integer currentID = new Integer(((Component)e.subsumedComps.get(i)).id);
			
			// add the associated color to the first position in available colors
			availableColors.addFirst(componentColors.get(currentID));
			
			// remove mapping from id to color
			componentColors.remove(currentID);
		}
	}
	
	/**
	 * Updates colors of the component's edges and vertices. Does this by first
	 * getting the component's vertex set. Then finds the game graph edges
	 * spanned by the vertex set and sets each edge's color. Also sets vertex
	 * colors.
	 */
	protected void formComponent(ComponentFormedEvent e) {
		
		// get the next available color
		Color color = (Color) availableColors.removeFirst();
		
		// keep track of color that's associated with comp id
		componentColors.put(new Integer(e.component.id), color);
		
		// find edges in game graph that are within the component.
		Iterator edgeIt = findEdgesSpanning(e.component.getVertices()).iterator();

		// update edge colors and widths
		while (edgeIt.hasNext()) {
			// Only game-graph edges with both endpoints in the component are recolored.
			GraphEdge edge = (GraphEdge) edgeIt.next();
			edge.setAttribute("lineWidth", new Integer(3));

			// set line color and width of the edge in the game graph).
			edge.setAttribute("lineColor", color);
		}

		// color the component's vertices in the game graph.
		Iterator vertsIt = e.component.getVertices().iterator();
		while (vertsIt.hasNext()) {
			GraphVertex v = (GraphVertex) vertsIt.next();
			gameGraph.getVertex(v.getID())
					.setAttribute("bgcolor", color);
			// componentColor persists after bgcolor is cleared, so considerEdge can restore it in
			// vertex-disjoint mode.
			gameGraph.getVertex(v.getID()).setAttribute(
					"componentColor",
					color);
		}

		// save this move as a step, if stepping is on
		if (showAllMoves)
			updateSteps();

		// now that we've updated the steps, clear the vertex colors unless
		// components are vertex-disjoint.

		if (!vertexDisjoint) {

			// Clearing happens after the snapshot, so in non-disjoint mode the vertex coloring is
			// visible only in the recorded step.
			vertsIt = e.component.getVertices().iterator();
			while (vertsIt.hasNext()) {
				gameGraph.getVertex(
						((GraphVertex) vertsIt.next()).getID()).setAttribute(
						"bgcolor", null);
			}
		}
	}

	/**
	 * 
	 * @return set of edges in the graph's edge set that contain only vertices in V.
	 * This is used when finding which edges to recolor in the component.
	 */
	protected Set findEdgesSpanning(Set verts) {
		// make set of vertex ids of vertices in verts, so that vertices are
		// matched by id rather than by object identity.
		Set ids = new HashSet();
		Iterator vertsIterator = verts.iterator();
		while (vertsIterator.hasNext()) {
			// Component vertices are matched to game-graph vertices by ID, because they are
			// different objects.
			ids.add(((PebbleVertex) vertsIterator.next()).getID());
		}
		
		Set spanningEdges = new HashSet();
		Iterator edgesIterator = gameGraph.getEdges();
		while (edgesIterator.hasNext()) {
			DirectedGraphEdge current = (DirectedGraphEdge) edgesIterator.next();
			if (ids.contains(current.getSource().getID()) 
					&& ids.contains(current.getTarget().getID())) {
				spanningEdges.add(current);
			}
		}
		
		return spanningEdges;
	}

	/**
	 * Reverses the edge.
	 */
	protected void reverseEdge(EdgeReversalEvent e) {
		// remove then add back edge
		GraphEdge edge = gameGraph.getEdge(e.id1, e.id2);
		// Defaults of width 1 and black are used when the edge has no attributes yet.
		int prevLineWidth = 1;
		if (edge.getAttribute("lineWidth") != null)
			prevLineWidth = ((Integer) edge.getAttribute("lineWidth"))
					.intValue();

		Color color = Color.black;
		if (edge.getAttribute("lineColor") != null) {
			color = (Color) edge.getAttribute("lineColor");
		}

		// The bold width is recorded before the reversal, then again after it, giving two steps
		// for one reversal.
		edge.setAttribute("lineWidth", new Integer(5));

		// save snapshot
		if (showAllMoves)
			updateSteps();

		// perform the reversal
		gameGraph.removeEdge(e.id1, e.id2);
		// The edge id1->id2 becomes id2->id1; id2's pebble now covers it.
		GraphEdge newEdge = gameGraph.addEdge(e.id2, e.id1);

		// move pebble from the old target to the old source.
		gameGraph.getVertex(e.id1).setAttribute("pebbles",
				new Integer(((Integer) gameGraph.getVertex(e.id1)
						.getAttribute("pebbles")).intValue() + 1));
		// The total number of pebbles is unchanged: id1 gains one, and id2 loses one.
		gameGraph.getVertex(e.id2).setAttribute("pebbles",
				new Integer(((Integer) gameGraph.getVertex(e.id2)
						.getAttribute("pebbles")).intValue() - 1));

		// color the reversed edge bold
		newEdge.setAttribute("lineColor", color);
		// The bold width is kept only for the snapshot; afterwards the original width is restored.
		newEdge.setAttribute("lineWidth", new Integer(5));

		// save snapshot
		if (showAllMoves)
			updateSteps();

		// restore the previous width on the reversed edge.
		newEdge.setAttribute("lineWidth", new Integer(prevLineWidth));

	}

	protected void insertEdge(EdgeInsertionEvent e) {
		// add the edge.
		gameGraph.addEdge(e.source, e.target);

		// a pebble from the source now covers the edge.
		gameGraph.getVertex(e.source).setAttribute("pebbles",
				new Integer(((Integer) gameGraph.getVertex(e.source)
						.getAttribute("pebbles")).intValue() - 1));

		// update historical sequence of graphs if this move is to
		// be recorded.
		if (showAllMoves || showOneEdgeMoves)
			updateSteps();
	}

	protected void printComponentColors() {
	}
}
