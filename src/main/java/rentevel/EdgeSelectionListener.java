/*
 * Turns the selection of an edge cell in a JGraph view into an attempt to insert the matching
 * graph edge into the play panel. valueChanged reacts only to newly selected Edge cells and
 * unwraps the graph edge held in the cell's user object. tryEdge then hands that edge to the
 * panel's insertEdge.
 */
package rentevel;

import graph.GraphEdge;

import org.jgraph.JGraph;
import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Edge;

import rentevel.util.JGraphConverter;

/**
 * This class provides the selection listener for attempting to 
 * insert an edge
 */
public class EdgeSelectionListener implements GraphSelectionListener {

	/**
	 * the graph
	 */
	private JGraph graph;
	
	/**
	 * the panel
	 */
	private KPlayPanel kpp;
	
	public EdgeSelectionListener(KPlayPanel kpp) {
		super();
		this.kpp = kpp;
	}
	
	/* (non-Javadoc)
	 * @see org.jgraph.event.GraphSelectionListener#valueChanged(org.jgraph.event.GraphSelectionEvent)
	 */
	public void valueChanged(GraphSelectionEvent e) {
		if (e.isAddedCell() && e.getCell() instanceof Edge){
			Edge edge = (Edge)e.getCell();
			String sourceID = (String)((DefaultGraphCell)((DefaultPort)edge.getSource()).getParent()).getUserObject();
			String targetID = (String)((DefaultGraphCell)((DefaultPort)edge.getTarget()).getParent()).getUserObject();
			// The cell's user object must be a GraphEdgeWrapper, or this cast throws
			// ClassCastException; deselection events never get here because isAddedCell is false
			// for them.
			tryEdge(((JGraphConverter.GraphEdgeWrapper)((DefaultEdge)e.getCell()).getUserObject()).edge);
		}
	}
	
	private void tryEdge(GraphEdge e){
		kpp.insertEdge(e);	
	}

}
