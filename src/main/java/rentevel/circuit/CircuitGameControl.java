package rentevel.circuit;

import graph.Graph;
import graph.undirected.UndirectedGraphEdge;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import rentevel.logic.RenteVel;

/**
 * Controls the circuit game for a certain input graph and a specified (k,a).
 * 
 * Provides methods that query for circuits of the inputGraph.
 */
public class CircuitGameControl {
	
	/** The input graph. */
	protected Graph inputGraph;
	
	/** The RenteVel that processes input graph edges. */
	protected RenteVel pg;
	
	/** Edges detected that form a circuit with previous ones. */
	private Set rejectedEdges;
	
	/**
	 * Constructs a CircuitGameControl with input graph inputGraph and for
	 * game (k,a).
	 */
	public CircuitGameControl(int k, int a, Graph inputGraph) {
		this.inputGraph = inputGraph;
		// This is always a CircuitRenteVel, which the casts in the query methods below rely on.
		this.pg = new CircuitRenteVel(k, a, inputGraph.getVerticesSet());
		rejectedEdges = new HashSet();
	}
	
	public void playGame() {
		Iterator edges = inputGraph.getEdges();
		while (edges.hasNext()) {
			UndirectedGraphEdge edge = (UndirectedGraphEdge)edges.next();
			// An edge the game refuses depends on edges already accepted. It is kept so its
			// circuit can be rebuilt later.
			if (!insertEdge(edge))
				rejectedEdges.add(edge);
		}
	}
	
	/**
	 * Call after playGame. Each rejected edge gives one circuit, and a null entry appears if its
	 * pebbles could not be gathered.
	 */
	public Iterator getCircuits() {
		Set circuits = new HashSet();
		Iterator rejectedIt = rejectedEdges.iterator();
		while (rejectedIt.hasNext()) {
			UndirectedGraphEdge edge = (UndirectedGraphEdge)rejectedIt.next();
			circuits.add(detectCircuit(edge));
		}
		return circuits.iterator();
	}
	
	public Circuit detectCircuit(UndirectedGraphEdge e) {
		return ((CircuitRenteVel)pg).detectCircuit(e);
	}
	
	public Circuit detectCircuit(String id1, String id2) {
		// The edge is looked up in the input graph by its endpoint IDs.
		return ((CircuitRenteVel)pg).detectCircuit((UndirectedGraphEdge)inputGraph.getEdge(id1,id2));
	}
	
	/**
	 * Returns the number of dependent edges.
	 */
	public int numberOfDependencies() {
		// This counts only edges rejected by playGame, so it is zero before the game is played.
		return rejectedEdges.size();
	}
	
	public int numberOfComponents() {
		return ((CircuitRenteVel)pg).numberOfComponents();
	}
	
	public Iterator getComponents() {
		return ((CircuitRenteVel)pg).getComponents();
	}
	
	public boolean insertEdge(UndirectedGraphEdge e) {
		return pg.insertEdge(e);
	}
	
	public boolean independent(String id1, String id2) {
		return pg.independent(id1, id2);
	}
	
	public int dof() {
		return pg.dof();
	}

	public RenteVel getRenteVel()
	{
		return pg;
	}
	
}
